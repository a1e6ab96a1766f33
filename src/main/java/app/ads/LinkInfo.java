package app.ads;

/**
 * A link to share with the viewers; a typed-in link has an empty title.
 */
public final class LinkInfo
{
    public final String title;
    public final String url;

    public LinkInfo(String title, String url)
    {
        super();
        this.title = title;
        this.url = url;
    }
}

package app.ads;

/**
 * One animation of a placed model: its name, the model's preview image and the model's name.
 */
public final class AnimationEntry
{
    public final String title;
    public final String mediaUrl;
    public final String subtitle;

    public AnimationEntry(String title, String mediaUrl, String subtitle)
    {
        super();
        this.title = title;
        this.mediaUrl = mediaUrl;
        this.subtitle = subtitle;
    }
}

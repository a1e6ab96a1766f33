/*
 * Title and content pair. truncatedTitle cuts any title over 35 characters to its first 34 plus an
 * ellipsis, so a 40-character title becomes 35 characters long.
 */
package app.ads;

public final class TitledText
{
    public final String title;
    public final String content;

    public final String truncatedTitle() {
        if(title.length() > 35) {
            return title.substring(0, 34) + "\u2026";
        }
        else {
            return title;
        }
    }

    public TitledText(String title, String content)
    {
        super();
        this.title = title;
        this.content = content;
    }
}

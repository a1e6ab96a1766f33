package app.ads;

/**
 * Whether the selected overlay is shown to the viewers; the first constant means hidden.
 */
public enum ContentStatus
{
    HIDE_CONTENT,
    SHOW_CONTENT;

    public final ContentStatus next()
    {
        // The last constant stays where it is.
        ContentStatus[] all = values();
        return all[Math.min(ordinal() + 1, all.length - 1)];
    }

    public final ContentStatus previous()
    {
        return values()[Math.max(ordinal() - 1, 0)];
    }
}

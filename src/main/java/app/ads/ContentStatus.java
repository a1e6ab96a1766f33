package app.ads;

/**
 * Whether the selected overlay is shown to the viewers; the first constant means hidden.
 * ArRegistry.state holds the current value, and next and previous step it there.
 */
public enum ContentStatus
{
    HIDE_CONTENT,
    SHOW_CONTENT;

    // Steps ArRegistry.state one constant up; the last constant stays where it is.
    public final ContentStatus next()
    {
        ContentStatus[] all = values();
        ArRegistry.state = all[Math.min(ordinal() + 1, all.length - 1)];
        return ArRegistry.state;
    }

    // Steps ArRegistry.state one constant down; the first constant stays where it is.
    public final ContentStatus previous()
    {
        ArRegistry.state = values()[Math.max(ordinal() - 1, 0)];
        return ArRegistry.state;
    }
}

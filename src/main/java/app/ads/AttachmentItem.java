package app.ads;

/**
 * A file of the appointment that can be shown to the customer. preview is the image shown in
 * the list: urlPreview for images, urlIcon for panoramas, null for videos and documents.
 */
public final class AttachmentItem
{
    public final String hash;
    public final String url;
    public final String preview;
    public final String title;
    public final MediaType type;

    public AttachmentItem(String hash, String url, String preview, String title, MediaType type)
    {
        super();
        this.hash = hash;
        this.url = url;
        this.preview = preview;
        this.title = title;
        this.type = type;
    }
}

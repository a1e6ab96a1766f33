package download;

/**
 * Hears how a download into memory goes (UiActionRunnable kind 28 reads the whole body): progress
 * in whole percent while the length is known, the bytes when it is done, a failure message, or an
 * out-of-memory message when the body does not fit. The same callback is named
 * app.net.ByteArrayCallback by PdfDownloadCallback.
 */
public abstract class DownloadCallback {
    /** What the subclass was made for; the subclasses pass null. */
    public final Object owner;

    public DownloadCallback(Object owner) {
        this.owner = owner;
    }

    /** The percent read so far, 0 to 100; sent only when it changes. */
    public abstract void onProgress(int percent);

    /** The whole body. */
    public abstract void onDownloaded(byte[] data);

    /** The address could not be read or the connection failed. */
    public abstract void onFailure(String message);

    /** The body did not fit in memory. */
    public abstract void onOomException(String message);
}

package app.media;

/**
 * Receiver of a file download over HTTP (the attachment PDF, AR assets): progress in percent, the
 * bytes when done, a failure message, or an out-of-memory report when the file is too large to
 * hold. owner is what the receiver belongs to, or null.
 */
public abstract class DownloadCallback {
    public final Object owner;

    public DownloadCallback(Object owner) {
        this.owner = owner;
    }

    public abstract void onProgress(int percent);

    public abstract void onDownloaded(byte[] data);

    public abstract void onFailure(String message);

    public abstract void onOomException(String message);
}

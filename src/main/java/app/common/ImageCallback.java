package app.common;

/**
 * Receiver of an image download (RemoteMedia.downloadBitmapAsync and the media list loaders).
 * getType() tells the form the result comes in: 1 a drawable and 2 a bitmap, both through
 * onResult; 3 the raw bytes through onBytesLoaded. Progress and raw bytes are optional to hear.
 */
public abstract class ImageCallback {
    public abstract int getType();

    public abstract void onResult(Object result);

    public abstract void onError(String message);

    /** Percent of the download done, 0 to 100; receivers that show no progress keep this. */
    public void onProgress(int percent) {
    }

    /** The raw bytes of a download of type 3; other receivers never get this call. */
    public void onBytesLoaded(byte[] bytes) {
    }
}

/*
 * Receives download progress and completion; UpdateDownloader.cancel also reports completion
 * through it.
 */
package app.media;

public interface DownloadListener {
    void onProgress(int progress);
    void onComplete();
}

/*
 * Cancels an UpdateDownloader when its progress dialog is cancelled, either through the Cancel
 * button or a direct cancel() call.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.media.UpdateDownloader;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final UpdateDownloader downloader;

    public ProgressCancelListener(UpdateDownloader downloader) {
        this.downloader=downloader;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        downloader.cancel();
    }
}

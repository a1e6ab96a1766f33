package app.util;

import android.app.ProgressDialog;

import app.media.DownloadListener;

/**
 * Progress of the update download on the login screen's progress dialog (kind 20); owner is the
 * server reply handler that asked for the update. The dialog closes when the download ends or is
 * cancelled.
 */
public final class AnimationCallback implements DownloadListener {
    public final int kind;
    public final Object owner;
    public final ProgressDialog dialog;

    public AnimationCallback(int kind, Object owner, ProgressDialog dialog) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onProgress(int progress) {
        this.dialog.setProgress(progress);
    }

    @Override
    public final void onComplete() {
        this.dialog.dismiss();
    }
}

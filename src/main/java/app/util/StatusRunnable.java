package app.util;

import app.callbacks.PdfDownloadCallback;

/**
 * Shows a download's percentage on the UI thread; kind 4: the attachment screen's document
 * progress text, e.g. 42 gives "42%".
 */
public final class StatusRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public StatusRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((PdfDownloadCallback) this.target).activity.progressTextView.setText(this.value + "%");
    }
}

package app.pipeline;

import app.appointment.ui.InvitationViewHolder;

/**
 * Posted to the main thread with a value for a status bar row; kind 10: the upload's percentage on
 * the row's progress bar.
 */
public final class EventListener implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public EventListener(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        InvitationViewHolder holder = (InvitationViewHolder) this.target;
        holder.progressBar.setProgress(this.value, true);
    }
}

package app.dispatch;

import android.view.View;

import app.appointment.ui.InvitationViewHolder;

/**
 * A delayed step of a status bar row. Kind 20: a queue call's row shows its accept and decline
 * buttons (the status bar list posts it one second after binding the row).
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((InvitationViewHolder) this.target).buttonLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Runnable that reloads the appointment list of the AppointmentsFragment owned by a DataListener.
 * Kind 0 also refreshes the fragment's constraints; any other kind only reloads.
 */
package app.ui;

import app.callbacks.DataListener;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final DataListener target;

    public DelayedAction(DataListener owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The listener's owner must be an AppointmentsFragment, or the cast throws
                // ClassCastException.
                final AppointmentsFragment fragment = (AppointmentsFragment) target.owner;
                fragment.appointmentsAdapter.reloadData();
                // Runs after the reload so the placeholder and margin match the new data.
                fragment.refreshConstraints();
                return;
            }
            default: {
                final AppointmentsFragment fragment = (AppointmentsFragment) target.owner;
                fragment.appointmentsAdapter.reloadData();
                return;
            }
        }
    }
}

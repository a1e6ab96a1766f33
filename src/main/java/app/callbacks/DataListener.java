package app.callbacks;

import androidx.fragment.app.FragmentActivity;

import app.ads.ChangeListener;
import app.ui.AppointmentsFragment;
import app.ui.DelayedAction;

/**
 * Told by the appointment scheduler when its list changes. Kind 2: owner is the AppointmentsFragment,
 * whose list is reloaded and whose empty state is refreshed on the UI thread (DelayedAction 0).
 */
public final class DataListener implements ChangeListener {
    public final int kind;
    public final Object owner;

    public DataListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        FragmentActivity activity = ((AppointmentsFragment) this.owner).getActivity();
        // A fragment no longer attached has no screen to refresh.
        if (activity != null) {
            activity.runOnUiThread(new DelayedAction(this, 0));
        }
    }
}

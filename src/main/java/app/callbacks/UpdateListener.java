package app.callbacks;

import app.ads.ChangeListener;

import com.belvodor.vypiios.activities.ArActivity;

/**
 * Listens to the user's appointment list (TaskScheduler). Kind 1, on the AR screen: the menu
 * button is dimmed again from the appointment's enabled state, as onCreate first sets it.
 */
public final class UpdateListener implements ChangeListener {
    public final int kind;
    public final Object target;

    public UpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 1:
            default: {
                ArActivity activity = (ArActivity) target;
                activity.runOnUiThread(() -> activity.presentationViews.menuButton
                        .setAlpha(activity.appointment.isLive() ? 1.0f : 0.5f));
                return;
            }
        }
    }
}

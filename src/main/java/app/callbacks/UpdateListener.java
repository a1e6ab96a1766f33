package app.callbacks;

import app.ads.ChangeListener;
import app.dispatch.DispatchTask;

import com.belvodor.vypiios.activities.ArActivity;

/**
 * Listens to the user's appointment list (TaskScheduler). Kind 1, on the AR screen: DispatchTask 12
 * says when the appointment can start and dims the start button while it can't.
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
                ((ArActivity) target).runOnUiThread(new DispatchTask(12, this));
                return;
            }
        }
    }
}

package callbacks;

import app.ads.ChangeListener;
import app.dispatch.DispatchTask;

import com.belvodor.vypiios.activities.AppointmentDetailsActivity;

/**
 * Keeps the appointment details screen in step with the appointment list (kind 0): each change of
 * the list, and each resume, redraws the screen on the UI thread (DispatchTask kind 11), which also
 * closes it once its appointment is gone.
 */
public final class AppointmentUpdateListener implements ChangeListener {
    public final int kind;
    public final AppointmentDetailsActivity activity;

    public AppointmentUpdateListener(int kind, AppointmentDetailsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void refresh() {
        this.activity.runOnUiThread(new DispatchTask(11, this));
    }

    @Override
    public final void onChanged() {
        refresh();
    }
}

/*
 * Blanks the presentation screen while the proximity sensor reads zero and a CameraController is
 * capturing. In that state a display-locked note is shown instead, and the activity's startTask is
 * scheduled for three seconds later. pendingFlag holds the previous reading, so views change only
 * on a transition.
 */
package app.callbacks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.media.CameraController;

/**
 * Listens for proximity changes.
 */
public final class ProximitySensorListener implements SensorEventListener {

    public final PresentationActivity activity;

    public ProximitySensorListener(PresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0.0 counts as near; any other value, for example 5.0, counts as
        // far.
        boolean result = event.values[0] == 0.0f;

        if (result != activity.pendingFlag) {
            boolean sNull = activity.belvodorApp.rtcManager.networkMonitor.capturer instanceof CameraController;
            View beforeList = activity.findViewById(R.id.main_layout);
            if (beforeList != null) {
                beforeList.setVisibility((result && sNull) ? View.INVISIBLE : View.VISIBLE);
                View layerOrientation = activity.findViewById(R.id.displayLockedTextView);
                if (layerOrientation != null) {
                    layerOrientation.setVisibility((result && sNull) ? View.VISIBLE : View.INVISIBLE);
                }
                // Leaving the near state, or being near without camera capture, cancels any
                // startTask still waiting, so it runs only after three seconds held near.
                if (result && sNull) {
                    activity.handler.postDelayed(activity.startTask, 3000L);
                } else {
                    activity.handler.removeCallbacks(activity.startTask);
                }
            }
        }
        // Updated on every event, even when main_layout is absent and no view was changed.
        activity.pendingFlag = result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

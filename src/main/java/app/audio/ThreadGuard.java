package app.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.webrtc.ThreadUtils;

/**
 * The proximity sensor of a call's audio router (AudioRouter.wiredDetector). It belongs to the
 * thread that built it (threadChecker); each change of the near/far state runs the router's
 * listener (AudioTask kind 0, which moves the sound to the speaker when only earpiece and speaker
 * are there). No code of this build starts it listening; SensorHooks.onStop stops the one that
 * listens.
 */
public final class ThreadGuard implements SensorEventListener {
    public final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
    public final Runnable onSensorStateListener;
    public final SensorManager sensorManager;
    public Sensor proximitySensor;
    public boolean lastStateReportIsNear;

    public ThreadGuard(Context context, Runnable onSensorStateListener) {
        this.onSensorStateListener = onSensorStateListener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        threadChecker.checkIsOnValidThread();
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        // Nearer than the sensor's range counts as near (the phone at the ear).
        lastStateReportIsNear = event.values[0] < proximitySensor.getMaximumRange();
        if (onSensorStateListener != null) {
            onSensorStateListener.run();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        threadChecker.checkIsOnValidThread();
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            android.util.Log.e("AppRTCProximitySensor", "The values returned by this sensor cannot be trusted");
        }
    }
}

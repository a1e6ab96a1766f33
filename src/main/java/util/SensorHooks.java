package util;

import android.hardware.SensorManager;

import app.audio.ThreadGuard;

/**
 * The stop step of the call's proximity sensor (ConferenceCleanupTask kind 0 calls it after the
 * router's thread check): it unregisters the sensor that listens, if one does, and forgets it.
 */
public final class SensorHooks {
    public static ThreadGuard listening;

    private SensorHooks() {
    }

    public static void onStop() {
        ThreadGuard sensor = listening;
        if (sensor == null || sensor.proximitySensor == null) {
            return;
        }
        SensorManager manager = sensor.sensorManager;
        manager.unregisterListener(sensor, sensor.proximitySensor);
        listening = null;
    }
}

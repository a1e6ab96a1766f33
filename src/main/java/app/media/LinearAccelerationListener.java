/*
 * Filters accelerometer readings into gravity and linear acceleration, and postpones
 * PresentationManager's idle task by another 60 seconds whenever the device moves. The gravity and
 * linearAcceleration arrays come from PresentationManager's constructor and keep their values
 * between events, which the running filter depends on.
 */
package app.media;

import android.hardware.SensorEvent;
import android.hardware.SensorEventCallback;
import android.os.Handler;

public final class LinearAccelerationListener extends SensorEventCallback {
  public final float[] gravity;
  public final float[] linearAcceleration;
  public final PresentationManager monitor;

  public LinearAccelerationListener(
    PresentationManager manager, float[] gravity, float[] linearAcceleration) {
    this.monitor = manager;
    this.gravity = gravity;
    this.linearAcceleration = linearAcceleration;
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    // Each step keeps 80% of the old estimate and adds 20% of the new reading. For example, an old
    // value of 0 and a reading of 9.8 give 1.96.
    float[] gravity = this.gravity;
    // low-pass filter isolates the gravity component
    gravity[0] = gravity[0] * 0.8F + event.values[0] * 0.19999999F;
    gravity[1] = gravity[1] * 0.8F + event.values[1] * 0.19999999F;
    gravity[2] = gravity[2] * 0.8F + event.values[2] * 0.19999999F;
    float[] values = event.values;
    float x = values[0];
    float[] acceleration = this.linearAcceleration;
    // Subtracting the filtered gravity leaves the short-term motion: after that first reading of
    // 9.8, acceleration[0] is 9.8 - 1.96 = 7.84.
    acceleration[0] = x - gravity[0];
    acceleration[1] = values[1] - gravity[1];
    acceleration[2] = values[2] - gravity[2];
    PresentationManager presentationManager;
    // lastCheckTime changes only when motion is found, so checks are skipped for 250 ms after each
    // detected movement. The first event always checks because lastCheckTime starts null. Any
    // single axis above 0.4 counts as movement.
    if ((presentationManager = this.monitor).lastCheckTime == null || System.currentTimeMillis() - presentationManager.lastCheckTime.longValue() > 250L)
      if (Math.abs(acceleration[0]) > 0.4D || Math.abs(acceleration[1]) > 0.4D || Math.abs(acceleration[2]) > 0.4D) {
        // movement detected: restart the idle timeout
        presentationManager.lastCheckTime = Long.valueOf(System.currentTimeMillis());
        // The phone is no longer lying still (idleTask set paused).
        presentationManager.paused = false;
        Handler handler = presentationManager.mainHandler;
        PresentationTask idleTask = presentationManager.idleTask;
        // Removing the callback before reposting keeps a single pending idleTask, so it runs only
        // after 60 s with no detected movement.
        handler.removeCallbacks(idleTask);
        handler.postDelayed(idleTask, 60000L);
      }
  }
}

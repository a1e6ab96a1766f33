/*
 * Turns motion sensor events into a toast asking the user to hold the camera steady while video is
 * sent from a capturer other than CameraController. A sample is taken at most every 100 ms and
 * compared with the previous one. Warnings are limited to one every five seconds, and the
 * timestamps and last axis values are kept in fields between events.
 */
package app.callbacks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.Toast;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.call.CaptureController;
import app.media.CameraController;
import rtc.RtcStream;
import app.util.ToastUtil;

import org.webrtc.MediaStream;

/**
 * Active during video calls to alert the customer of camera movement.
 */
public final class SteadyCameraListener implements SensorEventListener {
    public long lastSampleTime;
    public long lastAlertTime;
    public float lastX;
    public float lastY;
    public float lastZ;
    public final PresentationActivity activity;

    public SteadyCameraListener(PresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CaptureController controller = activity.belvodorApp.rtcManager.networkMonitor;
        // Acts only while the controller is running and its capturer is not a CameraController;
        // otherwise the event is ignored and no sample state changes.
        if (!(controller.capturer instanceof CameraController) && controller.running)
        {
            boolean running = controller.running;
            boolean videoEnabled;
            try {
                RtcStream videoSession = controller.videoSession;
                videoEnabled = videoSession != null && running && videoSession.hasVideo()
                        && ((MediaStream) videoSession.mediaStream).videoTracks.get(0).enabled();
            } catch (IllegalStateException ignore) {
                videoEnabled = false;
            }
            if (!videoEnabled) {
                return;
            }
            // Record the event time
            long timestamp = System.currentTimeMillis();
            // Process samples every 100 milliseconds
            long timeDiff = timestamp - lastSampleTime;
            if (timeDiff > 100) {
                lastSampleTime = timestamp;
                float[] values = event.values;
                // Get the x, y, z values from the event
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // Calculate movement speed
                float movement = Math.abs(x + y + z - lastX - lastY - lastZ) / timeDiff * 10000;
                lastX = x;
                lastY = y;
                lastZ = z;
                // Trigger warning if user moves phone too fast
                if (movement > 150) {
                    long timeDiff2 = timestamp - lastAlertTime;
                    if (timeDiff2 > 5000) { // Max one warning every five seconds
                        lastAlertTime = timestamp;
                        ToastUtil.show(R.string.steady_camera_msg, activity,
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

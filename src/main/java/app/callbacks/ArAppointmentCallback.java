/*
 * Receives the outcome of starting an AR appointment and hands it to ArActivity. Authentication
 * results go to the UI thread in a DeferredTask unless the activity is finishing. A failure logs
 * the error, marks the app's preferences inactive and posts a MainThreadTask with the message.
 * MQTT credentials are forwarded to the rtcManager together with the appointment's key.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.ArActivity;

import java.util.ArrayList;

import app.log.Logger2;
import app.ads.TimedSlot;
import app.call.IceServersCallback;
import app.call.SocketController;
import app.dispatch2.MainThreadTask;

public final class ArAppointmentCallback extends IceServersCallback {
  public final ArActivity activity;

  public ArAppointmentCallback(ArActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAuthenticated(String sessionId, ArrayList assets, int width, int height, ArrayList sensorResults) {
    ArActivity activity = this.activity;
    // A finishing activity gets no task, so its views are not touched while being torn down.
    if (!activity.isFinishing()) {
      activity.runOnUiThread(new DeferredTask(this, width, height, sensorResults, sessionId, assets, this));
    }

  }

  @Override
  public final void onFailure(String s) {
    Logger2.logError("Failed to start appointment: ", s, "ArActivity");
    ArActivity activity = this.activity;
    activity.belvodorApp.preferences.setActive(false);
    activity.runOnUiThread(new MainThreadTask(27, this, s));
  }

  @Override
  public final void onMqttCredentials(String broker, String username, String mqttMode) {
    ArActivity activity = this.activity;
    SocketController arSocketController = activity.belvodorApp.rtcManager;
    // The appointment is cast to TimedSlot, so this callback expects a timed appointment.
    arSocketController.connectMqtt(mqttMode, broker, username, ((TimedSlot)activity.appointment).key);
  }
}

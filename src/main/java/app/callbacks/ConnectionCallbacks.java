/*
 * Receives the connection service's results for the establishing-connection screen and turns each
 * one into an action on that activity. Credentials start the MQTT connection. A failure clears the
 * active flag and posts an error task with the message to the UI thread. Authentication posts a
 * StreamStartTask, unless the activity is already finishing.
 */
package app.callbacks;

import android.app.Activity;

import com.belvodor.vypiios.activities.EstablishingConnectionActivity;

import app.ads.TimedSlot;
import app.call.IceServersCallback;
import app.dispatch2.MainThreadTask;

import java.util.ArrayList;

/**
 * Passes stream properties once authenticated.
 */
public final class ConnectionCallbacks extends IceServersCallback {

    public final int streamId;

    public final EstablishingConnectionActivity activity;

    public ConnectionCallbacks(EstablishingConnectionActivity context, int streamId) {
        this.activity = context;
        this.streamId = streamId;
    }

    @Override
    public void onMqttCredentials(String password, String name, String url) {
        EstablishingConnectionActivity context = activity;
        // The appointment is cast to TimedSlot for its key, so credentials can only be handled
        // while the screen holds a timed appointment; any other type throws ClassCastException.
        context.app.rtcManager.connectMqtt(url, password, name, ((TimedSlot) context.appointment).key);
    }

    @Override
    public void onFailure(String message) {
        EstablishingConnectionActivity context = activity;
        context.app.preferences.setActive(false);
        context.runOnUiThread(new MainThreadTask(29, this, message));
    }

    @Override
    public void onAuthenticated(String host, ArrayList iceServers, int sessionId, int quality, ArrayList ids) {

        Activity context = activity;
        if (context.isFinishing()) {
            return;
        }
        context.runOnUiThread(
                new StreamStartTask(this, sessionId, quality, ids, host, iceServers, streamId, this));
    }

}

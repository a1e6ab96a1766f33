/*
 * Runs on the UI thread after authentication. It records the session's settings in the shared
 * preferences and then starts the stream through the socket controller's network monitor, which
 * reports its result to the listener through a TextForwarder. The stream starts only while the
 * socket reports connected; otherwise the attempt is logged and the flag is forced to false.
 */
package app.callbacks;

import android.util.Log;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;

import app.ads.Appointment;
import app.ads.TimedSlot;
import app.call.IceServersCallback;
import app.call.SocketController;

import java.util.ArrayList;
import java.util.List;

public final class StreamStartTask implements Runnable {

    public final ConnectionCallbacks owner;

    public final int mode, quality, sessionId;

    public final List names, ids;

    public final String host;

    public final IceServersCallback listener;

    public StreamStartTask(ConnectionCallbacks owner, int mode, int quality, ArrayList ids, String host, ArrayList names, int sessionId, IceServersCallback listener) {
        this.owner = owner;
        this.mode = mode;
        this.quality = quality;
        this.ids = ids;
        this.host = host;
        this.names = names;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public void run() {
        String networkJson = host;
        List iInfo = names;
        EstablishingConnectionActivity context = owner.activity;
        Appointment appointment = context.appointment;
        // Only timed appointments keep the mode value, stored as their counter; other appointment
        // types ignore it.
        if (appointment instanceof TimedSlot) {
            ((TimedSlot) appointment).counter = mode;
        }
        context.app.preferences.setQuality(quality);
        BelvodorOS app = context.app;
        app.preferences.options = (ArrayList) ids;
        SocketController socket = app.rtcManager;
        Integer sessionId = this.sessionId;
        boolean perSession = context.appointment instanceof TimedSlot;
        TextForwarder resultCallback = new TextForwarder(listener, 1);

        // Initialize stream only while the socket is online.
        Boolean online = socket.connected;
        // A null connected value counts as offline, and setting it to false afterwards leaves a
        // definite offline state for later checks.
        if (online != null && online) {
            socket.networkMonitor.start(networkJson, iInfo, sessionId, null, perSession, resultCallback);
        } else {
            Log.e("r", "Was unable to initialize stream (Socket is offline)");
            socket.connected = false;
        }
    }

}

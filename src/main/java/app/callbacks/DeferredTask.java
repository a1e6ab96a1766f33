/*
 * Holds the arguments of one deferred stream start for the AR screen and applies them when run;
 * the constructor always sets kind to 0, the only case run handles. run first stores width as a
 * timed slot's counter, height as the quality setting and secondary as the options list. It then
 * starts the network monitor with the room id and track list only if the socket reports that it is
 * connected. Otherwise it logs the failure and tears the socket controller down.
 */
package app.callbacks;

import android.util.Log;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;

import app.ads.Appointment;
import app.ads.TimedSlot;
import app.call.IceServersCallback;
import app.call.SocketController;
import app.media.ArSceneFragment;

import java.util.ArrayList;
import java.util.List;


public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final int width;
    public final int height;
    public final Object list;
    public final Object text;
    public final Object callback;

    public DeferredTask(ArAppointmentCallback primary, int width, int height, ArrayList secondary, String text, ArrayList list, IceServersCallback callback) {
        this.kind = 0;
        this.primary = primary;
        this.width = width;
        this.height = height;
        this.secondary = secondary;
        this.text = text;
        this.list = list;
        this.callback = callback;
    }


    @Override
    public final void run() {
        int type = this.kind;
        Object callback = this.callback;
        Object list = this.list;
        Object text = this.text;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch ( type ) {
            case 0:
                ArAppointmentCallback owner = (ArAppointmentCallback)primary;
                List seconds = (List) secondary;
                String roomId = (String) text;
                List tracks = (List) list;
                IceServersCallback cb = (IceServersCallback)callback;
                ArActivity activity = owner.activity;
                Appointment appointment = activity.appointment;
                // Only a TimedSlot appointment takes the counter; for any other appointment width
                // is ignored.
                if (appointment instanceof TimedSlot) {
                    ((TimedSlot)appointment).counter = this.width;
                }
                activity.belvodorApp.preferences.setQuality(this.height);
                BelvodorOS belvodorApp = activity.belvodorApp;
                belvodorApp.preferences.options = (ArrayList) seconds;
                SocketController socketController = belvodorApp.rtcManager;
                ArSceneFragment arSceneFragment = activity.sceneFragment;
                // Tested again after the writes above; the result is passed to the monitor as a
                // flag.
                boolean isTimedSlot = activity.appointment instanceof TimedSlot;
                TextForwarder forwarder = new TextForwarder(cb, 0);
                // A null connected state counts as offline, the same as false.
                Boolean connected = socketController.connected;
                if (connected != null && connected) {
                    socketController.networkMonitor.start(roomId, tracks, null, arSceneFragment, isTimedSlot, forwarder);
                } else {
                    Log.e("r", "Was unable to initialize stream (Socket is offline)");
                    // On the offline path the ICE-servers callback is never passed on, because the
                    // forwarder that wraps it goes only to start.
                    socketController.teardown(false);
                }
                break;
        }
    }
}

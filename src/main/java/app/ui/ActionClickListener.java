/*
 * Closes the current page when clicked, first sending a poll start message over the socket session
 * for any kind other than 0. For kind 0 it only closes the page. For other kinds it builds a JSON
 * payload from the view model's label and the elapsed time, then emits it with a
 * ProfileUpdateCallback. The page closes whether or not the send happens.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONException;
import org.json.JSONObject;

import app.call.SocketController;
import app.call.BelvodorSocket;
import app.callbacks.ProfileUpdateCallback;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final PollsFragment owner;

    public ActionClickListener(PollsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Any kind other than 0 takes the default branch, so every nonzero value behaves the same.
        switch (kind) {
            case 0:
                owner.activityCallbacks.closePage();
                return;
            default: {
                final BelvodorOS app = owner.app;
                final SocketController socket = app.rtcManager;
                final String hash = owner.pollsViewModel.label;
                // This is a millisecond count; it is turned into whole seconds below.
                final int elapsedMillis = app.preferences.elapsedMillis();
                final ProfileUpdateCallback callback = new ProfileUpdateCallback(7, owner);
                final BelvodorSocket client = socket.session;
                // With no session nothing is sent, but the page is still closed below.
                if (client != null) {
                    final Object[] args = new Object[2];
                    final JSONObject payload = new JSONObject();
                    try {
                        payload.put("type", "pollStart");
                        payload.put("hash", hash);
                        // Integer division drops the remainder, so 4500 ms is sent as 4 seconds.
                        payload.put("secSinceStart", elapsedMillis / 1000);
                    } catch (JSONException e) {
                        Log.e("sendStartPoll", "JSON Exception");
                        // If the payload cannot be built, the page closes and nothing is emitted.
                        owner.activityCallbacks.closePage();
                        return;
                    }
                    args[0] = payload.toString();
                    args[1] = callback;
                    // Sent on the "appointment" event: the payload as a JSON string first, then
                    // the callback that receives the reply.
                    client.socket.emit("appointment", args);
                }
                owner.activityCallbacks.closePage();
                return;
            }
        }
    }
}

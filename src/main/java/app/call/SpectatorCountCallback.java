/*
 * Socket.IO acknowledgement for a spectator-count request sent by SpectatorPoller. A response
 * whose success flag is true stores the count for its event hash in the user session, and also in
 * the preferences registry when that event is the active timed slot. A false or missing success
 * flag, or unparseable JSON, logs the error and shows it on the resumed activity's UI thread.
 */
package app.call;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.Appointment;
import app.ads.TimedSlot;
import app.log.Logger2;
import app.media.ShowMessageTask;
import io.socket.client.Ack;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpectatorCountCallback implements Ack
{
    public final SpectatorPoller owner;
    
    public SpectatorCountCallback(final SpectatorPoller owner) {
        this.owner = owner;
    }
    
    @Override
    public final void call(final Object... args) {
        try {
            // A success response lacking spectatorCount or eventHash throws JSONException and is
            // reported as a parse error.
            final JSONObject jsonObject = new JSONObject(args[0].toString());
            final boolean success = jsonObject.optBoolean("success", false);
            final String errorKey = "error";
            if (success) {
                this.onSpectatorCount(jsonObject.getInt("spectatorCount"), jsonObject.getString("eventHash"));
            }
            else {
                this.showError(jsonObject.optString(errorKey));
            }
        }
        catch (final JSONException ex) {
            this.showError("Could not parse JSON");
        }
    }
    
    public final void showError(final String error) {
        Logger2.logError("Failed to retrieve spectator count: ", error, "r");
        final AppCompatActivity resumedActivity = ((SocketController)this.owner.owner).app.resumedActivity;
        if (resumedActivity != null) {
            // The message goes through runOnUiThread, so this acknowledgement may arrive on any
            // thread.
            resumedActivity.runOnUiThread((Runnable)new ShowMessageTask(resumedActivity, error, 4));
        }
    }
    
    public final void onSpectatorCount(final int count, final String eventHash) {
        ((SocketController)this.owner.owner).app.userSession.updateTimedEntry(count, eventHash);
        TimedSlot timedSlot = null;
        final Appointment current = ((SocketController)this.owner.owner).app.preferences.appointment;
        // Only the active timed slot with the same hash updates the registry; other events update
        // only the session entry.
        if (((SocketController)this.owner.owner).app.preferences.active && current instanceof TimedSlot) {
            timedSlot = (TimedSlot)current;
            if (timedSlot.key.equals(eventHash)) {
                ((SocketController)this.owner.owner).app.preferences.setSpectatorCount(count);
            }
        }
    }
}

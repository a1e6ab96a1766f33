/*
 * Passes live viewer counts back to the app: updateViewerCount stores the count for an event key
 * in the user session, and sets the spectator count when that key is the active timed slot's. That
 * path casts the owner to SocketController, so it needs a tracker created with one; leave only
 * logs.
 */
package app.call;

import app.ads.Appointment;
import app.ads.TimedSlot;
import android.util.Log;

public final class ViewerTracker
{
    public final Object owner;
    
    /** The marker of a customer interaction in progress (BelvodorSocket); it has no owner. */
    public ViewerTracker() {
        this.owner = null;
    }
    
    public ViewerTracker(final SocketController owner) {
        this.owner = owner;
    }
    
    public ViewerTracker(final JoinRoomCallback owner) {
        this.owner = owner;
    }
    
    public final void leave() {
        Log.i("SocketListener", "customerInteractionCompleted");
    }
    
    public final void updateViewerCount(final int count, final String eventKey) {
        ((SocketController)this.owner).app.userSession.updateTimedEntry(count, eventKey);
        TimedSlot timedSlot = null;
        final Appointment current = ((SocketController)this.owner).app.preferences.appointment;
        if (((SocketController)this.owner).app.preferences.active && current instanceof TimedSlot) {
            timedSlot = (TimedSlot)current;
            if (timedSlot.key.equals(eventKey)) {
                ((SocketController)this.owner).app.preferences.setSpectatorCount(count);
            }
        }
    }
}

/*
 * Handles the result of joining a conference room for a capture controller. On success it may
 * clear the controller's state, then marks the state store initialized and notifies every
 * registered AR listener once. It then starts capture, from the given scene fragment if there is
 * one, otherwise through a new CameraController. On failure it logs, forwards the message to the
 * controller's callbacks and stops the controller.
 */
package app.call;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import app.ads.ArListener;
import app.ads.ArRegistry;
import app.media.ArSceneFragment;
import app.media.CameraController;
import rtc.ErrorInfo;
import conference.PendingRoom;
import rtc.StreamListener;

public final class JoinRoomCallback implements StreamListener
{
    public final ArSceneFragment appointment;
    public final CaptureController outer;
    public final Integer roomId;
    
    public JoinRoomCallback(final CaptureController outer, final ArSceneFragment appointment, final Integer roomId) {
        this.outer = outer;
        this.appointment = appointment;
        this.roomId = roomId;
    }
    
    @Override
    public final void onSuccess(final Object obj) {
        final PendingRoom pendingRoom = (PendingRoom)obj;
        final List list;
        // The entries are read under the room's lock; the unmodifiable view still reflects the
        // underlying list.
        synchronized (pendingRoom.lock) {
            list = Collections.unmodifiableList(pendingRoom.entries);
        }
        // Two or more entries reset the store and drop the callbacks; a room with zero or one
        // entry keeps the existing state.
        if (list.size() > 1) {
            this.outer.stateStore.reset();
            this.outer.callbacks = null;
        }
        final ArRegistry stateStore = this.outer.stateStore;
        // The initialized flag limits the start notification to once per store until something
        // clears the flag.
        if (!stateStore.initialized) {
            stateStore.initialized = true;
            synchronized (ArRegistry.listeners) {
                for (final ArListener listener : (List<ArListener>)ArRegistry.listeners) {
                    listener.onStarted();
                    listener.onUpdated(stateStore.active, stateStore.appointment);
                }
            }
        }
        if (this.appointment != null) {
            this.outer.setVideoCapturer(this.appointment, false);
        }
        else {
            final CaptureController outer = this.outer;
            outer.uvcCapturer = new CameraController(outer.context, outer.getInverseRotation(), outer.getRotation(), new ViewerTracker(this));
        }
    }
    
    @Override
    public final void onError(final ErrorInfo errorInfo) {
        Log.e("j0", "onFailure joinRoom: " + (String)errorInfo.message);
        final CaptureController outer = this.outer;
        final ApiResponseCallback callbacks = outer.callbacks;
        if (callbacks != null) {
            callbacks.onError((String)errorInfo.message);
        }
        this.outer.stop();
    }
}

package tasks;

import java.util.List;

import app.call.CaptureController;
import app.call.JoinRoomCallback;
import app.call.SessionPair;
import app.media.ArSceneFragment;
import conference.RoomClient;
import options.PopupMenu;
import rtc.StreamOptions;

/**
 * A task of the capture controller's executor, chosen by kind. Kind 5 joins the conference room:
 * it makes the room client with the ICE servers of the eventStart reply, registers the session as
 * the room's observer (remote streams are received as audio only) and joins with the room token;
 * JoinRoomCallback gets the result.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final CaptureController session;
    public final List iceServers;
    public final String token;
    public final ArSceneFragment sceneFragment;
    public final Integer cameraFacing;

    public DispatchTask(CaptureController session, List iceServers, String token, ArSceneFragment sceneFragment, Integer cameraFacing, int kind) {
        this.kind = kind;
        this.session = session;
        this.iceServers = iceServers;
        this.token = token;
        this.sceneFragment = sceneFragment;
        this.cameraFacing = cameraFacing;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                CaptureController session = this.session;
                RoomClient room = new RoomClient(session.context, this.iceServers);
                session.room = room;
                // Customers are heard, not seen: the subscription restriction leaves video out and
                // keeps audio (it carries audio constraints).
                room.addObserver(new SessionPair(session, new PopupMenu("Subscribing to audio only", new StreamOptions())));
                room.join(this.token, new JoinRoomCallback(session, this.sceneFragment, this.cameraFacing));
                break;
            }
        }
    }
}

package app.call;

import conference.RemoteStream;
import conference.RoomClient;
import options.PopupMenu;

/**
 * Holds a conference session and its popup menu, both fixed at construction.
 * It is the room's observer: each remote stream that is added is subscribed to with the menu's
 * restriction, and a lost server stops the session.
 */
public final class SessionPair implements RoomClient.Observer
{
    public final CaptureController room;
    public final PopupMenu config;
    
    public SessionPair(final CaptureController room, final PopupMenu config) {
        this.room = room;
        this.config = config;
    }

    @Override
    public final void onStreamAdded(final RemoteStream stream) {
        final RoomClient client = this.room.room;
        if (client != null) {
            client.subscribe(stream, this.config, new RemoteStreamSubscriber(this, stream));
        }
    }

    @Override
    public final void onServerDisconnected() {
        final ApiResponseCallback callbacks = this.room.callbacks;
        if (callbacks != null) {
            callbacks.onError("onServerDisconnected");
        }
        this.room.stop();
    }
}

// Stand-in for the conference client SDK's handler of the server's answer to "subscribe": on "ok" it opens
// the subscription's connection (receive-only for the media asked for) under the id the server gave; on
// "error" the listener gets the server's message. Part of the conference client replacement (see RoomClient).
package conference;

import io.socket.client.Ack;

import options.PopupMenu;
import rtc.ErrorInfo;
import rtc.StreamListener;

import org.json.JSONObject;

public class SubscribeCallback implements Ack {
  public final RoomClient room;
  public final RemoteStream stream;
  public final StreamListener observer;
  public final boolean video;
  public final boolean audio;
  public final PopupMenu options;

  public SubscribeCallback(RoomClient room, RemoteStream stream, StreamListener observer,
      boolean video, boolean audio, PopupMenu options) {
    this.room = room;
    this.stream = stream;
    this.observer = observer;
    this.video = video;
    this.audio = audio;
    this.options = options;
  }

  @Override
  public void call(Object... args) {
    if (args.length > 0 && "ok".equals(args[0]) && args.length > 1
        && args[1] instanceof JSONObject) {
      String id = ((JSONObject) args[1]).optString("id", null);
      if (id == null) {
        room.rejectSubscription(observer, new ErrorInfo("No subscription id from the server."));
        return;
      }
      room.openSubscription(id, stream, observer, audio, video);
    } else {
      String message = args.length > 1 && args[1] != null ? String.valueOf(args[1])
          : "Subscribe failed.";
      room.rejectSubscription(observer, new ErrorInfo(message));
    }
  }
}

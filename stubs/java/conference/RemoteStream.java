// Stand-in for the conference client SDK's remote stream: a stream another participant publishes in the
// room (its id, its origin, whether it carries audio and video). Its MediaStream arrives once subscribed;
// renderers attach to it as to any stream. Part of the conference client replacement (see RoomClient).
package conference;

import org.json.JSONObject;
import org.webrtc.MediaStream;

import render.RendererSink;

public class RemoteStream extends RendererSink {
  public final String id;
  public final String origin;
  public final boolean audio;
  public final boolean video;
  public volatile boolean ended;

  public RemoteStream(String id, String origin, boolean audio, boolean video) {
    this.id = id;
    this.origin = origin;
    this.audio = audio;
    this.video = video;
  }

  static RemoteStream fromJson(JSONObject json) {
    JSONObject media = json.optJSONObject("media");
    boolean audio = media == null || media.optBoolean("audio", true);
    boolean video = media == null || media.optBoolean("video", true);
    return new RemoteStream(json.optString("id"), json.optString("owner"), audio, video);
  }

  @Override
  public String id() {
    return id;
  }

  void onMediaStream(MediaStream stream) {
    setMediaStream(stream);
  }
}

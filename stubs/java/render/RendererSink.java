// Stand-in for the conference client SDK's stream base (the app calls it RendererSink): a WebRTC MediaStream
// that video sinks (renderers) attach to and detach from. Local streams (rtc.RtcStream) and remote ones
// (conference.RemoteStream) extend it. Part of the conference client replacement (see conference.RoomClient).
package render;

import org.webrtc.MediaStream;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RendererSink {
  public MediaStream mediaStream;
  protected final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

  public String id() {
    return mediaStream != null ? mediaStream.getId() : null;
  }

  public boolean hasVideo() {
    return mediaStream != null && !mediaStream.videoTracks.isEmpty();
  }

  public boolean hasAudio() {
    return mediaStream != null && !mediaStream.audioTracks.isEmpty();
  }

  /** Adds a sink (a renderer) to the stream's first video track; it also follows later tracks. */
  public void attach(VideoSink sink) {
    if (sink == null) {
      throw new IllegalArgumentException("sink is null");
    }
    if (!sinks.contains(sink)) {
      sinks.add(sink);
    }
    if (hasVideo()) {
      mediaStream.videoTracks.get(0).addSink(sink);
    }
  }

  public void detach(VideoSink sink) {
    sinks.remove(sink);
    if (hasVideo()) {
      mediaStream.videoTracks.get(0).removeSink(sink);
    }
  }

  /** Gives the stream its media, moving the sinks already attached onto its video track. */
  protected void setMediaStream(MediaStream stream) {
    this.mediaStream = stream;
    if (stream != null && !stream.videoTracks.isEmpty()) {
      VideoTrack track = stream.videoTracks.get(0);
      for (VideoSink sink : sinks) {
        track.addSink(sink);
      }
    }
  }

  public void dispose() {
    if (hasVideo()) {
      for (VideoSink sink : sinks) {
        mediaStream.videoTracks.get(0).removeSink(sink);
      }
    }
    sinks.clear();
  }
}

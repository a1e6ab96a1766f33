// Stand-in for WebRTC's VideoTrack: holds its source and sinks; while the track is enabled, each frame
// of its source goes to every sink added (a disabled track passes no frames, as a muted track would).
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
  private final VideoSource source;
  private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
  private final VideoSink fromSource = frame -> {
    if (enabled()) {
      for (VideoSink sink : sinks) {
        sink.onFrame(frame);
      }
    }
  };

  public VideoTrack(String id, VideoSource source) {
    super(id, VIDEO_TRACK_KIND);
    this.source = source;
    if (source != null) {
      source.addSink(fromSource);
    }
  }

  public void addSink(VideoSink sink) {
    if (sink == null) {
      throw new IllegalArgumentException("The VideoSink is not allowed to be null");
    }
    if (!sinks.contains(sink)) {
      sinks.add(sink);
    }
  }

  public void removeSink(VideoSink sink) {
    sinks.remove(sink);
  }

  public List<VideoSink> getSinks() {
    return sinks;
  }

  public VideoSource getSource() {
    return source;
  }

  @Override
  public void dispose() {
    sinks.clear();
    if (source != null) {
      source.removeSink(fromSource);
    }
    super.dispose();
  }
}

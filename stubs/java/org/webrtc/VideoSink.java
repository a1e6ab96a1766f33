// Stand-in for WebRTC's VideoSink: no engine runs here; sinks are called directly by the stand-in tracks,
// sources and capturers with the frames they are handed.
package org.webrtc;

public interface VideoSink {
  void onFrame(VideoFrame frame);
}

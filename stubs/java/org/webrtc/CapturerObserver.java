// Stand-in for WebRTC's CapturerObserver: the interface a capturer reports to (started, stopped, frames).
package org.webrtc;

public interface CapturerObserver {
  void onCapturerStarted(boolean success);

  void onCapturerStopped();

  void onFrameCaptured(VideoFrame frame);
}

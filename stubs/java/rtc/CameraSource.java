// Stand-in for the conference client SDK's video capturer interface (the app calls it CameraSource): a WebRTC
// VideoCapturer that also tells the size and frame rate it captures at and its source kind.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

import org.webrtc.VideoCapturer;

public interface CameraSource extends VideoCapturer {
  int getWidth();

  int getHeight();

  int getFrameRate();

  default SourceType getSourceType() {
    return isScreencast() ? SourceType.SCREEN_CAST : SourceType.CAMERA;
  }
}

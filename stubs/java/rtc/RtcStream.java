// Stand-in for the conference client SDK's local stream (the app calls it RtcStream): a MediaStream with a
// video track fed by a capturer (started at the capturer's size and frame rate) and an audio track; with no
// capturer it carries audio only. switchCapturer() moves the video source to another capturer.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

import org.webrtc.VideoSource;

import render.RendererSink;

public class RtcStream extends RendererSink {
  private final String label;
  private boolean disposed;

  public RtcStream(CameraSource capturer, StreamOptions audioOptions) {
    setMediaStream(SourceRegistry.getInstance().createMediaStream(capturer, audioOptions));
    this.label = mediaStream.getId();
  }

  /**
   * Starts the new capturer into this stream's video source and disposes the old one (the caller stops
   * it first). Returns the capturer now in use.
   */
  public CameraSource switchCapturer(CameraSource oldCapturer, CameraSource newCapturer) {
    VideoSource source = SourceRegistry.getInstance().sources.get(label);
    if (source == null || newCapturer == null) {
      return oldCapturer;
    }
    if (oldCapturer != null && oldCapturer != newCapturer) {
      oldCapturer.dispose();
    }
    SourceRegistry.getInstance().startCapturer(label, source, newCapturer);
    return newCapturer;
  }

  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    disposed = true;
    super.dispose();
    mediaStream.dispose();
    SourceRegistry.getInstance().onStreamDisposed(label);
  }
}

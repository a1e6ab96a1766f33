// Stand-in for WebRTC's MediaStreamTrack: holds a track's id, kind, enabled flag and state.
package org.webrtc;

public class MediaStreamTrack {
  public static final String AUDIO_TRACK_KIND = "audio";
  public static final String VIDEO_TRACK_KIND = "video";

  public enum State { LIVE, ENDED }

  public enum MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

  private final String id;
  private final String kind;
  private boolean enabled = true;
  private boolean disposed;

  protected MediaStreamTrack(String id, String kind) {
    this.id = id;
    this.kind = kind;
  }

  public String id() {
    checkTrackExists();
    return id;
  }

  public String kind() {
    checkTrackExists();
    return kind;
  }

  public boolean enabled() {
    checkTrackExists();
    return enabled;
  }

  public boolean setEnabled(boolean enable) {
    checkTrackExists();
    this.enabled = enable;
    return true;
  }

  public State state() {
    checkTrackExists();
    return State.LIVE;
  }

  public void dispose() {
    checkTrackExists();
    disposed = true;
  }

  public boolean isDisposed() {
    return disposed;
  }

  private void checkTrackExists() {
    if (disposed) {
      throw new IllegalStateException("MediaStreamTrack has been disposed.");
    }
  }
}

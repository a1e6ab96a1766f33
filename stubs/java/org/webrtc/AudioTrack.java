// Stand-in for WebRTC's AudioTrack: no audio engine runs here; it holds its source and volume.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  private final AudioSource source;
  private double volume = 1.0;

  public AudioTrack(String id, AudioSource source) {
    super(id, AUDIO_TRACK_KIND);
    this.source = source;
  }

  public void setVolume(double volume) {
    this.volume = volume;
  }

  public double getVolume() {
    return volume;
  }

  public AudioSource getSource() {
    return source;
  }
}

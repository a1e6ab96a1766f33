// Stand-in for WebRTC's AudioSource: no audio engine runs here; it holds the constraints it was made with.
package org.webrtc;

public class AudioSource extends MediaSource {
  public final MediaConstraints constraints;

  public AudioSource(MediaConstraints constraints) {
    this.constraints = constraints;
  }
}

// Stand-in for the conference client SDK's audio track constraints (the app calls them StreamOptions): the
// audio processing asked for when a local stream makes its audio source.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

import org.webrtc.MediaConstraints;

public class StreamOptions {
  public boolean echoCancellation = true;
  public boolean autoGainControl = true;
  public boolean noiseSuppression = true;
  public boolean highPassFilter = true;

  MediaConstraints convertToWebRTCConstraints() {
    MediaConstraints constraints = new MediaConstraints();
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation",
        String.valueOf(echoCancellation)));
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl",
        String.valueOf(autoGainControl)));
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression",
        String.valueOf(noiseSuppression)));
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter",
        String.valueOf(highPassFilter)));
    return constraints;
  }
}

// Stand-in for WebRTC's audio.AudioDeviceModule interface: no audio engine runs here.
package org.webrtc.audio;

public interface AudioDeviceModule {
  void release();

  void setSpeakerMute(boolean mute);

  void setMicrophoneMute(boolean mute);
}

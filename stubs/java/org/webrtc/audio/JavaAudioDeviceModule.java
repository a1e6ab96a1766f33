// Stand-in for the (patched) WebRTC JavaAudioDeviceModule: no audio is recorded or played here. The module
// holds its settings and state: speaker and microphone mute, and the input the patched build records from
// (the microphone, or a MediaProjection's playback after switchAudioTrack(projection); null goes back to the
// microphone).
package org.webrtc.audio;

import android.content.Context;
import android.media.projection.MediaProjection;

public class JavaAudioDeviceModule implements AudioDeviceModule {

  public static class Builder {
    private final Context context;
    private boolean useHardwareAcousticEchoCanceler = true;
    private boolean useHardwareNoiseSuppressor = true;
    private boolean useStereoInput;
    private boolean useStereoOutput;

    private Builder(Context context) {
      this.context = context;
    }

    public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
      this.useHardwareAcousticEchoCanceler = use;
      return this;
    }

    public Builder setUseHardwareNoiseSuppressor(boolean use) {
      this.useHardwareNoiseSuppressor = use;
      return this;
    }

    public Builder setUseStereoInput(boolean use) {
      this.useStereoInput = use;
      return this;
    }

    public Builder setUseStereoOutput(boolean use) {
      this.useStereoOutput = use;
      return this;
    }

    public JavaAudioDeviceModule createAudioDeviceModule() {
      return new JavaAudioDeviceModule(context, useHardwareAcousticEchoCanceler,
          useHardwareNoiseSuppressor, useStereoInput, useStereoOutput);
    }
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  private final Context context;
  public final boolean useHardwareAcousticEchoCanceler;
  public final boolean useHardwareNoiseSuppressor;
  public final boolean useStereoInput;
  public final boolean useStereoOutput;
  private volatile boolean speakerMute;
  private volatile boolean microphoneMute;
  private volatile MediaProjection audioProjection;
  private volatile boolean released;

  private JavaAudioDeviceModule(Context context, boolean aec, boolean ns, boolean stereoIn,
      boolean stereoOut) {
    this.context = context;
    this.useHardwareAcousticEchoCanceler = aec;
    this.useHardwareNoiseSuppressor = ns;
    this.useStereoInput = stereoIn;
    this.useStereoOutput = stereoOut;
  }

  /** Patched build: records the projection's playback instead of the microphone (null: microphone). */
  public void switchAudioTrack(MediaProjection mediaProjection) {
    this.audioProjection = mediaProjection;
  }

  public MediaProjection getAudioProjection() {
    return audioProjection;
  }

  public boolean isRecordingProjection() {
    return audioProjection != null;
  }

  @Override
  public void release() {
    released = true;
    audioProjection = null;
  }

  public boolean isReleased() {
    return released;
  }

  @Override
  public void setSpeakerMute(boolean mute) {
    this.speakerMute = mute;
  }

  public boolean isSpeakerMute() {
    return speakerMute;
  }

  @Override
  public void setMicrophoneMute(boolean mute) {
    this.microphoneMute = mute;
  }

  public boolean isMicrophoneMute() {
    return microphoneMute;
  }
}

// Stand-in for WebRTC's PeerConnectionFactory: no engine runs here. The factory builds the stand-in objects
// (sources, tracks, streams, peer connections) that hold their state; initialize() must come first, as in the
// real library.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.List;

public class PeerConnectionFactory {
  private static volatile InitializationOptions initializationOptions;

  public static class InitializationOptions {
    final Context applicationContext;
    final String fieldTrials;

    private InitializationOptions(Context applicationContext, String fieldTrials) {
      this.applicationContext = applicationContext;
      this.fieldTrials = fieldTrials;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private String fieldTrials = "";

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setFieldTrials(String fieldTrials) {
        this.fieldTrials = fieldTrials;
        return this;
      }

      public Builder setEnableInternalTracer(boolean enableInternalTracer) {
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions(applicationContext, fieldTrials);
      }
    }
  }

  public static class Options {
    public int networkIgnoreMask;
    public boolean disableEncryption;
    public boolean disableNetworkMonitor;
  }

  public static class Builder {
    private Options options;
    private AudioDeviceModule audioDeviceModule;

    private Builder() {
    }

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }

    public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
      this.audioDeviceModule = audioDeviceModule;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      if (initializationOptions == null) {
        throw new IllegalStateException(
            "PeerConnectionFactory.initialize was not called before creating a "
                + "PeerConnectionFactory.");
      }
      return new PeerConnectionFactory(options, audioDeviceModule);
    }
  }

  private final Options options;
  private final AudioDeviceModule audioDeviceModule;
  private boolean disposed;

  private PeerConnectionFactory(Options options, AudioDeviceModule audioDeviceModule) {
    this.options = options;
    this.audioDeviceModule = audioDeviceModule;
  }

  public static void initialize(InitializationOptions options) {
    initializationOptions = options;
  }

  public static Builder builder() {
    return new Builder();
  }

  public AudioDeviceModule getAudioDeviceModule() {
    return audioDeviceModule;
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      PeerConnection.Observer observer) {
    checkNotDisposed();
    return new PeerConnection(rtcConfig, observer);
  }

  public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
      PeerConnection.Observer observer) {
    return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
  }

  public MediaStream createLocalMediaStream(String label) {
    checkNotDisposed();
    return new MediaStream(label);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    checkNotDisposed();
    return new VideoSource(isScreencast);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkNotDisposed();
    return new AudioSource(constraints);
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkNotDisposed();
    return new VideoTrack(id, source);
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkNotDisposed();
    return new AudioTrack(id, source);
  }

  public void dispose() {
    disposed = true;
  }

  private void checkNotDisposed() {
    if (disposed) {
      throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
  }
}

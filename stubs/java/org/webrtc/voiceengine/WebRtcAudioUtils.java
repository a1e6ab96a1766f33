// Stand-in for WebRTC's legacy voiceengine.WebRtcAudioUtils: process-wide flags choosing WebRTC's software
// echo canceller, gain control and noise suppressor over the platform's (no audio engine reads them here).
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {
  private static boolean useWebRtcBasedAcousticEchoCanceler;
  private static boolean useWebRtcBasedAutomaticGainControl;
  private static boolean useWebRtcBasedNoiseSuppressor;

  private WebRtcAudioUtils() {
  }

  public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
    useWebRtcBasedAcousticEchoCanceler = enable;
  }

  public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
    useWebRtcBasedAutomaticGainControl = enable;
  }

  public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
    useWebRtcBasedNoiseSuppressor = enable;
  }

  public static synchronized boolean useWebRtcBasedAcousticEchoCanceler() {
    return useWebRtcBasedAcousticEchoCanceler;
  }

  public static synchronized boolean useWebRtcBasedAutomaticGainControl() {
    return useWebRtcBasedAutomaticGainControl;
  }

  public static synchronized boolean useWebRtcBasedNoiseSuppressor() {
    return useWebRtcBasedNoiseSuppressor;
  }
}

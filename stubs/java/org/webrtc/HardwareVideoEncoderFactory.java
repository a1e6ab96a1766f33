// Stand-in for the (patched) WebRTC HardwareVideoEncoderFactory: no encoder runs here. The app only uses
// the patched build's static override of the bitrate the encoders adjust to (null: no override).
package org.webrtc;

public class HardwareVideoEncoderFactory {
  /** Bitrate in bits per second that encoders built later use instead of their adjusted one. */
  public static volatile Integer overrideBitrateAdjustedBps;
}

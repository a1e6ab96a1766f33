// Stand-in for the conference client SDK's peer connection channel observer (the app calls it
// ConnectionOwner): what a channel (rtc.RemotePeer) reports to the client that owns it.
// Part of the conference client replacement (see conference.RoomClient).
package rtc;

import org.webrtc.MediaStream;
import org.webrtc.SessionDescription;

public interface ConnectionOwner {
  /** The channel's local description is set and must be sent to the server. */
  void onLocalDescription(String id, SessionDescription sdp);

  /** The channel's connection is up. */
  void onConnected(String id);

  /** The channel failed. */
  void onError(String id, String message);

  /** The channel's connection closed. */
  void onEnded(String id);

  /** Media arrived on the channel. */
  default void onAddStream(String id, MediaStream stream) {
  }

  /** A data channel message arrived on the channel. */
  default void onMessage(String id, String message) {
  }
}

// Stand-in for WebRTC's SdpObserver: the callbacks of createOffer/createAnswer/setLocal/RemoteDescription.
package org.webrtc;

public interface SdpObserver {
  void onCreateSuccess(SessionDescription sdp);

  void onSetSuccess();

  void onCreateFailure(String error);

  void onSetFailure(String error);
}

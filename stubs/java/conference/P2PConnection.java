// Stand-in for the conference client SDK's conference peer connection channel (the app calls it
// P2PConnection): the connection of one publication or subscription (remoteId is the server's id for it).
// Local candidates are sent once the server's answer is applied (ready), queued before; the signaling
// state is kept; media that arrives goes to the subscribed RemoteStream. Part of the conference client
// replacement (see RoomClient).
package conference;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

import rtc.RemotePeer;
import rtc.RtcStream;

public class P2PConnection extends RemotePeer {
  public final String remoteId;
  public boolean ready;
  public final List<IceCandidate> queuedCandidates = new ArrayList<>();
  public PeerConnection.SignalingState signalingState;
  public final RemoteStream remoteStream;

  public P2PConnection(RoomClient owner, String remoteId, RemoteStream remoteStream) {
    super(remoteId, owner.iceServers, owner);
    this.remoteId = remoteId;
    this.remoteStream = remoteStream;
  }

  /** Sends the local stream's tracks: adds them and makes the offer. */
  public void publish(RtcStream stream) {
    addStream(stream.mediaStream);
    createOffer(new MediaConstraints());
  }

  /** Receives a remote stream: makes a receive-only offer for the media asked for. */
  public void subscribe(boolean audio, boolean video) {
    MediaConstraints constraints = new MediaConstraints();
    constraints.mandatory.add(
        new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(audio)));
    constraints.mandatory.add(
        new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(video)));
    createOffer(constraints);
  }

  @Override
  protected void onRemoteDescriptionApplied() {
    List<IceCandidate> queued;
    synchronized (queuedCandidates) {
      ready = true;
      queued = new ArrayList<>(queuedCandidates);
      queuedCandidates.clear();
    }
    for (IceCandidate candidate : queued) {
      ((RoomClient) owner).sendCandidate(remoteId, candidate);
    }
  }

  @Override
  public void onSignalingChange(PeerConnection.SignalingState newState) {
    signalingState = newState;
  }

  @Override
  public void onIceCandidate(IceCandidate candidate) {
    synchronized (queuedCandidates) {
      if (!ready) {
        queuedCandidates.add(candidate);
        return;
      }
    }
    ((RoomClient) owner).sendCandidate(remoteId, candidate);
  }

  @Override
  public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
    if (state == PeerConnection.IceConnectionState.CONNECTED) {
      owner.onConnected(remoteId);
    } else if (state == PeerConnection.IceConnectionState.CLOSED) {
      owner.onEnded(remoteId);
    } else if (state == PeerConnection.IceConnectionState.FAILED) {
      ((RoomClient) owner).reportError(remoteId, "ICE connection failed.");
    }
  }

  @Override
  public void onAddStream(MediaStream stream) {
    if (remoteStream != null) {
      remoteStream.onMediaStream(stream);
    }
    owner.onAddStream(remoteId, stream);
  }
}

// Stand-in for the conference client SDK's peer connection channel (the app calls it RemotePeer): one WebRTC
// PeerConnection with the senders of the streams added, the remote candidates held until the signaling state
// is STABLE, and a data channel. It makes the offer, sets it as its local description, reports it to its
// owner, and applies the remote description the owner hands back. Part of the conference client replacement.
package rtc;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.AudioTrack;
import org.webrtc.VideoTrack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RemotePeer implements PeerConnection.Observer, SdpObserver, DataChannel.Observer {
  public final String key;
  public final Object lock = new Object();
  public boolean closed;
  public final Object candidateLock = new Object();
  public final List<IceCandidate> pendingCandidates = new ArrayList<>();
  public final PeerConnection peerConnection;
  public final Map<String, RtpSender> audioSenders = new ConcurrentHashMap<>();
  public final Map<String, RtpSender> videoSenders = new ConcurrentHashMap<>();
  public DataChannel dataChannel;
  public ConnectionOwner owner;
  private SessionDescription localSdp;
  private boolean settingLocal;

  protected RemotePeer(String key, List<PeerConnection.IceServer> iceServers,
      ConnectionOwner owner) {
    this.key = key;
    this.owner = owner;
    this.peerConnection = PCFactoryProxy.instance().createPeerConnection(
        new PeerConnection.RTCConfiguration(iceServers), this);
  }

  /** Adds the stream's tracks to the connection, unless the channel is closed. */
  public void addStream(MediaStream stream) {
    synchronized (lock) {
      if (closed) {
        return;
      }
    }
    List<String> streamIds = new ArrayList<>();
    streamIds.add(stream.getId());
    for (AudioTrack track : stream.audioTracks) {
      audioSenders.put(stream.getId(), peerConnection.addTrack(track, streamIds));
    }
    for (VideoTrack track : stream.videoTracks) {
      videoSenders.put(stream.getId(), peerConnection.addTrack(track, streamIds));
    }
  }

  /** Applies a remote candidate now in the STABLE state, or holds it until then. */
  public void addRemoteIceCandidate(IceCandidate candidate) {
    synchronized (lock) {
      if (closed) {
        return;
      }
    }
    if (peerConnection.signalingState() == PeerConnection.SignalingState.STABLE) {
      peerConnection.addIceCandidate(candidate);
    } else {
      synchronized (candidateLock) {
        pendingCandidates.add(candidate);
      }
    }
  }

  public void processRemoteSdp(SessionDescription sdp) {
    synchronized (lock) {
      if (closed) {
        return;
      }
    }
    peerConnection.setRemoteDescription(this, sdp);
  }

  protected void createOffer(MediaConstraints constraints) {
    peerConnection.createOffer(this, constraints);
  }

  protected void drainPendingCandidates() {
    List<IceCandidate> drained;
    synchronized (candidateLock) {
      drained = new ArrayList<>(pendingCandidates);
      pendingCandidates.clear();
    }
    for (IceCandidate candidate : drained) {
      peerConnection.addIceCandidate(candidate);
    }
  }

  /** Called once a remote description is applied and the connection is STABLE again. */
  protected void onRemoteDescriptionApplied() {
  }

  public void close() {
    synchronized (lock) {
      if (closed) {
        return;
      }
      closed = true;
    }
    if (dataChannel != null) {
      dataChannel.close();
    }
    peerConnection.close();
  }

  @Override
  public void onCreateSuccess(SessionDescription sdp) {
    synchronized (lock) {
      if (closed) {
        return;
      }
      localSdp = sdp;
      settingLocal = true;
    }
    peerConnection.setLocalDescription(this, sdp);
  }

  @Override
  public void onSetSuccess() {
    boolean local;
    SessionDescription sdp;
    synchronized (lock) {
      if (closed) {
        return;
      }
      local = settingLocal;
      settingLocal = false;
      sdp = localSdp;
    }
    if (local) {
      owner.onLocalDescription(key, sdp);
    } else if (peerConnection.signalingState() == PeerConnection.SignalingState.STABLE) {
      drainPendingCandidates();
      onRemoteDescriptionApplied();
    }
  }

  @Override
  public void onCreateFailure(String error) {
    owner.onError(key, error);
  }

  @Override
  public void onSetFailure(String error) {
    owner.onError(key, error);
  }

  @Override
  public void onDataChannel(DataChannel channel) {
    this.dataChannel = channel;
    channel.registerObserver(this);
  }

  @Override
  public void onBufferedAmountChange(long previousAmount) {
  }

  @Override
  public void onStateChange() {
  }

  @Override
  public void onMessage(DataChannel.Buffer buffer) {
    ByteBuffer data = buffer.data;
    byte[] bytes = new byte[data.remaining()];
    data.get(bytes);
    owner.onMessage(key, new String(bytes, StandardCharsets.UTF_8));
  }

  @Override
  public void onIceConnectionReceivingChange(boolean receiving) {
  }

  @Override
  public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
  }

  @Override
  public void onIceCandidatesRemoved(IceCandidate[] candidates) {
  }

  @Override
  public void onRemoveStream(MediaStream stream) {
  }

  @Override
  public void onRenegotiationNeeded() {
  }
}

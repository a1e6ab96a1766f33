// Stand-in for WebRTC's PeerConnection: no ICE, DTLS or RTP engine runs here. A connection holds its
// senders, data channels, local and remote descriptions and candidates, and walks the signaling state machine
// of the real one. createOffer/createAnswer write an SDP text from the tracks added (one m-line per track,
// with its msid) or, for a receive-only offer, from the OfferToReceiveAudio/Video constraints; a remote
// description's sending m-lines become a remote MediaStream handed to onAddStream. Once offer and answer are
// both applied the ICE connection state goes CHECKING -> CONNECTED (there is no network path to check).
// Observer callbacks run on one signaling thread, as in the real library.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class PeerConnection {

  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public enum IceConnectionState {
    NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
  }

  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

  public enum SignalingState {
    STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
  }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onConnectionChange(PeerConnectionState newState) {
    }
  }

  public static class IceServer {
    public final List<String> urls;
    public final String username;
    public final String password;
    public final TlsCertPolicy tlsCertPolicy;
    public final String hostname;

    private IceServer(List<String> urls, String username, String password,
        TlsCertPolicy tlsCertPolicy, String hostname) {
      this.urls = urls;
      this.username = username;
      this.password = password;
      this.tlsCertPolicy = tlsCertPolicy;
      this.hostname = hostname;
    }

    public static Builder builder(String uri) {
      return new Builder(Collections.singletonList(uri));
    }

    public static Builder builder(List<String> urls) {
      return new Builder(urls);
    }

    @Override
    public String toString() {
      return urls + " [" + username + ":" + password + "] [" + tlsCertPolicy + "] [" + hostname
          + "]";
    }

    public static class Builder {
      private final List<String> urls;
      private String username = "";
      private String password = "";
      private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;
      private String hostname = "";

      private Builder(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
          throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
        }
        this.urls = urls;
      }

      public Builder setUsername(String username) {
        this.username = username;
        return this;
      }

      public Builder setPassword(String password) {
        this.password = password;
        return this;
      }

      public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
        this.tlsCertPolicy = tlsCertPolicy;
        return this;
      }

      public Builder setHostname(String hostname) {
        this.hostname = hostname;
        return this;
      }

      public IceServer createIceServer() {
        return new IceServer(urls, username, password, tlsCertPolicy, hostname);
      }
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  private static final ExecutorService SIGNALING_THREAD =
      Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
      });
  private static final AtomicLong NEXT_ID = new AtomicLong(1);

  private final RTCConfiguration configuration;
  private final Observer observer;
  private final long sessionId = System.nanoTime() & 0x7fffffffL;
  private final List<RtpSender> senders = new ArrayList<>();
  private final List<DataChannel> dataChannels = new ArrayList<>();
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
  private SessionDescription localDescription;
  private SessionDescription remoteDescription;
  private SignalingState signalingState = SignalingState.STABLE;
  private IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private IceGatheringState iceGatheringState = IceGatheringState.NEW;
  private PeerConnectionState connectionState = PeerConnectionState.NEW;
  private int sdpVersion;

  PeerConnection(RTCConfiguration configuration, Observer observer) {
    this.configuration = configuration;
    this.observer = observer;
  }

  public RTCConfiguration getConfiguration() {
    return configuration;
  }

  public synchronized SessionDescription getLocalDescription() {
    return localDescription;
  }

  public synchronized SessionDescription getRemoteDescription() {
    return remoteDescription;
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    DataChannel channel = new DataChannel(label, init);
    synchronized (this) {
      dataChannels.add(channel);
    }
    return channel;
  }

  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    final String sdp = writeSdp(null, constraints);
    SIGNALING_THREAD.execute(() -> sdpObserver.onCreateSuccess(
        new SessionDescription(SessionDescription.Type.OFFER, sdp)));
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    final SessionDescription remote;
    synchronized (this) {
      remote = remoteDescription;
    }
    if (remote == null || remote.type != SessionDescription.Type.OFFER) {
      SIGNALING_THREAD.execute(() -> sdpObserver.onCreateFailure(
          "CreateAnswer called without remote offer."));
      return;
    }
    final String sdp = writeSdp(remote.description, constraints);
    SIGNALING_THREAD.execute(() -> sdpObserver.onCreateSuccess(
        new SessionDescription(SessionDescription.Type.ANSWER, sdp)));
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    final String error;
    synchronized (this) {
      error = applyDescription(sdp, true);
    }
    SIGNALING_THREAD.execute(() -> {
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      sdpObserver.onSetSuccess();
      afterDescriptionApplied(true);
    });
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    final String error;
    final List<MediaStream> added = new ArrayList<>();
    synchronized (this) {
      error = applyDescription(sdp, false);
      if (error == null) {
        added.addAll(readRemoteStreams(sdp.description));
      }
    }
    SIGNALING_THREAD.execute(() -> {
      if (error != null) {
        sdpObserver.onSetFailure(error);
        return;
      }
      for (MediaStream stream : added) {
        observer.onAddStream(stream);
      }
      sdpObserver.onSetSuccess();
      afterDescriptionApplied(false);
    });
  }

  public boolean addIceCandidate(IceCandidate candidate) {
    synchronized (this) {
      if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
        return false;
      }
      remoteCandidates.add(candidate);
      return true;
    }
  }

  public synchronized List<IceCandidate> getRemoteCandidates() {
    return new ArrayList<>(remoteCandidates);
  }

  public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
    if (track == null || streamIds == null) {
      throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
    }
    RtpSender sender = new RtpSender("sender" + NEXT_ID.getAndIncrement(), track, streamIds);
    synchronized (this) {
      senders.add(sender);
    }
    SIGNALING_THREAD.execute(observer::onRenegotiationNeeded);
    return sender;
  }

  public boolean removeTrack(RtpSender sender) {
    boolean removed;
    synchronized (this) {
      removed = senders.remove(sender);
    }
    if (removed) {
      SIGNALING_THREAD.execute(observer::onRenegotiationNeeded);
    }
    return removed;
  }

  public synchronized List<RtpSender> getSenders() {
    return new ArrayList<>(senders);
  }

  public synchronized SignalingState signalingState() {
    return signalingState;
  }

  public synchronized IceConnectionState iceConnectionState() {
    return iceConnectionState;
  }

  public synchronized PeerConnectionState connectionState() {
    return connectionState;
  }

  public synchronized IceGatheringState iceGatheringState() {
    return iceGatheringState;
  }

  public void close() {
    synchronized (this) {
      if (signalingState == SignalingState.CLOSED) {
        return;
      }
      signalingState = SignalingState.CLOSED;
      iceConnectionState = IceConnectionState.CLOSED;
      connectionState = PeerConnectionState.CLOSED;
    }
    for (DataChannel channel : dataChannels) {
      channel.close();
    }
    SIGNALING_THREAD.execute(() -> {
      observer.onSignalingChange(SignalingState.CLOSED);
      observer.onIceConnectionChange(IceConnectionState.CLOSED);
      observer.onConnectionChange(PeerConnectionState.CLOSED);
    });
  }

  public void dispose() {
    close();
    synchronized (this) {
      for (RtpSender sender : senders) {
        sender.dispose();
      }
      senders.clear();
      for (MediaStream stream : remoteStreams.values()) {
        stream.dispose();
      }
      remoteStreams.clear();
    }
  }

  // Applies a description to the state machine; returns an error text, or null when it applies.
  private String applyDescription(SessionDescription sdp, boolean local) {
    if (sdp == null || sdp.description == null) {
      return "SessionDescription is NULL.";
    }
    SignalingState next;
    switch (sdp.type) {
      case OFFER:
        if (signalingState != SignalingState.STABLE
            && signalingState != (local ? SignalingState.HAVE_LOCAL_OFFER
                : SignalingState.HAVE_REMOTE_OFFER)) {
          return "Called in wrong state: " + signalingState;
        }
        next = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        break;
      case ANSWER:
      case PRANSWER:
        if (signalingState != (local ? SignalingState.HAVE_REMOTE_OFFER
            : SignalingState.HAVE_LOCAL_OFFER)) {
          return "Called in wrong state: " + signalingState;
        }
        next = SignalingState.STABLE;
        break;
      case ROLLBACK:
      default:
        next = SignalingState.STABLE;
        break;
    }
    if (local) {
      localDescription = sdp;
    } else {
      remoteDescription = sdp;
    }
    signalingState = next;
    return null;
  }

  private void afterDescriptionApplied(boolean local) {
    SignalingState state;
    boolean connect;
    boolean gather;
    synchronized (this) {
      state = signalingState;
      gather = local && iceGatheringState == IceGatheringState.NEW;
      if (gather) {
        iceGatheringState = IceGatheringState.COMPLETE;
      }
      connect = state == SignalingState.STABLE && localDescription != null
          && remoteDescription != null && iceConnectionState == IceConnectionState.NEW;
      if (connect) {
        iceConnectionState = IceConnectionState.CONNECTED;
        connectionState = PeerConnectionState.CONNECTED;
      }
    }
    observer.onSignalingChange(state);
    if (gather) {
      observer.onIceGatheringChange(IceGatheringState.GATHERING);
      observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }
    if (connect) {
      observer.onIceConnectionChange(IceConnectionState.CHECKING);
      observer.onConnectionChange(PeerConnectionState.CONNECTING);
      observer.onIceConnectionChange(IceConnectionState.CONNECTED);
      observer.onConnectionChange(PeerConnectionState.CONNECTED);
      List<DataChannel> channels;
      synchronized (this) {
        channels = new ArrayList<>(dataChannels);
      }
      for (DataChannel channel : channels) {
        channel.open(null);
      }
    }
  }

  // Writes an SDP: from the senders for an offer (remoteOffer null), or mirroring a remote offer.
  private String writeSdp(String remoteOffer, MediaConstraints constraints) {
    StringBuilder sb = new StringBuilder();
    synchronized (this) {
      sdpVersion++;
      sb.append("v=0\r\n").append("o=- ").append(sessionId).append(' ').append(sdpVersion)
          .append(" IN IP4 127.0.0.1\r\n").append("s=-\r\n").append("t=0 0\r\n");
      int mid = 0;
      if (remoteOffer != null) {
        for (String[] line : mediaLines(remoteOffer)) {
          String kind = line[0];
          String remoteDirection = line[1];
          RtpSender sender = findSender(kind);
          String direction = sender != null
              ? ("recvonly".equals(remoteDirection) ? "sendonly" : "sendrecv")
              : ("sendonly".equals(remoteDirection) ? "recvonly" : "inactive");
          appendMedia(sb, kind, mid++, direction, sender);
        }
        return sb.toString();
      }
      for (RtpSender sender : senders) {
        appendMedia(sb, sender.track().kind(), mid++, "sendonly", sender);
      }
      if (constraints != null) {
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
          if ("true".equals(pair.getValue())) {
            if ("OfferToReceiveAudio".equals(pair.getKey())) {
              appendMedia(sb, MediaStreamTrack.AUDIO_TRACK_KIND, mid++, "recvonly", null);
            } else if ("OfferToReceiveVideo".equals(pair.getKey())) {
              appendMedia(sb, MediaStreamTrack.VIDEO_TRACK_KIND, mid++, "recvonly", null);
            }
          }
        }
      }
    }
    return sb.toString();
  }

  private RtpSender findSender(String kind) {
    for (RtpSender sender : senders) {
      if (sender.track() != null && kind.equals(sender.track().kind())) {
        return sender;
      }
    }
    return null;
  }

  private static void appendMedia(StringBuilder sb, String kind, int mid, String direction,
      RtpSender sender) {
    sb.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ")
        .append("audio".equals(kind) ? "111" : "96 97").append("\r\n")
        .append("c=IN IP4 0.0.0.0\r\n")
        .append("a=mid:").append(mid).append("\r\n")
        .append("a=").append(direction).append("\r\n");
    if (sender != null && sender.track() != null) {
      String streamId = sender.getStreams().isEmpty() ? "-" : sender.getStreams().get(0);
      sb.append("a=msid:").append(streamId).append(' ').append(sender.track().id()).append("\r\n");
    }
  }

  // Each m-line of an SDP as {kind, direction, streamId, trackId}.
  private static List<String[]> mediaLines(String sdp) {
    List<String[]> result = new ArrayList<>();
    String[] current = null;
    for (String raw : sdp.split("\r?\n")) {
      String line = raw.trim();
      if (line.startsWith("m=")) {
        current = new String[] {line.substring(2).split(" ")[0], "sendrecv", null, null};
        result.add(current);
      } else if (current != null) {
        if (line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=sendrecv")
            || line.equals("a=inactive")) {
          current[1] = line.substring(2);
        } else if (line.startsWith("a=msid:")) {
          String[] ids = line.substring(7).split(" ");
          current[2] = ids[0];
          current[3] = ids.length > 1 ? ids[1] : ids[0] + "-" + current[0];
        }
      }
    }
    return result;
  }

  private List<MediaStream> readRemoteStreams(String sdp) {
    List<MediaStream> added = new ArrayList<>();
    for (String[] line : mediaLines(sdp)) {
      boolean sending = "sendonly".equals(line[1]) || "sendrecv".equals(line[1]);
      if (!sending || line[2] == null) {
        continue;
      }
      MediaStream stream = remoteStreams.get(line[2]);
      if (stream == null) {
        stream = new MediaStream(line[2]);
        remoteStreams.put(line[2], stream);
        added.add(stream);
      }
      if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(line[0])) {
        stream.addTrack(new AudioTrack(line[3], new AudioSource(null)));
      } else {
        stream.addTrack(new VideoTrack(line[3], new VideoSource(false)));
      }
    }
    return added;
  }
}

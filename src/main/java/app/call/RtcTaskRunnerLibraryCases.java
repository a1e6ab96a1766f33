package app.call;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import app.media.CapturerFactory;
import app.pipeline.ErrorInfo;
import logging.Logger2;
import rtc.AudioCodec;
import rtc.AudioCodecParams;
import rtc.CameraSource;
import rtc.CodecHolder;
import rtc.ConnectionOwner;
import rtc.RemotePeer;
import rtc.RtcStream;
import rtc.SourceRegistry;
import rtc.StreamListener;
import rtc.StreamOptions;
import rtc.VideoCodec;
import rtc.VideoCodecParams;
import conference.P2PConnection;
import conference.RemoteStream;
import conference.RoomClient;
import conference.SubscribeCallback;
import render.RendererSink;
import options.CompanySheetBinding;
import options.PopupMenu;

/**
 * Library copies cut unchanged from RtcTaskRunner: cases 2-11 and default of run(), the conference
 * client SDK's own peer-connection and room callbacks (data channel, added streams, ICE
 * candidates, remote descriptions, subscribe on a stream added, signaling and ICE states). The
 * SDK is not served; its stand-in (stubs/java conference.RoomClient, P2PConnection) does this
 * work itself. No app code constructs these kinds; this file stays out of the build (pom.xml,
 * "Library copies"). Its fields are RtcTaskRunner's.
 */
public final class RtcTaskRunnerLibraryCases implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RtcTaskRunnerLibraryCases(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                RemotePeer peer = (RemotePeer) target;
                peer.dataChannel = (DataChannel) argument;
                // The peer registers as the observer of the channel it now holds.
                peer.dataChannel.registerObserver(peer);
                break;
            case 3:
                RemotePeer peerConnection = (RemotePeer) target;
                MediaStream stream = (MediaStream) argument;
                boolean isClosed = false;
                // The closed flag is read under the peer's lock. Once the peer is closed, none of
                // the stream's tracks are added.
                synchronized (peerConnection.lock) {
                    isClosed = peerConnection.closed;
                }
                if (!isClosed) {
                    List<String> streamIdList = new ArrayList<>();
                    streamIdList.add(stream.getId());
                    for (AudioTrack track : stream.audioTracks) {
                        RtpSender rtpSender = peerConnection.peerConnection.addTrack(track, streamIdList);
                        peerConnection.audioSenders.put(stream.getId(), rtpSender);
                    }
                    for (VideoTrack track : stream.videoTracks) {
                        RtpSender rtpSender = peerConnection.peerConnection.addTrack(track, streamIdList);
                        peerConnection.videoSenders.put(stream.getId(), rtpSender);
                    }
                }
                break;
            case 4:
                peer = (RemotePeer) target;
                DataChannel.Buffer buffer = (DataChannel.Buffer) argument;
                ByteBuffer data = buffer.data;
                byte[] bytes = new byte[data.capacity()];
                data.get(bytes);
                new String(bytes);
                Objects.requireNonNull(peer.owner);
                break;
            case 5:
                peerConnection = (RemotePeer) target;
                IceCandidate candidate = (IceCandidate) argument;
                isClosed = false;
                synchronized (peerConnection.lock) {
                    isClosed = peerConnection.closed;
                }
                if (!isClosed) {
                    // Candidates are applied directly only in the STABLE signaling state. In any
                    // other state they are held in pendingCandidates under candidateLock.
                    if (peerConnection.peerConnection.signalingState() == PeerConnection.SignalingState.STABLE) {
                        peerConnection.peerConnection.addIceCandidate(candidate);
                    } else {
                        synchronized (peerConnection.candidateLock) {
                            peerConnection.pendingCandidates.add(candidate);
                        }
                    }
                }
                break;
            case 6:
                peerConnection = (RemotePeer) target;
                SessionDescription desc = (SessionDescription) argument;
                isClosed = false;
                synchronized (peerConnection.lock) {
                    isClosed = peerConnection.closed;
                }
                if (!isClosed) {
                    // The peer itself is passed as the observer for the remote description.
                    peerConnection.peerConnection.setRemoteDescription(peerConnection, desc);
                }
                break;
            case 7:
                StreamListener streamListener = (StreamListener) target;
                ErrorInfo errorInfo = (ErrorInfo) argument;
                streamListener.onError(errorInfo);
                break;
            case 8:
                RoomClient roomClient = (RoomClient) target;
                RemoteStream remoteStream = (RemoteStream) argument;
                // The stream is recorded in the pending room only while one exists, under
                // roomClient.lock. The subscription loop below runs either way.
                synchronized (roomClient.lock) {
                    if (roomClient.pendingRoom != null) {
                        roomClient.pendingRoom.remoteStreams.add(remoteStream);
                    }
                }
                for (SubscriptionTask t : roomClient.subscriptions) {
                    // A subscription whose own session is already subscribed to this stream id is
                    // skipped.
                    if (t.session.subscription != null
                            && remoteStream.id.equals(t.session.subscription.id)) {
                        continue;
                    }
                    ExecutorService taskExecutor = t.session.executor;
                    String from = remoteStream.id;
                    RoomClient room = t.session.room;
                    PopupMenu restrictions = t.menu;
                    RemoteSubscriber observer = new RemoteSubscriber(t, remoteStream);
                    // The status check and the send both happen while holding the room's monitor.
                    // Outside status 3, the observer is rejected with "Wrong room status.".
                    synchronized (room) {
                        if (room.hasStatus(3)) {
                            boolean hasVideo = true;
                            boolean hasAudio = true;

                            // Any restriction turns off video. A restriction that has no
                            // constraints turns off audio as well.
                            if (restrictions != null) {
                                Logger2.log(restrictions.message);
                                hasVideo = false;
                            }
                            if (restrictions != null && restrictions.constraints == null) {
                                hasAudio = false;
                            }

                            try {
                                JSONObject videoOption;
                                JSONObject audioOption;
                                JSONObject mediaOption;
                                JSONObject option = new JSONObject();
                                if (hasVideo) {
                                    videoOption = new JSONObject();
                                    videoOption.put("from", from);
                                    if (restrictions != null) {
                                        Logger2.log(restrictions.message);
                                        throw new NullPointerException();
                                    } else {
                                        option.put("video", videoOption);
                                    }
                                } else {
                                    option.put("video", false);
                                }
                                if (hasAudio) {
                                    audioOption = new JSONObject();
                                    audioOption.put("from", from);
                                    option.put("audio", audioOption);
                                } else {
                                    option.put("audio", false);
                                }
                                // The request body is {"media": {"video": {"from": id} or false,
                                // "audio": {"from": id} or false}}.
                                mediaOption = new JSONObject();
                                mediaOption.put("media", option);
                                SubscribeCallback callback = new SubscribeCallback(
                                        room, remoteStream, observer, hasVideo, hasAudio, restrictions);
                                room.send("subscribe", mediaOption, callback);
                            } catch (JSONException e) {
                            }
                        } else {
                            room.rejectSubscription(observer, new ErrorInfo("Wrong room status."));
                        }
                    }
                }
                break;
            case 9:
                P2PConnection p2PConnection = (P2PConnection) target;
                // Only the latest signaling state is kept.
                p2PConnection.signalingState = (PeerConnection.SignalingState) argument;
                break;
            case 10:
                p2PConnection = (P2PConnection) target;
                candidate = (IceCandidate) argument;
                // Candidates gathered before the connection is ready go to queuedCandidates
                // instead of being sent.
                if (p2PConnection.ready) {
                    ((RoomClient) p2PConnection.owner).sendCandidate(p2PConnection.remoteId, candidate);
                } else {
                    p2PConnection.queuedCandidates.add(candidate);
                }
                break;
            case 11:
                p2PConnection = (P2PConnection) target;
                PeerConnection.IceConnectionState state = (PeerConnection.IceConnectionState) argument;

                String id = p2PConnection.remoteId;
                ConnectionOwner owner = p2PConnection.owner;

                // On CLOSED, the connection for this remote id is closed and removed from the
                // owner's map. FAILED only reports an error and leaves the entry in place.
                if (state == PeerConnection.IceConnectionState.CLOSED) {
                    roomClient = (RoomClient) owner;
                    if (roomClient.connections.containsKey(id)) {
                        ((P2PConnection) roomClient.connections.get(id)).close();
                        roomClient.connections.remove(id);
                    }
                }
                if (state == PeerConnection.IceConnectionState.FAILED) {
                    ((RoomClient) owner).reportError(id, "ICE connection failed.");
                }
                break;
            default:
                p2PConnection = (P2PConnection) target;
                stream = (MediaStream) argument;
                ((RemoteStream) p2PConnection.remoteStream).stream = stream;
                Objects.requireNonNull(p2PConnection.owner);
                break;
        }
    }
}

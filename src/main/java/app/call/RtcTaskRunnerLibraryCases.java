package app.call;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import app.pipeline.ErrorInfo;
import logging.Logger2;
import rtc.ConnectionOwner;
import rtc.StreamListener;
import conference.P2PConnection;
import conference.RemoteStream;
import conference.RoomClient;
import conference.SubscribeCallback;
import options.PopupMenu;

/**
 * Library copies cut unchanged from RtcTaskRunner: cases 7, 8, 11 and default of run(), the
 * conference client SDK's own error, subscribe-on-stream-added, ICE state and added-stream
 * callbacks (ErrorInfo, Logger2 and SubscriptionTask exist nowhere; 11 and default use the
 * variables that 8 and the cases back in RtcTaskRunner declare). The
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

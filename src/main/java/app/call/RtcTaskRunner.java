/*
 * Kind 0 makes or reuses the session's camera capturer and queues kind 1 on the session executor.
 * Kind 1 builds the video stream, attaches listeners and renderers, sizes the video source, picks
 * codecs and publishes both a camera stream and a capturer-less stream. Kinds 3, 5 and 6 read the
 * peer's closed flag under its lock and do nothing once it is set. ICE candidates are applied or
 * sent at once only when the connection is stable or ready, and otherwise wait in a queue. Kinds
 * 7, 8 and any kind above 10 match no case and do nothing.
 */
package app.call;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

import app.media.FacingCameraCapturer;
import rtc.AudioCodec;
import rtc.AudioCodecParams;
import rtc.CameraSource;
import rtc.CodecHolder;
import rtc.RemotePeer;
import rtc.RtcStream;
import rtc.SourceRegistry;
import rtc.StreamOptions;
import rtc.VideoCodec;
import rtc.VideoCodecParams;
import render.RendererSink;
import options.CompanySheetBinding;
import conference.P2PConnection;
import conference.RoomClient;

/**
 * Runs one task chosen by kind. Target and argument are cast to different types for each kind, so
 * a mismatched pair throws ClassCastException. Kinds 0 and 1 are the app's (make the capturer,
 * publish); 2 to 6, 9 and 10 are the conference SDK's own callbacks, whose other kinds are in
 * RtcTaskRunnerLibraryCases.
 */
public final class RtcTaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RtcTaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CaptureController session = (CaptureController) target;
                Integer mode = (Integer) argument;

                // A new capturer is built when none exists or when mode is non-null and below 2,
                // and only mode 1 passes true as the last argument. So mode null or 2 with an
                // existing capturer reuses it, mode 0 rebuilds with false, and mode 1 rebuilds
                // with true.
                if (session.capturer == null || mode != null && mode < 2) {
                    session.capturer = FacingCameraCapturer.create(session.context,
                            session.getInverseRotation(),
                            session.getRotation(),
                            session.frameRate,
                            mode != null && mode == 1);
                    // appliedQuality changes only when a capturer is built; kind 1 sizes the video
                    // source from this stored value.
                    session.stateStore.appliedQuality = session.stateStore.currentQuality();
                }

                CameraSource localCapturer = session.capturer;
                // The capturer is handed over as the argument, and kind 1 runs later on
                // session.executor rather than inline.
                RtcTaskRunner next = new RtcTaskRunner(1, session, localCapturer);
                session.executor.execute(next);
                break;
            case 1:
                CameraSource videoCapturer = (CameraSource) argument;
                CaptureController conferenceSession = (CaptureController) target;
                conferenceSession.capturer = videoCapturer;

                // Each run creates a new RtcStream and attaches the status listener and every
                // renderer in session.renderers to it.
                conferenceSession.videoSession = new RtcStream(conferenceSession.capturer, new StreamOptions());
                conferenceSession.videoSession.attach(conferenceSession.statusListener);
                for (VideoSink renderer : (ArrayList<VideoSink>) conferenceSession.renderers) {
                    conferenceSession.videoSession.attach(renderer);
                }

                // Width and height swap unless the camera is in landscape.
                int width = conferenceSession.context.appointments.settings.lastOrientationLandscape
                        ? VideoQuality.widthOf(conferenceSession.stateStore.appliedQuality)
                        : VideoQuality.heightOf(conferenceSession.stateStore.appliedQuality);
                // Example: if widthOf gives 1280 and heightOf 720 for the applied quality,
                // landscape yields 1280x720 and portrait 720x1280.
                int height = conferenceSession.context.appointments.settings.lastOrientationLandscape
                        ? VideoQuality.heightOf(conferenceSession.stateStore.appliedQuality)
                        : VideoQuality.widthOf(conferenceSession.stateStore.appliedQuality);

                RendererSink renderSink = conferenceSession.videoSession;
                VideoSource videoSource;
                // The source is looked up by the stream id in SourceRegistry; with no media stream
                // or no registered source, the format is left unchanged.
                if (renderSink.mediaStream == null) {
                    videoSource = null;
                } else {
                    String streamId = ((MediaStream) renderSink.mediaStream).getId();
                    videoSource = (VideoSource) SourceRegistry.getInstance().sources.get(streamId);
                }
                if (videoSource != null) {
                    // The same width and height fill both the landscape and portrait slots, with
                    // the session frame rate as the limit.
                    videoSource.adaptOutputFormat(width, height, width, height, conferenceSession.frameRate);
                }

                List<AudioCodecParams> audioCodecs = new ArrayList<>();
                List<VideoCodecParams> videoCodecs = new ArrayList<>();

                MediaCodecList mediaCodecList = new MediaCodecList(0);
                MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
                // If any listed codec name contains "exynos" in any letter case, H264 is left out
                // and only VP8 is offered; otherwise H264 comes first. Both use the max bitrate
                // for the current quality, not the applied one.
                boolean isExynos = false;
                for (MediaCodecInfo info : codecInfos) {
                    if (info.getName().toLowerCase().contains("exynos")) {
                        isExynos = true;
                        break;
                    }
                }
                if (!isExynos) {
                    videoCodecs.add(new VideoCodecParams(new CodecHolder(VideoCodec.H264),
                            conferenceSession.getMaxBitrate(conferenceSession.stateStore.currentQuality())));
                }
                videoCodecs.add(new VideoCodecParams(new CodecHolder(VideoCodec.VP8),
                        conferenceSession.getMaxBitrate(conferenceSession.stateStore.currentQuality())));

                // AAC is listed before OPUS in the audio codec list.
                audioCodecs.add(new AudioCodecParams(AudioCodec.AAC));
                audioCodecs.add(new AudioCodecParams(AudioCodec.OPUS));

                // Publish the camera stream.
                conferenceSession.room.publish(
                        conferenceSession.videoSession,
                        new CompanySheetBinding(audioCodecs, videoCodecs, 0),
                        conferenceSession.retryTask
                );

                // Publish a second stream without a capturer.
                conferenceSession.connectionState = new RtcStream(null, new StreamOptions());
                // The second stream has no capturer and no publish options, and its result goes to
                // PublishStreamCallback rather than retryTask.
                conferenceSession.room.publish(
                        conferenceSession.connectionState,
                        null,
                        new PublishStreamCallback(conferenceSession, 0)
                );
                break;
            case 2:
                RemotePeer peer = (RemotePeer) target;
                peer.dataChannel = (DataChannel) argument;
                // The peer itself is registered as the channel's observer, so channel events are
                // delivered to it.
                peer.dataChannel.registerObserver(peer);
                break;
            case 3:
                RemotePeer peerConnection = (RemotePeer) target;
                MediaStream stream = (MediaStream) argument;
                boolean isClosed = false;
                // The closed flag is read under the peer's lock; when set, no tracks are added.
                synchronized (peerConnection.lock) {
                    isClosed = peerConnection.closed;
                }
                if (!isClosed) {
                    List<String> streamIdList = new ArrayList<>();
                    streamIdList.add(stream.getId());
                    // Every audio and video track is added with the stream id as its only stream
                    // id, and each resulting sender is stored under that id.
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
                // requireNonNull throws NullPointerException when the peer has no owner.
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
                    // Candidates go straight to the connection only in the STABLE state; otherwise
                    // they are kept in pendingCandidates under candidateLock.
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
                    // The peer is passed as the SdpObserver, so the result of setting the remote
                    // description is reported back to it.
                    peerConnection.peerConnection.setRemoteDescription(peerConnection, desc);
                }
                break;
            case 9:
                P2PConnection p2PConnection = (P2PConnection) target;
                // Only stores the new signaling state; nothing else happens in this kind.
                p2PConnection.signalingState = (PeerConnection.SignalingState) argument;
                break;
            case 10:
                p2PConnection = (P2PConnection) target;
                candidate = (IceCandidate) argument;
                // Before ready, candidates are queued in queuedCandidates; once ready, each is
                // sent to remoteId through the owner, which must be a RoomClient.
                if (p2PConnection.ready) {
                    ((RoomClient) p2PConnection.owner).sendCandidate(p2PConnection.remoteId, candidate);
                } else {
                    p2PConnection.queuedCandidates.add(candidate);
                }
                break;
        }
    }
}

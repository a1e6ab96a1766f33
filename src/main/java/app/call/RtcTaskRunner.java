package app.call;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.MediaStream;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

import app.media.FacingCameraCapturer;
import rtc.AudioCodec;
import rtc.AudioCodecParams;
import rtc.CameraSource;
import rtc.CodecHolder;
import rtc.RtcStream;
import rtc.SourceRegistry;
import rtc.StreamOptions;
import rtc.VideoCodec;
import rtc.VideoCodecParams;
import render.RendererSink;
import options.CompanySheetBinding;

/**
 * Runs one task chosen by kind. Target and argument are cast to different types for each kind, so
 * a mismatched pair throws ClassCastException. Kinds 0 and 1 are the app's (make the capturer,
 * publish); the conference SDK's own kinds are in RtcTaskRunnerLibraryCases.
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

                // A new capturer is built when none exists or when mode is 0 or 1, and mode 1
                // passes true to the factory. With a capturer already present, a null mode or one
                // of 2 or more keeps it.
                if (session.capturer == null || mode != null && mode < 2) {
                    session.capturer = FacingCameraCapturer.create(session.context,
                            session.getInverseRotation(),
                            session.getRotation(),
                            session.frameRate,
                            mode == 1);
                    // The resolution is recomputed only together with a new capturer, so the width
                    // and height used in kind 1 follow the capturer that was just created.
                    session.stateStore.appliedQuality = session.stateStore.currentQuality();
                }

                CameraSource localCapturer = session.capturer;
                // Publishing continues as kind 1 on the session executor rather than inline, so it
                // runs after this task returns and after any tasks queued earlier.
                RtcTaskRunner next = new RtcTaskRunner(1, session, localCapturer);
                session.executor.execute(next);
                break;
            case 1:
                CameraSource videoCapturer = (CameraSource) argument;
                CaptureController conferenceSession = (CaptureController) target;
                conferenceSession.capturer = videoCapturer;

                conferenceSession.videoSession = new RtcStream(conferenceSession.capturer, new StreamOptions());
                conferenceSession.videoSession.attach(conferenceSession.statusListener);
                for (VideoSink renderer : (ArrayList<VideoSink>) conferenceSession.renderers) {
                    conferenceSession.videoSession.attach(renderer);
                }

                // Width and height swap unless the camera is in landscape.
                int width = conferenceSession.context.appointments.settings.lastOrientationLandscape
                        ? VideoQuality.widthOf(conferenceSession.stateStore.appliedQuality)
                        : VideoQuality.heightOf(conferenceSession.stateStore.appliedQuality);
                int height = conferenceSession.context.appointments.settings.lastOrientationLandscape
                        ? VideoQuality.heightOf(conferenceSession.stateStore.appliedQuality)
                        : VideoQuality.widthOf(conferenceSession.stateStore.appliedQuality);

                RendererSink renderSink = conferenceSession.videoSession;
                VideoSource videoSource;
                // The output format is adapted only when the stream has a media stream and the
                // registry holds a source under its id. Otherwise the capturer's own format
                // stands.
                if (renderSink.mediaStream == null) {
                    videoSource = null;
                } else {
                    String streamId = ((MediaStream) renderSink.mediaStream).getId();
                    videoSource = (VideoSource) SourceRegistry.getInstance().sources.get(streamId);
                }
                if (videoSource != null) {
                    videoSource.adaptOutputFormat(width, height, width, height, conferenceSession.frameRate);
                }

                List<AudioCodecParams> audioCodecs = new ArrayList<>();
                List<VideoCodecParams> videoCodecs = new ArrayList<>();

                MediaCodecList mediaCodecList = new MediaCodecList(0);
                MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
                boolean isExynos = false;
                // If any codec name contains "exynos", H264 is left out. VP8 is always offered,
                // and when both are present H264 comes first in the list.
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

                // AAC is listed ahead of OPUS.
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
                // This stream gets no codec settings and reports through PublishStreamCallback,
                // not through retryTask.
                conferenceSession.room.publish(
                        conferenceSession.connectionState,
                        null,
                        new PublishStreamCallback(conferenceSession, 0)
                );
                break;
        }
    }
}

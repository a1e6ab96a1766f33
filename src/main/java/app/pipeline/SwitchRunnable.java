/*
 * Holds many small deferred tasks in one Runnable type. The constructor stores an action code with
 * a target and an argument, and run() casts both to the types that code expects before acting. The
 * actions cover capture surface setup, recorder state changes, audio source input and release,
 * encoder callbacks and format changes, surface session cleanup, player state updates and message
 * delivery, an analytics event, and audio track release. A caller must pair each code with
 * matching target and argument types, or the casts throw ClassCastException. Action 17 builds and
 * posts an action 18 task itself.
 */
package app.pipeline;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import androidx.activity.b_2;
import androidx.appcompat.app.j0_2;

import audio.AudioTrackHolder;

import audiocompat.AudioHelper;

import audiosource.AudioCallback;
import audiosource.AudioRecordHolder;
import audiosource.AudioSource;
import audiosource.AudioSourceException;
import audiosource.AudioSourceState;

import callbacks.AnimationCallback;
import callbacks.CompanySheetBinding;

import camera.PreviewState;
import camera.SurfaceRequest;

import capture.Result;

import common.ConditionHolder;
import common.PlayerLog;

import concurrent.ResultCallback;

import consumers.Consumer2;

import encoder.CallbackRegistry;
import encoder.CodecAdapter;
import encoder.CodecCallback;
import encoder.EncodedFrame;
import encoder.EncoderInput;
import encoder.EncoderInternal;
import encoder.EncoderOutput;
import encoder.EncoderSink;
import encoder.SurfaceHolder2;

import eventlog.EventDispatcher;
import eventlog.EventTime;
import eventlog.MediaSessionTask;

import app.player.CallbackDispatcher;

import functional.ResultConsumer;

import logging.Logger2;

import media.MediaPeriodId;
import media.Period;
import media.Timeline;

import player.Analytics;
import player.ExoPlayerImpl;
import player.MediaItemPosition;
import player.MediaPeriodHolder;
import player.PlaybackInfoUpdate;
import player.PlayerInternal;
import player.PlayerMessage;
import player.PlayerMessageException;
import player.PlaylistTimeline;

import surface.PipelineCleanup;
import surface.PipelineStage;
import surface.SurfaceSession;

import text.TypefaceHolder;

import usecase.UseCase;
import usecase.UseCaseBinding;
import usecase.UseCaseGroup;
import usecase.UseCaseListener;

import util.Preconditions;

import video.Recorder;
import video.RecorderImpl;
import video.RecorderState;
import video.RecordingEvent;
import video.RecordingRegistration;
import video.RecordingSession;
import video.SurfaceRequestHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/** Runs one of several deferred actions, selected by {@code action}, on a target and an argument. */
public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Codes 0 to 22 and 24 to 28 each have their own case, while code
     * 23 and any other value fall to the audio track release in default.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public SwitchRunnable(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                VideoCaptureSession videoCaptureSession = (VideoCaptureSession) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.argument;
                // The pending count goes up here and comes down in SurfaceCleanupListener when the
                // request finishes, so each surface that has been handed out stays counted until
                // its cleanup runs.
                videoCaptureSession.pendingCount++;
                Dispatcher dispatcher = videoCaptureSession.dispatcher;
                // The dispatcher is enabled and started before the texture is created, because the
                // texture is built on the dispatcher's texture id.
                dispatcher.setEnabled(true);
                dispatcher.start();
                SurfaceTexture texture = new SurfaceTexture(dispatcher.textureId);
                // The texture buffer is sized to the request's resolution.
                texture.setDefaultBufferSize(surfaceRequest.resolution.getWidth(), surfaceRequest.resolution.getHeight());
                Surface outputSurface = new Surface(texture);
                // The cleanup listener gets this exact texture and surface so it can release them
                // when the request reports its result.
                surfaceRequest.provide(outputSurface, videoCaptureSession.executor, new SurfaceCleanupListener(videoCaptureSession, texture, outputSurface));
                // The session itself receives frame callbacks, delivered on its handler's thread.
                texture.setOnFrameAvailableListener(videoCaptureSession, videoCaptureSession.handler);
                return;
            case 1:
                PreviewController previewController = (PreviewController) this.target;
                AtomicReference atomicReference = (AtomicReference) this.argument;
                // getClass() throws NullPointerException if the controller is null. The consumer
                // is read from the atomic reference when this task runs, not when the task was
                // created.
                previewController.getClass();
                ((ResultConsumer) atomicReference.get()).accept(new PreviewState(previewController));
                return;
            case 2:
                Recorder recorder2 = (Recorder) this.target;
                EncoderOutput encoderOutput = (EncoderOutput) this.argument;
                // The encoder output is not handled here. It is wrapped in a further task and
                // posted to the recorder's own executor.
                recorder2.executor.execute(new b_2(19, encoderOutput));
                return;
            case 3:
                Recorder recorder = (Recorder) this.target;
                RecorderState recorderState = (RecorderState) this.argument;
                RecorderState recorderState2 = recorder.state;
                // The new state is stored before the old one is compared with it, so the reaction
                // below runs only on a real change.
                recorder.state = recorderState;
                Objects.toString(recorderState);
                if (recorderState2 != recorderState) {
                    Logger2.isLoggable(3, "Recorder");
                    // When the recorder becomes inactive with no active recording, it finalizes at
                    // once. Otherwise it marks a stop as requested and, if an implementation
                    // exists, stops it with code 4.
                    if (recorderState == RecorderState.INACTIVE) {
                        if (recorder.activeRecording == null) {
                            recorder.finalizeRecording();
                        } else {
                            recorder.stopRequested = true;
                            RecorderImpl recorderImpl = recorder.recorderImpl;
                            if (recorderImpl != null) {
                                recorder.stopRecording(recorderImpl, 4, null);
                            }
                        }
                    } else if (recorderState == RecorderState.ACTIVE_NON_STREAMING) {
                        // On entering the non-streaming active state, any pending future is
                        // cancelled without interrupting it. The encoder is released only when
                        // that cancel succeeds, so a future that already completed leaves the
                        // encoder alone.
                        Future future = recorder.pendingFuture;
                        if (future != null && future.cancel(false)) {
                            EncoderInternal encoderInternal = recorder.encoder;
                            if (encoderInternal != null) {
                                Recorder.releaseEncoder(encoderInternal);
                            }
                        }
                    }
                } else {
                    Logger2.isLoggable(3, "Recorder");
                }
                return;
            case 4:
                RecorderImpl recorderImpl2 = (RecorderImpl) this.target;
                recorderImpl2.eventListener.accept((RecordingEvent) this.argument);
                return;
            case 5:
                RecordingSession recordingSession = (RecordingSession) this.target;
                // The session finishes only when the listener passed in is still the session's
                // current listener. A task queued for an earlier listener does nothing.
                if (((UseCaseListener) this.argument) == recordingSession.listener) {
                    recordingSession.finish();
                    return;
                }
                return;
            case 6:
                RecordingRegistration recordingRegistration = (RecordingRegistration) this.target;
                UseCaseBinding useCaseBinding = (UseCaseGroup) this.argument;
                recordingRegistration.getClass();
                ((List) useCaseBinding.binding.useCases).remove(recordingRegistration);
                useCaseBinding.listeners.remove(recordingRegistration);
                return;
            case 7:
                SurfaceRequestHandler surfaceRequestHandler = (SurfaceRequestHandler) this.target;
                surfaceRequestHandler.surfaceListener.setSurface((Surface) this.argument);
                return;
            case 8:
                AudioSource audioSource = (AudioSource) this.target;
                EncoderInput encoderInput = (EncoderInput) this.argument;
                // The ordinal of the source state picks the branch. Ordinals 0 and 1 accept a new
                // encoder input, which is set only when it differs from the current one. Ordinal 2
                // fails with an AssertionError. Any other ordinal is ignored.
                int ordinal = audioSource.state.ordinal();
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        throw new AssertionError("AudioSource is released");
                    }
                    return;
                } else {
                    if (audioSource.input != encoderInput) {
                        audioSource.setInput(encoderInput);
                        return;
                    }
                    return;
                }
            case 9:
                AudioSource audioSource2 = (AudioSource) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                audioSource2.getClass();
                // The whole release is inside a try, so any failure goes to the callback's onError
                // instead of escaping run(). Success is still reported when the state was not 0 or
                // 1 and nothing was released.
                try {
                    int ordinal2 = audioSource2.state.ordinal();
                    if (ordinal2 == 0 || ordinal2 == 1) {
                        // The encoder input is detached and the stop signal flagged before any
                        // audio resource is freed.
                        audioSource2.setInput(null);
                        audioSource2.stopSignal.released.getAndSet(true);
                        AudioRecordHolder audioRecordHolder = audioSource2.recordHolder;
                        // getAndSet lets only the first caller that marks the holder released go
                        // on to release the audio record, so the record is released at most once.
                        if (!audioRecordHolder.released.getAndSet(true)) {
                            int i = Build.VERSION.SDK_INT;
                            AudioRecord audioRecord = audioRecordHolder.record;
                            // On API level 29 and above the holder may carry a registered
                            // callback, and that callback is unregistered before the record is
                            // released.
                            if (i >= 29) {
                                AudioCallback audioCallback = audioRecordHolder.audioCallback;
                                if (audioCallback != null) {
                                    AudioHelper.unregisterCallback(audioRecord, audioCallback);
                                }
                            }
                            audioRecord.release();
                        }
                        audioSource2.releaseResources();
                        // The state becomes released only after the record and the other resources
                        // have been freed.
                        audioSource2.setState(AudioSourceState.RELEASED);
                    }
                    resultCallback.onSuccess(null);
                    return;
                } catch (Throwable th) {
                    resultCallback.onError(th);
                    return;
                }
            case 10:
                CompanySheetBinding companySheetBinding = (CompanySheetBinding) this.target;
                Throwable th2 = (Throwable) this.argument;
                companySheetBinding.getClass();
                // Every error is logged, but only an AudioSourceException is passed on to the
                // binding's callback. Other throwables stop at the log.
                Logger2.error("Recorder", "Error occurred after audio source started.", th2);
                if (th2 instanceof AudioSourceException) {
                    ((ResultConsumer) companySheetBinding.callback).accept(th2);
                    return;
                }
                return;
            case 11:
                EncoderInternal encoderInternal2 = (EncoderInternal) this.target;
                encoderInternal2.callbacks.remove((CodecCallback) this.argument);
                return;
            case 12:
                EncoderInternal encoderInternal3 = (EncoderInternal) this.target;
                encoderInternal3.listeners.remove((ResultCallback) this.argument);
                return;
            case 13:
                ((UseCase) ((Map.Entry) this.target).getKey()).onResult((Result) this.argument);
                return;
            case 14:
                ((UseCase) this.target).onResult((Result) this.argument);
                return;
            case 15:
                CallbackRegistry callbackRegistry = (CallbackRegistry) this.target;
                UseCase useCase = (UseCase) this.argument;
                Map map = callbackRegistry.callbacks;
                // getClass() throws NullPointerException for a null use case before the map is
                // touched.
                useCase.getClass();
                map.remove(useCase);
                return;
            case 16:
                CodecAdapter codecAdapter = (CodecAdapter) this.target;
                Throwable codecException = (MediaCodec.CodecException) this.argument;
                EncoderInternal encoderInternal4 = codecAdapter.encoder;
                // The encoder state's ordinal decides what happens. Ordinals 0, 7 and 8 ignore the
                // codec error. Ordinals 1 to 6 record it as error type 1 with the exception's
                // message. Any ordinal outside 0 to 8 throws IllegalStateException.
                switch (encoderInternal4.state.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        encoderInternal4.setError(1, codecException.getMessage(), codecException);
                        return;
                    default:
                        throw new IllegalStateException("Unknown state: " + encoderInternal4.state);
                }
            case 17:
                CodecAdapter codecAdapter2 = (CodecAdapter) this.target;
                MediaFormat mediaFormat = (MediaFormat) this.argument;
                // A format change that arrives after the adapter was reset is only logged and goes
                // no further.
                if (codecAdapter2.isReset) {
                    Logger2.warn(codecAdapter2.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                EncoderInternal encoderInternal5 = codecAdapter2.encoder;
                // The same ordinal split as action 16 applies: ordinals 0, 7 and 8 ignore the
                // format change, ordinals 1 to 6 pass it on, and any other ordinal throws.
                switch (encoderInternal5.state.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        EncoderSink sink;
                        Executor executor;
                        // The sink and executor are read together under the encoder lock so they
                        // form a matching pair. The action 18 task is then posted outside the
                        // lock.
                        synchronized (encoderInternal5.lock) {
                            sink = encoderInternal5.sink;
                            executor = encoderInternal5.executor;
                        }
                        try {
                            executor.execute(new SwitchRunnable(18, sink, mediaFormat));
                            return;
                        } catch (RejectedExecutionException e) {
                            Logger2.error(codecAdapter2.encoder.tag, "Unable to post to the supplied executor.", e);
                            return;
                        }
                    default:
                        throw new IllegalStateException("Unknown state: " + codecAdapter2.encoder.state);
                }
            case 18:
                EncoderSink encoderSink = (EncoderSink) this.target;
                // The format reaches the sink wrapped in a callback dispatcher with code 15, not
                // as a bare MediaFormat.
                encoderSink.onFormatChanged(new CallbackDispatcher(15, (MediaFormat) this.argument));
                return;
            case 19:
                EncoderSink encoderSink2 = (EncoderSink) this.target;
                encoderSink2.onFrame((EncodedFrame) this.argument);
                return;
            case 20:
                SurfaceHolder2 surfaceHolder2 = (SurfaceHolder2) this.target;
                surfaceHolder2.setSurface((Surface) this.argument);
                return;
            case 21:
                PipelineStage pipelineStage = (PipelineStage) this.target;
                SurfaceRequest surfaceRequest2 = (SurfaceRequest) this.argument;
                pipelineStage.pipeline.surfaceSession.onRequest(surfaceRequest2);
                return;
            case 22:
                SurfaceSession surfaceSession = (SurfaceSession) this.target;
                SurfaceRequest surfaceRequest3 = (SurfaceRequest) this.argument;
                SurfaceRequest surfaceRequest4 = surfaceSession.currentRequest;
                // The current request and surface are cleared only when the finishing request is
                // still the current one, so a newer request that replaced it keeps its surface.
                if (surfaceRequest4 != null && surfaceRequest4 == surfaceRequest3) {
                    surfaceSession.currentRequest = null;
                    surfaceSession.surface = null;
                }
                PipelineCleanup pipelineCleanup = surfaceSession.cleanup;
                // Any pending cleanup runs once and is then dropped, whether or not the finishing
                // request matched.
                if (pipelineCleanup != null) {
                    pipelineCleanup.run();
                    surfaceSession.cleanup = null;
                    return;
                }
                return;
            case 24:
                ((TypefaceHolder) this.target).onTypefaceLoaded((Typeface) this.argument);
                return;
            case 25:
                ConditionHolder conditionHolder = (ConditionHolder) this.target;
                Consumer2 consumer2 = (Consumer2) this.argument;
                int value;
                // The value is copied under the holder's lock, and the consumer is called only
                // after the lock is released.
                synchronized (conditionHolder.lock) {
                    value = conditionHolder.value;
                }
                consumer2.accept(value);
                return;
            case 26:
                ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this.target;
                PlaybackInfoUpdate playbackInfoUpdate = (PlaybackInfoUpdate) this.argument;
                // Each update states how many operations it accounts for, and the pending count
                // drops by that many. For example, 3 pending minus an update covering 2 leaves 1,
                // so nothing is published yet. A later update covering 1 brings the count to 0 and
                // publishes.
                int i2 = exoPlayerImpl.pendingOperations - playbackInfoUpdate.operationCount;
                exoPlayerImpl.pendingOperations = i2;
                // Reasons are stored even while operations are still pending. When the count
                // reaches zero, the last reasons stored are the ones applied.
                if (playbackInfoUpdate.hasDiscontinuity) {
                    exoPlayerImpl.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason;
                    exoPlayerImpl.hasPendingDiscontinuity = true;
                }
                if (playbackInfoUpdate.hasPlayWhenReadyReason) {
                    exoPlayerImpl.pendingPlayWhenReadyReason = playbackInfoUpdate.playWhenReadyReason;
                }
                if (i2 == 0) {
                    Timeline timeline = playbackInfoUpdate.position.timeline;
                    // When the timeline changes from non-empty to empty, the pending index goes
                    // back to -1 and the pending position to 0.
                    if (!exoPlayerImpl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        exoPlayerImpl.pendingIndex = -1;
                        exoPlayerImpl.pendingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        // A non-empty timeline is cast to a playlist timeline whose windows must
                        // match the media period holders one to one. A size mismatch fails the
                        // precondition. Otherwise each holder gets the window at its own index.
                        List asList = Arrays.asList(((PlaylistTimeline) timeline).windows);
                        Preconditions.checkArgument(asList.size() == exoPlayerImpl.mediaPeriodHolders.size());
                        for (int i3 = 0; i3 < asList.size(); i3++) {
                            ((MediaPeriodHolder) exoPlayerImpl.mediaPeriodHolders.get(i3)).timeline = (Timeline) asList.get(i3);
                        }
                    }
                    boolean discontinuity = true;
                    // This position is passed on unchanged when no discontinuity is reported.
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (exoPlayerImpl.hasPendingDiscontinuity) {
                        // A pending discontinuity is dropped when the update lands on the same
                        // period and the same position as the requested content position already
                        // in playback info. For example, the same period id with 5,000,000 on both
                        // sides reports no discontinuity.
                        if (playbackInfoUpdate.position.periodId.equals(exoPlayerImpl.playbackInfo.periodId) && playbackInfoUpdate.position.positionUs == exoPlayerImpl.playbackInfo.requestedContentPositionUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // For content in a non-empty timeline, the period's offset in its
                            // window is added. For example, positionUs 2,000,000 with
                            // positionInWindowUs 10,000,000 gives 12,000,000. Ads and empty
                            // timelines use the raw position.
                            if (!timeline.isEmpty() && !playbackInfoUpdate.position.periodId.isAd()) {
                                MediaItemPosition mediaItemPosition = playbackInfoUpdate.position;
                                MediaPeriodId mediaPeriodId = mediaItemPosition.periodId;
                                long j = mediaItemPosition.positionUs;
                                Object periodUid = mediaPeriodId.periodUid;
                                Period period = exoPlayerImpl.tempPeriod;
                                timeline.getPeriodByUid(periodUid, period);
                                discontinuityPositionUs = j + period.positionInWindowUs;
                            } else {
                                discontinuityPositionUs = playbackInfoUpdate.position.positionUs;
                            }
                        }
                    } else {
                        discontinuity = false;
                    }
                    // The pending flag is cleared on every path before the update is applied, so
                    // one pending discontinuity is reported at most once.
                    exoPlayerImpl.hasPendingDiscontinuity = false;
                    exoPlayerImpl.updatePlaybackInfo(playbackInfoUpdate.position, 1, exoPlayerImpl.pendingPlayWhenReadyReason, discontinuity, exoPlayerImpl.pendingDiscontinuityReason, discontinuityPositionUs, -1, false);
                    return;
                }
                return;
            case 27:
                PlayerInternal playerInternal = (PlayerInternal) this.target;
                PlayerMessage playerMessage = (PlayerMessage) this.argument;
                // getClass() throws NullPointerException for a null player before the message is
                // read.
                playerInternal.getClass();
                try {
                    // A message cancelled before delivery is dropped, unprocessed.
                    synchronized (playerMessage) {
                        if (playerMessage.isCanceled) return;
                    }
                    // markProcessed(true) runs in finally, so the message is marked processed
                    // whether handleMessage returns normally or throws.
                    try {
                        playerMessage.target.handleMessage(playerMessage.type, playerMessage.payload);
                        return;
                    } finally {
                        playerMessage.markProcessed(true);
                    }
                } catch (PlayerMessageException e2) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e2);
                    throw new RuntimeException(e2);
                }
            case 28:
                AnimationCallback animationCallback = (AnimationCallback) this.target;
                String str = (String) this.argument;
                Analytics analytics = (Analytics) animationCallback.analytics;
                EventDispatcher eventDispatcher = (EventDispatcher) analytics.owner.eventDispatcher;
                EventTime eventTime = eventDispatcher.currentEventTime();
                // The string is sent as event code 1012, stamped with the dispatcher's current
                // event time, inside a media session task created with code 0.
                eventDispatcher.sendEvent(eventTime, 1012, new MediaSessionTask(eventTime, str, 0));
                return;
            default:
                AudioTrack audioTrack = (AudioTrack) this.target;
                j0_2 conferenceSession = (j0_2) this.argument;
                Object lock = AudioTrackHolder.lock;
                try {
                    // Flush comes before release. The finally block still runs the follow-up call
                    // and lowers the shared count if either one throws.
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    conferenceSession.T();
                    // The shared executor is shut down once the last pending release has finished.
                    synchronized (AudioTrackHolder.lock) {
                        int i4 = AudioTrackHolder.refCount - 1;
                        AudioTrackHolder.refCount = i4;
                        // For example, a count of 1 falls to 0 on this release, so the shared
                        // executor is shut down and its field is set to null. A count of 2 falls
                        // to 1 and leaves the executor running.
                        if (i4 == 0) {
                            AudioTrackHolder.executor.shutdown();
                            AudioTrackHolder.executor = null;
                        }
                    }
                }
        }
    }
}

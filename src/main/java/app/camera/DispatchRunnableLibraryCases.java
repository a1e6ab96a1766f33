package app.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.media.MediaCodec;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import com.hivemq.client.internal.mqtt.handler.disconnect.MqttDisconnectHandler;
import com.hivemq.client.internal.mqtt.message.disconnect.MqttDisconnect;
import com.hivemq.client.internal.rx.CompletableFlow;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.ChooseProductActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import analytics.EventDispatcher;
import analytics.EventInvocation;
import analytics.EventTime;
import analytics.PeriodQueue;
import analytics.iInternalEventListener;
import app.ads.ProductDetails;
import app.ads.RemoteMedia;
import app.callbacks.ProductListCallback;
import app.callbacks.ProductLoadCallback;
import app.callbacks.SecondaryPresentation;
import app.callbacks.ShareResponseCallback;
import app.pipeline.PipelineInput;
import app.pipeline.PipelineRequest;
import app.pipeline.PipelineTask;
import app.pipeline.SwitchRunnable;
import audio.AudioInput;
import camera2.SessionCallbackCompat;
import camera2.SessionCallbackWrapper;
import collect.ImmutableList;
import collect.ListBuilder;
import collect.MediaList;
import common.Logger2;
import completer.ResultCompleter;
import concurrent.ThreadConfig;
import concurrent.ThreadConfigs;
import core.CameraControlException;
import core.SurfaceRequest;
import core.ZoomTarget;
import database.QueryInterceptor;
import encoder.CallbackRegistry;
import encoder.CodecAdapter;
import encoder.EncoderInternal;
import encoder.EncoderSink;
import encoder.EncoderState;
import encoder.SinkRunnable;
import encoder.SurfaceInput;
import events.EventReceiver;
import events.EventTarget;
import holders.AnimationCallback;
import holders.CompanyListBinding;
import holders.CompanySheetBinding;
import holders.EntryProcessor;
import holders.PendingTask;
import impl.CaptureListener;
import impl.LiveObserver;
import impl.UseCase;
import impl.UseCaseGroup;
import impl.UseCaseGroupImpl;
import intrinsics.Requirements;
import media.MediaSourceHolder;
import media.PlaybackCallback;
import observers.EncoderObserver;
import platform.BuildInfo;
import playback.Analytics;
import playback.DecoderStats;
import playback.PlayerCore;
import playback.PlayerInternals;
import playback.QueueUpdateTask;
import preview.PipelineCleanup;
import preview.SurfaceCallbackState;
import preview.SurfaceViewPreview;
import service.IntentHandler;
import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;
import state.ZoomValue;
import support.AsyncSupport;
import support.FloatUtils;
import tasks.TaskCompletion;
import threading.ThreadChecks;
import validation.Validator;
import video.TaskHolder;
import video.TaskOwner;
import vision.frame.MultiTypeHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Library copies cut unchanged from DispatchRunnable: cases 0-2, 4-25 of run() and the
 * constructor that fixes type 11: private lambdas of camera-camera2, CameraX core, camera-video,
 * camera-view, emoji2, media3 (analytics, MediaSourceList, event dispatchers), Room,
 * firebase-messaging and hivemq.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are DispatchRunnable's.
 */
public final class DispatchRunnableLibraryCases implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;
    public final Object extra;

    public DispatchRunnableLibraryCases(Object target, Object value, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }


    /**
     * Fixes type 11; the use case goes into extra and the executor into value.
     */
    public DispatchRunnableLibraryCases(CallbackRegistry callbackRegistry, UseCase useCase, Executor executor) {
        this.type = 11;
        this.target = callbackRegistry;
        this.extra = useCase;
        this.value = executor;
    }


    @Override
    public final void run() {
        // Counter used only by the default branch.
        int i = 0;
        switch (this.type) {
            case 0:
                CameraController cameraController = (CameraController) this.target;
                Executor executor = (Executor) this.value;
                CaptureListener captureListener = (CaptureListener) this.extra;
                CallbackSet callbackSet = cameraController.callbackSet;
                ((Set) callbackSet.callbacks).add(captureListener);
                ((Map) callbackSet.executors).put(captureListener, executor);
                return;
            case 1:
                ZoomController zoomController = (ZoomController) this.target;
                ResultCompleter completer = (ResultCompleter) this.value;
                ZoomTarget zoomTarget = (ZoomTarget) this.extra;
                ZoomValue zoomValue;
                // While the camera is inactive the zoom resets to 1.0 and the request fails; the
                // new target is not applied.
                if (!zoomController.active) {
                    // The ratio is set and read back under the state lock, so the snapshot
                    // reflects the reset.
                    synchronized ((ZoomStateHolder) zoomController.zoomState) {
                        ((ZoomStateHolder) zoomController.zoomState).setZoomRatio(1.0f);
                        zoomValue = ZoomValue.of((ZoomStateHolder) zoomController.zoomState);
                    }
                    zoomController.updateState(zoomValue);
                    completer.setException(new CameraControlException("Camera is not active."));
                } else {
                    // State is updated before the zoom is applied, then the session config is
                    // refreshed.
                    zoomController.updateState(zoomTarget);
                    ((ZoomImpl) zoomController.impl).applyZoom(zoomTarget.getValue(), completer);
                    ((CameraController) zoomController.cameraControl).updateSessionConfig();
                }
                return;
            case 2:
                SessionCallbackWrapper callbackWrapper = (SessionCallbackWrapper) this.target;
                SessionCallbackCompat.onSurfacePrepared(callbackWrapper.wrapped, (CameraCaptureSession) this.value, (Surface) this.extra);
                return;
            case 4:
                AnimationCallback observerHost = (AnimationCallback) this.target;
                LiveObserver oldObserver = (LiveObserver) this.value;
                LiveObserver newObserver = (LiveObserver) this.extra;
                // The old observer is removed before the new one is added, so only one stays
                // attached; a null old observer skips removal.
                if (oldObserver != null) {
                    ((androidx.lifecycle.f0_2) observerHost.liveData).removeObserver(oldObserver);
                }
                ((androidx.lifecycle.f0_2) observerHost.liveData).observeForever(newObserver);
                return;
            case 5:
                PipelineTask pipelineTask = (PipelineTask) this.target;
                PipelineRequest request = (PipelineRequest) this.value;
                ResultCompleter requestCompleter = (ResultCompleter) this.extra;
                pipelineTask.getClass();
                try {
                    // The completer gets null on success; a RuntimeException goes to the completer
                    // instead of the executor.
                    pipelineTask.processor.process(request);
                    requestCompleter.set(null);
                } catch (RuntimeException e) {
                    requestCompleter.setException(e);
                }
                return;
            case 6:
                PendingTask pendingTask = (PendingTask) this.target;
                ResultCompleter taskCompleter = (ResultCompleter) this.value;
                pendingTask.getClass();
                try {
                    Validator.check(pendingTask.target);
                    throw null;
                } catch (Exception e) {
                    taskCompleter.setException(e);
                }
                return;
            case 7:
                ((EntryProcessor) this.target).processEntry((PipelineInput) this.value, (Map.Entry) this.extra);
                return;
            case 8:
                AtomicBoolean cancelled = (AtomicBoolean) this.target;
                UseCaseGroup useCaseGroup = (UseCaseGroupImpl) this.value;
                CaptureListener removedListener = (CaptureListener) this.extra;
                ThreadConfig mainConfig = ThreadConfigs.mainConfig;
                // Must run on the main thread; the flag is set before the listener is removed from
                // the parent's callbacks and the pending callbacks.
                AsyncSupport.checkState("Surface update cancellation should only occur on main thread.", ThreadChecks.isMainThread());
                cancelled.set(true);
                ((List) useCaseGroup.parent.callbacks).remove(removedListener);
                useCaseGroup.pendingCallbacks.remove(removedListener);
                return;
            case 9:
                AudioInput audioInput = (AudioInput) this.target;
                Executor callbackExecutor = (Executor) this.value;
                CompanySheetBinding audioCallback = (CompanySheetBinding) this.extra;
                // Registration happens only at ordinal 0; ordinals 1 and 2 throw, and any other
                // ordinal leaves the callback unchanged.
                int ordinal = audioInput.state.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw new AssertionError("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    audioInput.callbackExecutor = callbackExecutor;
                    audioInput.callback = audioCallback;
                }
                return;
            case 10:
                EncoderInternal encoderInternal = (EncoderInternal) this.target;
                List stopList = (List) this.value;
                Runnable onStopped = (Runnable) this.extra;
                // In ERROR state the codec is left alone, but onStopped still runs and the state
                // handling below still applies.
                if (encoderInternal.state != EncoderState.ERROR) {
                    if (!stopList.isEmpty()) {
                        Logger2.log(3, encoderInternal.tag);
                    }
                    boolean surfaceInput = encoderInternal.input instanceof SurfaceInput;
                    MediaCodec mediaCodec = encoderInternal.mediaCodec;
                    // A surface input that has not reached end of stream is flushed instead of
                    // stopped, and flushed keeps the codec from being reset below.
                    if (surfaceInput && !encoderInternal.endOfStream) {
                        mediaCodec.flush();
                        encoderInternal.flushed = true;
                    } else {
                        mediaCodec.stop();
                    }
                }
                if (onStopped != null) {
                    onStopped.run();
                }
                // A pending release takes priority. Otherwise the encoder returns to CONFIGURED,
                // and a pending start is replayed, with pause after start for the paused variant.
                EncoderState previousState = encoderInternal.state;
                if (previousState == EncoderState.PENDING_RELEASE) {
                    encoderInternal.release();
                } else {
                    if (!encoderInternal.flushed) {
                        encoderInternal.resetCodec();
                    }
                    encoderInternal.setState(EncoderState.CONFIGURED);
                    if (previousState == EncoderState.PENDING_START || previousState == EncoderState.PENDING_START_PAUSED) {
                        encoderInternal.start();
                        if (previousState == EncoderState.PENDING_START_PAUSED) {
                            encoderInternal.pause();
                        }
                    }
                }
                return;
            case 11:
                CallbackRegistry callbackRegistry = (CallbackRegistry) this.target;
                UseCase useCase = (UseCase) this.extra;
                Executor executor3 = (Executor) this.value;
                Map callbacks = callbackRegistry.callbacks;
                // getClass throws on a null use case or executor before the map changes.
                useCase.getClass();
                executor3.getClass();
                callbacks.put(useCase, executor3);
                EncoderObserver observer = callbackRegistry.observer;
                // The observer is posted on the use case's own executor right after registration.
                executor3.execute(new SwitchRunnable(14, useCase, observer));
                return;
            case 12:
                CodecAdapter codecAdapter = (CodecAdapter) this.target;
                Executor executor5 = (Executor) this.value;
                EncoderSink encoderSink = (EncoderSink) this.extra;
                EncoderInternal encoderInternal2 = codecAdapter.encoder;
                // Nothing is posted in ERROR state, and an executor rejection is logged, not
                // thrown.
                if (encoderInternal2.state != EncoderState.ERROR) {
                    try {
                        Objects.requireNonNull(encoderSink);
                        executor5.execute(new SinkRunnable(encoderSink, 2));
                    } catch (RejectedExecutionException e2) {
                        Logger2.warn(encoderInternal2.tag, "Unable to post to the supplied executor.", e2);
                    }
                }
                return;
            case 13:
                SurfaceViewPreview surfaceViewPreview = (SurfaceViewPreview) this.target;
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.value;
                PipelineCleanup pipelineCleanup = (PipelineCleanup) this.extra;
                SurfaceCallbackState callbackState = surfaceViewPreview.surfaceCallback;
                SurfaceRequest surfaceRequest2 = callbackState.surfaceRequest;
                // A request already held is cancelled before the new one replaces it.
                if (surfaceRequest2 != null) {
                    Objects.toString(surfaceRequest2);
                    Logger2.log(3, "SurfaceViewImpl");
                    callbackState.surfaceRequest.cancel();
                }
                // A pending invalidation is consumed here: the new request is cancelled and never
                // stored.
                if (callbackState.invalidated) {
                    callbackState.invalidated = false;
                    surfaceRequest.cancel();
                    surfaceRequest.cancelCompleter.set(null);
                    return;
                }
                callbackState.surfaceRequest = surfaceRequest;
                callbackState.cleanup = pipelineCleanup;
                Size size = surfaceRequest.resolution;
                callbackState.targetSize = size;
                // When attachSurface returns false the request stays stored, and the view's holder
                // is sized to the requested resolution.
                callbackState.surfaceAttached = false;
                if (!callbackState.attachSurface()) {
                    Logger2.log(3, "SurfaceViewImpl");
                    callbackState.preview.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    return;
                }
                return;
            case 14:
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.target;
                AsyncSupport loadCallback = (AsyncSupport) this.value;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                multiTypeHolder.getClass();
                try {
                    androidx.emoji2.text.h_2 fontConfig = FloatUtils.createFontConfig((Context) multiTypeHolder.delegate);
                    // A null font config goes to the catch below like any other failure.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.t_2 metadataLoader = (androidx.emoji2.text.t_2) fontConfig.a;
                    // The executor is assigned while holding the lock on d.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    fontConfig.a.c(new androidx.emoji2.text.n_2(loadCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            case 15:
                QueueUpdateTask queueUpdateTask = (QueueUpdateTask) this.target;
                ListBuilder listBuilder = (ListBuilder) this.value;
                PeriodId currentPeriod = (PeriodId) this.extra;
                queueUpdateTask.getClass();
                MediaList mediaList = listBuilder.build();
                EventDispatcher emvdispatcher = (EventDispatcher) queueUpdateTask.dispatcher;
                MediaSourceHolder msHolder = emvdispatcher.mediaSource;
                msHolder.getClass();
                PeriodQueue queManager = emvdispatcher.periodQueue;
                queManager.getClass();
                // The periods are replaced by a copy. firstPeriod and readingPeriod change only
                // for a non-empty list, so an empty list keeps the old values.
                queManager.periods = ImmutableList.copyOf(mediaList);
                if (!mediaList.isEmpty()) {
                    queManager.firstPeriod = (PeriodId) mediaList.get(0);
                    currentPeriod.getClass();
                    queManager.readingPeriod = currentPeriod;
                }
                // playingPeriod is resolved only when unset, so an existing playing period
                // survives the update.
                if (queManager.playingPeriod == null) {
                    queManager.playingPeriod = PeriodQueue.resolvePeriod(msHolder, queManager.periods, queManager.firstPeriod, queManager.period);
                }
                queManager.update(((PlayerCore) msHolder).snapshot());
                return;
            case 16:
                CompanySheetBinding companySheetBinding3 = (CompanySheetBinding) this.target;
                Pair pair = (Pair) this.value;
                LoadInfo loadInfo = (LoadInfo) this.extra;
                iInternalEventListener eventListener = ((PlayerInternals) companySheetBinding3.player).analyticsListener;
                // The first value is unboxed to int; a null first throws NullPointerException.
                int n = (Integer) pair.first;
                PeriodId periodId = (PeriodId) pair.second;
                ((EventDispatcher) eventListener).onMediaEvent(n, periodId, loadInfo);
                return;
            case 17:
                CompanySheetBinding companySheetBinding2 = (CompanySheetBinding) this.target;
                Pair pair2 = (Pair) this.value;
                Exception exc = (Exception) this.extra;
                iInternalEventListener eventListener2 = ((PlayerInternals) companySheetBinding2.player).analyticsListener;
                int n2 = (Integer) pair2.first;
                PeriodId periodId2 = (PeriodId) pair2.second;
                ((EventDispatcher) eventListener2).onMediaError(n2, periodId2, exc);
                return;
            case 18:
                AnimationCallback animationCallback3 = (AnimationCallback) this.target;
                PlaybackCallback listener3 = (PlaybackCallback) this.value;
                DecoderStats decoderStats = (DecoderStats) this.extra;
                Analytics analytics2 = (Analytics) animationCallback3.analytics;
                int version = BuildInfo.version;
                analytics2.getClass();
                PlayerCore player2 = ((Analytics) animationCallback3.analytics).player;
                player2.getClass();
                EventDispatcher emptyCallback2 = (EventDispatcher) player2.eventDispatcher;
                EventTime eventTime = emptyCallback2.createEventTime();
                // Same path as case 22 except for the event id and the last EventInvocation
                // argument.
                emptyCallback2.sendEvent(eventTime, 1009, new EventInvocation(eventTime, listener3, decoderStats, 1));
                return;
            case 19:
                EventTarget eventTarget = (EventTarget) this.target;
                EventReceiver receiver = (EventReceiver) this.value;
                Exception exc2 = (Exception) this.extra;
                receiver.onMediaError(eventTarget.windowIndex, eventTarget.periodId, exc2);
                return;
            case 20:
                MediaEventSource mediaEventSource = (MediaEventSource) this.target;
                SourceEventListener sourceListener = (SourceEventListener) this.value;
                LoadInfo loadInfo3 = (LoadInfo) this.extra;
                sourceListener.onMediaEvent(mediaEventSource.index, (PeriodId) mediaEventSource.periodId, loadInfo3);
                return;
            case 22:
                TaskHolder taskHolder = (TaskHolder) this.target;
                PlaybackCallback playbackCallback = (PlaybackCallback) this.value;
                DecoderStats decoderStats2 = (DecoderStats) this.extra;
                TaskOwner owner = (TaskOwner) taskHolder.owner;
                int version2 = BuildInfo.version;
                owner.getClass();
                PlayerCore player = ((Analytics) owner).player;
                player.getClass();
                EventDispatcher emptyCallback = (EventDispatcher) player.eventDispatcher;
                EventTime eventTime2 = emptyCallback.createEventTime();
                emptyCallback.sendEvent(eventTime2, 1017, new EventInvocation(eventTime2, playbackCallback, decoderStats2, 0));
                return;
            case 23:
                QueryInterceptor interceptor = (QueryInterceptor) this.target;
                String str = (String) this.value;
                List list2 = (List) this.extra;
                Requirements.checkParameter(interceptor, "this$0");
                Requirements.checkParameter(str, "$sql");
                Requirements.checkParameter(list2, "$inputArguments");
                throw null;
            case 24:
                IntentHandler intentHandler = (IntentHandler) this.target;
                Intent intent = (Intent) this.value;
                TaskCompletion completion = (TaskCompletion) this.extra;
                int flags = IntentHandler.flags;
                intentHandler.getClass();
                try {
                    intentHandler.handleIntent(intent);
                } finally {
                    // The completion is set even when handleIntent throws, and the exception still
                    // propagates.
                    completion.setResult(null);
                }
                return;
            case 25:
                MqttDisconnectHandler.e((MqttDisconnectHandler) this.target, (MqttDisconnect) this.value, (CompletableFlow) this.extra);
                return;
        }
    }
}

package app.dispatch2;

import android.app.job.JobParameters;
import android.bluetooth.BluetoothDevice;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.hivemq.client.internal.mqtt.handler.publish.incoming.MqttGlobalIncomingPublishFlow;
import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionHandler;
import com.serenegiant.bluetooth.BluetoothManager;
import com.serenegiant.net.ConnectivityHelper;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.ChooseProductActivity;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;
import app.player.CallbackDispatcher;
import checks.Requirements;
import app.ar.DialogClickListener;
import collections.ObserverIterator;
import concurrent.CancelledState;
import concurrent.ResultFuture;
import core.Analytics;
import core.ExoPlayerImpl;
import deferred.PendingHandler;
import app.media.OverlayDialogs;
import events.ErrorEvent;
import events.EventDispatcher;
import events.EventTime;
import events.MediaSessionTask;
import executors.TaskFuture;
import executors.ThreadConfig;
import futures.NotifyingFuture;
import inject.LazyProvider;
import inject.SetHolder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import listeners.ListenerEntry;
import media.Metadata;
import observers.BluetoothDeviceManager;
import observers.CommandRunner;
import observers.ObserverKey;
import observers.ObserverRegistry;
import observers.ObserverWrapper;
import observers.TableInfo;
import outcome.ResultCallback;
import player.PlayerImpl;
import providers.ValueProvider;
import requests.FutureRequest;
import results.StoppedException;
import runner.FutureHolder;
import seeking.Timeline;
import settable.BaseFuture;
import surface.SurfaceTextureTask;
import tags.WorkTag;
import tasks.TaskHolder;
import tasks.TaskOwner;
import tracking.ListenerNotifier;
import app.callbacks.ArAppointmentCallback;
import app.callbacks.ArDeferredTask;
import app.callbacks.ConnectionCallbacks;
import ui.FadeAnimationListener;
import ui.ProductsCallback;
import util.BuildInfo;

/**
 * Library copies cut unchanged from MainThreadTask: cases 0, 1, 3-15, 17, 18 and 20-24 of run():
 * private lambdas of media3 (DRM session reference, ProgressiveMediaPeriod, analytics,
 * ExoPlayerImpl, SphericalGLSurfaceView), Room, work, datatransport, firebase-components,
 * firebase-common, hivemq and the serenegiant USB library.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are MainThreadTask's.
 */
public final class MainThreadTaskLibraryCases implements Runnable {

    /**
     * Any kind without its own case, including 2, 16, 19 and anything above 28, runs the default
     * branch, which casts target to ConnectionCallbacks.
     */
    public final int kind;
    /**
     * The types of target and argument depend on kind. A mismatch fails with ClassCastException
     * only when run() executes, not at construction.
     */
    public final Object target;
    public final Object argument;

    public MainThreadTaskLibraryCases(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ReleaseHandle releaseHandle = (ReleaseHandle) this.target;
                media.PlaybackCallback playbackCallback = (media.PlaybackCallback) this.argument;
                Dispatcher dispatcher = releaseHandle.owner;
                // A handle is only created while the dispatcher has a nonzero active count and
                // this handle is unreleased. Otherwise the task does nothing.
                if (dispatcher.activeCount != 0 && !releaseHandle.released) {
                    Looper looper = dispatcher.looper;
                    // Throws NullPointerException here if the dispatcher has no looper, before any
                    // handle is created.
                    looper.getClass();
                    ReleaseCallback releaseCallback = releaseHandle.callback;
                    Handle handle = dispatcher.createHandle(looper, releaseCallback, playbackCallback, false);
                    releaseHandle.handle = handle;
                    // The handle is stored on releaseHandle before it is registered, so whatever
                    // walks the dispatcher's handles finds it filled in.
                    dispatcher.handles.add(releaseHandle);

                    return;
                }
                return;
            case 1:
                PlayerImpl player = (PlayerImpl) this.target;
                Timeline timeline = (Timeline) this.argument;
                // While streamInfo is set, the stored timeline is replaced by an unset one, but
                // the duration below still comes from the incoming timeline.
                Timeline seekTimeline = player.streamInfo == null ? timeline : new seeking.UnsetTimeline(-Long.MAX_VALUE);
                player.timeline = seekTimeline;
                player.durationUs = timeline.getDurationUs();
                boolean isLive = true;
                // Live means length not known and duration equal to the -Long.MAX_VALUE sentinel.
                // For example, a duration of 5_000_000 gives live false and dataType 1.
                if (player.lengthKnown || timeline.getDurationUs() != -Long.MAX_VALUE) {
                    isLive = false;
                }
                player.live = isLive;
                player.dataType = isLive ? 7 : 1;
                player.listener.onTimelineChanged(player.durationUs, timeline.isSeekable(), player.live);
                // maybeFinishPrepare runs only until the player is prepared. Later timeline
                // changes just notify the listener.
                if (player.prepared) {
                    return;
                }
                player.maybeFinishPrepare();
                return;
            case 3:
                TaskHolder holder = (TaskHolder) this.target;
                Exception exception = (Exception) this.argument;
                TaskOwner owner = (TaskOwner) holder.owner;
                int sdkInt = BuildInfo.SDK_INT;
                EventDispatcher eventDispatcher = (EventDispatcher) ((Analytics) owner).player.collector;
                // One event time is used for both the send and the event object, so they carry the
                // same timestamp.
                EventTime eventTime = eventDispatcher.createEventTime();
                eventDispatcher.sendEvent(eventTime, 1030, new ErrorEvent(eventTime, exception, 0));
                return;
            case 4:
                TaskHolder holder2 = (TaskHolder) this.target;
                Metadata metadata = (Metadata) this.argument;
                TaskOwner owner2 = (TaskOwner) holder2.owner;
                int sdkInt2 = BuildInfo.SDK_INT;
                ExoPlayerImpl player2 = ((Analytics) owner2).player;
                // The metadata is stored on the player before the event is queued, so it is
                // already in place when listeners are reached.
                player2.metadata = metadata;
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(25, metadata);
                player2.listeners.queueEvent(25, callbackDispatcher);
                return;
            case 5:
                TaskHolder holder3 = (TaskHolder) this.target;
                String str = (String) this.argument;
                TaskOwner owner3 = (TaskOwner) holder3.owner;
                int sdkInt3 = BuildInfo.SDK_INT;
                EventDispatcher eventDispatcher2 = (EventDispatcher) ((Analytics) owner3).player.collector;
                EventTime eventTime2 = eventDispatcher2.createEventTime();
                eventDispatcher2.sendEvent(eventTime2, 1019, new MediaSessionTask(eventTime2, str, 1));
                return;
            case 6:
                SurfaceTextureTask holder4 = (SurfaceTextureTask) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                SurfaceTexture previousTexture = holder4.texture;
                Surface previousSurface = holder4.surface;
                Surface surface = new Surface(surfaceTexture);
                holder4.texture = surfaceTexture;
                holder4.surface = surface;
                // The new surface goes to every listener before the old texture and surface are
                // released, so no player is left on a released surface. The CopyOnWriteArrayList
                // iterator walks a snapshot.
                Iterator it = ((CopyOnWriteArrayList<Analytics>) holder4.listeners).iterator();
                while (it.hasNext()) {
                    Analytics analytics = (Analytics) it.next();
                    analytics.player.setVideoSurface(surface);
                }
                if (previousTexture != null) {
                    previousTexture.release();
                }
                if (previousSurface != null) {
                    previousSurface.release();
                    return;
                }
                return;
            case 7:
                BluetoothDeviceManager bluetoothDeviceManager = (BluetoothDeviceManager) this.target;
                String[] tables = (String[]) this.argument;
                int version = TableInfo.VERSION;
                Requirements.requireParameter(bluetoothDeviceManager, "this$0");
                Requirements.requireParameter(tables, "$tables");
                ObserverRegistry observerRegistry = (ObserverRegistry) bluetoothDeviceManager.registry;
                String[] copyOf = Arrays.copyOf(tables, tables.length);
                observerRegistry.getClass();
                Requirements.requireParameter(copyOf, "tables");
                // The observer map is iterated under its own lock, so code that locks the same map
                // cannot change it mid-walk.
                synchronized (observerRegistry.observers) {
                    ObserverIterator observerIterator = (ObserverIterator) observerRegistry.observers.iterator();
                    while (observerIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) observerIterator.next();
                        Requirements.requireValue(entry, "(observer, wrapper)");
                        ObserverKey observer = (ObserverKey) entry.getKey();
                        ObserverWrapper wrapper = (ObserverWrapper) entry.getValue();
                        observer.getClass();
                    }
                }
                return;
            case 8:
                Runnable runnable = (Runnable) this.target;
                CommandRunner commandRunner = (CommandRunner) this.argument;
                Requirements.requireParameter(runnable, "$command");
                Requirements.requireParameter(commandRunner, "this$0");
                // scheduleNext runs in finally, so a command that throws still lets the next one
                // be scheduled. The exception still propagates.
                try {
                    runnable.run();
                    return;
                } finally {
                    commandRunner.scheduleNext();
                }
            case 9:
                ResultTask task = (ResultTask) this.target;
                Future future = (NotifyingFuture) this.argument;
                // The future is cancelled, possibly interrupting it, only when the task's result
                // is in the cancelled state.
                if (task.result.value instanceof CancelledState) {
                    future.cancel(true);
                    return;
                }
                return;
            case 10:
                List list = (List) this.target;
                ListenerNotifier notifier = (ListenerNotifier) this.argument;
                Requirements.requireParameter(list, "$listenersList");
                Requirements.requireParameter(notifier, "this$0");
                Iterator listenerIterator = list.iterator();
                while (listenerIterator.hasNext()) {
                    ListenerEntry listenerEntry = (ListenerEntry) listenerIterator.next();
                    // lastValue is set before onChanged, so a listener reading its own entry sees
                    // the value it is being told about.
                    Object value = listenerEntry.lastValue = notifier.currentState;
                    listenerEntry.onChanged(listenerEntry.key, value);
                }
                return;
            case 11:
                FutureRequest request = (FutureRequest) this.target;
                ResultFuture resultFuture = (ResultFuture) this.argument;
                // A cancelled request never reaches startWork. Its result future is cancelled
                // instead.
                if (!(request.future.value instanceof CancelledState)) {
                    resultFuture.setFuture(request.delegate.startWork());
                    return;
                } else {
                    resultFuture.cancel(true);
                    return;
                }
            case 12:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                NotifyingFuture innerFuture = (NotifyingFuture) this.argument;
                Requirements.requireParameter(constraintTrackingWorker, "this$0");
                Requirements.requireParameter(innerFuture, "$innerFuture");
                synchronized (constraintTrackingWorker.f) {
                    // When g is true, the worker's future completes with a StoppedException
                    // instead of following the inner future.
                    if (constraintTrackingWorker.g) {
                        ResultFuture workerFuture = constraintTrackingWorker.future;
                        Requirements.requireValue(workerFuture, "future");
                        String tag = WorkTag.TAG;
                        workerFuture.set(new StoppedException());
                        return;
                    }
                    ResultFuture pendingFuture = constraintTrackingWorker.future;
                    pendingFuture.setFuture(innerFuture);
                    return;
                }
            case 13:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int schedulerState = JobInfoSchedulerService.a;
                // Passing false to jobFinished tells the job scheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 14:
                LazyProvider lazyProvider = (LazyProvider) this.target;
                ValueProvider valueProvider = (ValueProvider) this.argument;
                // A second provide() throws, because delegate no longer equals NOT_PROVIDED after
                // the first.
                if (lazyProvider.delegate != LazyProvider.NOT_PROVIDED) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                PendingHandler pendingHandler;
                // The pending handler is taken and the delegate set under the provider's lock, so
                // other code locking the provider sees both changes together.
                synchronized (lazyProvider) {
                    pendingHandler = lazyProvider.pendingHandler;
                    lazyProvider.pendingHandler = null;
                    lazyProvider.delegate = valueProvider;
                }
                Objects.requireNonNull(pendingHandler);
                return;
            case 15:
                SetHolder setHolder = (SetHolder) this.target;
                ValueProvider supplier = (ValueProvider) this.argument;
                synchronized (setHolder) {
                    // Until values exist, suppliers are queued. Afterwards each supplier is called
                    // at once. A duplicate item leaves the set unchanged.
                    if (setHolder.values == null) {
                        setHolder.pendingProviders.add(supplier);
                        return;
                    }
                    Set set = setHolder.values;
                    Object item = supplier.get();
                    set.add(item);
                    return;
                }
            case 17:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                Runnable wrappedRunnable = (Runnable) this.argument;
                // Priority and thread policy are applied to the current thread before the runnable
                // and stay in force after it returns. A null policy leaves the thread's existing
                // policy.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                wrappedRunnable.run();
                return;
            case 18:
                Callable callable = (Callable) this.target;
                FutureHolder futureHolder = (FutureHolder) this.argument;
                // Exceptions from call() go to the future, not to the caller. Errors are not
                // caught and propagate.
                try {
                    Object result = callable.call();
                    BaseFuture taskFuture = (TaskFuture) futureHolder.future;
                    int flags = TaskFuture.FLAGS;
                    taskFuture.set(result);
                    return;
                } catch (Exception e) {
                    BaseFuture failedFuture = (TaskFuture) futureHolder.future;
                    int failedFlags = TaskFuture.FLAGS;
                    failedFuture.setException(e);
                    return;
                }
            case 20:
                SettableTask settableTask = (SettableTask) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                Objects.requireNonNull(settableTask);
                // onSuccess is inside the try, so if it throws an Exception, onFailure is called
                // after onSuccess.
                try {
                    resultCallback.onSuccess(settableTask.compute());
                    return;
                } catch (Exception e) {
                    resultCallback.onFailure(e);
                    return;
                }
            case 21:
                MqttSubscriptionHandler.e((MqttSubscriptionHandler) this.target, (MqttGlobalIncomingPublishFlow) this.argument);
                return;
            case 22:
                BluetoothManager.e((BluetoothManager) this.target, (BluetoothDevice) this.argument);
                return;
            case 23:
                BluetoothManager.a((BluetoothManager) this.target, (List) this.argument);
                return;
            case 24:
                ConnectivityHelper.a((ConnectivityHelper) this.target, (Throwable) this.argument);
                return;
        }
    }
}

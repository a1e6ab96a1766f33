package app.dispatch;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.QAlarmActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;
import com.belvodor.vypiios.activities.StreamVideoActivity;
import app.common.Lists;
import app.common.ToastUtil;
import app.util.Requirements;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import app.prefs.PreferenceQueue;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import app.callbacks.ActivityCallback;
import app.callbacks.FragmentCallback;
import app.callbacks.OrientationLockHandler;
import app.callbacks.OrientationLockTask;
import app.callbacks.OverlayCallback;
import app.callbacks.OverlayHost;
import app.callbacks.RefreshCallback;
import app.callbacks.ScreenShareListener;
import app.callbacks.ShareMediaCallback;
import app.media.CameraCapturer;
import app.media.CaptureTask;
import app.media.DialogCloser;
import app.media.FrameQueue;
import app.media.RecordingController;
import app.media.ScreenCapturer;
import app.holder.ActivityHolder;
import app.ads.Appointment;
import app.appointments.AppointmentStore;
import app.appointments.GroupAppointment;
import app.appointments.Participant;
import app.filters.AppointmentFilter;
import app.call.ApiResponseCallback;
import app.call.CaptureController;
import app.call.SessionPair;
import app.appointment.ui.InvitationViewHolder;
import app.adapters.ParticipantAdapter;
import app.ui.ExitTask;
import app.ui.LoginCallback;
import app.ui.LoginSheetFragment;
import app.ui.ProductsFragment;
import app.signaling.P2PConnection;
import app.signaling.RoomClient;
import app.peer.PcFactoryProxy;
import app.db.InvalidationMonitor;
import app.db.TableTracker;
import app.work.BackgroundWorker;
import app.work.FailureResult;
import app.work.RetryResult;
import app.work.WorkLogger;
import app.work.WorkerCreator;
import app.work.future.FutureCancellation;
import app.work.future.ResultFuture;
import app.work.future.WorkFuture;
import app.work.workers.WorkerTags;
import app.work.impl.WorkManagerCore;
import app.work.model.ConstraintTrackers;
import app.work.model.WorkSpecRecord;
import app.work.model.WorkSpecStore;
import app.work.constraints.ConstraintsWatcher;
import app.tasks.PairTask;
import app.drag.DragHelper;
import app.sheet.SettleTracker;
import app.textfield.ClearIconHandler;
import app.textfield.DropdownIconHandler;
import app.installations.InstallationsClient;
import app.messaging.ServiceBindRequest;
import app.completion.TaskState;
import app.executors.SerialExecutor;
import app.sync.SyncSession;
import app.jobs.IndexedTask;
import app.graphics.FrameBuffer;
import app.queue.QueueListener;
import app.callbacks.FragmentCallback;
import app.callbacks.OverlayCallback;
import app.callbacks.OverlayHost;
import app.callbacks.RefreshCallback;
import app.media.CameraCapturer;
import app.media.CaptureTask;
import app.ui.ProductsFragment;
import android.view.ViewGroup;

/**
 * Library copies cut unchanged from DispatchTask: cases 0-3, 5-10 and default of run() and the
 * helper resetSession() (default): private lambdas of media3-ui PlayerControlView, Room, work
 * ConstraintTrackingWorker, material SideSheetBehavior and end-icon delegates,
 * firebase-installations and firebase-messaging, and the conference SDK's p2p client
 * (resetSession). Cases 16 (overlay view removal), 25 (capturer stop flag) and 28 (products
 * reload through a presenter): constructed by no code, their holder types (OverlayCallback,
 * OverlayHost, CaptureTask, CameraCapturer, RefreshCallback, FragmentCallback,
 * ProductsFragment.presenter) exist nowhere; unidentified.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are DispatchTask's.
 */
public final class DispatchTaskLibraryCases implements Runnable {
    /**
     * Selects the branch in run(). Kinds with no case, including 4 and anything above 28, fall to
     * resetSession, so their target must be a RoomClient.
     */
    public final int kind;
    /**
     * Each branch casts this to its own type, so a target that does not match the kind throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchTaskLibraryCases(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }



    // Drops all peer connections and tells every listener that the server disconnected.
    private final void resetSession() {
        RoomClient roomClient = (RoomClient) this.target;
        // Each connection is closed while the map still holds it. The map is cleared afterwards.
        for (Iterator iterator = ((AbstractMap) roomClient.connections).keySet().iterator(); iterator.hasNext();) {
            String peerId = (String) iterator.next();
            ((P2PConnection) roomClient.connections.get(peerId)).close();
        }
        roomClient.connections.clear();
        roomClient.remoteTracks.clear();
        roomClient.pendingCandidates.clear();
        roomClient.localStream = null;
        roomClient.roomId = null;
        // Of the fields reset here, only the socket is cleared under socketLock.
        synchronized (roomClient.socketLock) {
            roomClient.socket = null;
        }
        for (SessionPair sessionPair : (List<SessionPair>) roomClient.listeners) {
            CaptureController captureController = sessionPair.room;
            ApiResponseCallback apiResponseCallback = captureController.callback;
            // The event is sent first. handleDisconnect then runs for every listener, whether or
            // not it has a callback.
            if (apiResponseCallback != null) {
                apiResponseCallback.onEvent("onServerDisconnected");
            }
            captureController.handleDisconnect();
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Only case 15 reads this. 4 is View.SYSTEM_UI_FLAG_FULLSCREEN.
        int fullscreenFlag = 4;
        String className = null;
        int zero = 0;
        int one = 1;
        switch (kind) {
            case 0:
                ((PlaybackControlView) target).refresh();
                return;
            case 1:
                {
                    // The locks are taken in the order monitor.lock, then tracker. Any other path
                    // that holds both must use the same order, or the two can deadlock.
                    InvalidationMonitor monitor = (InvalidationMonitor) target;
                    synchronized (monitor.lock) {
                        monitor.initialized = false;
                        TableTracker tracker = monitor.tableTracker;
                        synchronized (tracker) {
                            // Every triggerStates entry and needsSync change together under the
                            // tracker lock, so a reader that also locks tracker never sees one
                            // without the other.
                            Arrays.fill(tracker.triggerStates, false);
                            tracker.needsSync = true;
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Outcomes: nothing is set if worker.h already holds a FutureCancellation. A
                    // missing or empty class name, a null from createWorker or a missing work spec
                    // ends in FailureResult at the bottom. Unmet constraints give RetryResult. A
                    // started delegate returns early and hands off to the PairTask listener.
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                    if (!(worker.h.value instanceof FutureCancellation)) {
                        Object argument = worker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                        if (argument instanceof String) {
                            className = (String) argument;
                        }
                        WorkLogger logger = WorkLogger.get();
                        // Null and empty class names are treated alike.
                        if ((className == null || className.length() == 0 ? 1 : zero) != 0) {
                            logger.error(WorkerTags.TAG, "No worker to delegate to.");
                        } else {
                            Context context = worker.a;
                            WorkerParameters workerParameters = worker.e;
                            // The created worker is stored in worker.i before the null test, so it
                            // stays set for the startWork call below.
                            if ((worker.i = WorkerCreator.createWorker(context, className, workerParameters)) == null) {
                                String tag = WorkerTags.TAG;
                            } else {
                                WorkManagerCore workManager = WorkManagerCore.getInstance(worker.a);
                                WorkSpecStore workSpecStore = workManager.database.workSpecDao();
                                String workId = worker.b.a.toString();
                                WorkSpecRecord workSpec = workSpecStore.getWorkSpec(workId);
                                // A null spec falls through to the FailureResult below, not the
                                // retry path.
                                if (workSpec != null) {
                                    ConstraintTrackers trackers = workManager.trackers;
                                    ConstraintsWatcher watcher = new ConstraintsWatcher(trackers, worker);
                                    watcher.replace((Iterable) Lists.listOf(workSpec));
                                    String trackedId = worker.b.a.toString();
                                    if (watcher.areAllConstraintsMet(trackedId)) {
                                        String tag = WorkerTags.TAG;
                                        try {
                                            BackgroundWorker delegate = worker.i;
                                            Requirements.checkNotNull(delegate);
                                            WorkFuture innerFuture = delegate.startWork();
                                            // Returning here skips every result set in this
                                            // method; the listener is run on worker.b.c.
                                            PairTask listener = new PairTask(12, worker, innerFuture);
                                            innerFuture.addListener(worker.b.c, listener);
                                            return;
                                        } catch (Throwable e) {
                                            String errorTag = WorkerTags.TAG;
                                            // After a throw from startWork, worker.g chooses
                                            // RetryResult over FailureResult. It is read and the
                                            // result is set while holding worker.f.
                                            synchronized (worker.f) {
                                                if (worker.g) {
                                                    ResultFuture future = worker.h;
                                                    future.set(new RetryResult());
                                                } else {
                                                    ResultFuture future = worker.h;
                                                    future.set(new FailureResult());
                                                }
                                                return;
                                            }
                                        }
                                    }
                                    // Reached only when not all constraints are met.
                                    String tag = WorkerTags.TAG;
                                    ResultFuture future = worker.h;
                                    future.set(new RetryResult());
                                    return;
                                }
                            }
                        }
                        // Reached for an empty name, a null created worker or a missing work spec.
                        ResultFuture future = worker.h;
                        String tag = WorkerTags.TAG;
                        future.set(new FailureResult());
                    }
                    return;
                }
            case 3:
                {
                    SyncSession session = (SyncSession) target;
                    // The work is not done here. It is queued on the session's executor as
                    // IndexedTask kind 6.
                    IndexedTask task = new IndexedTask(6, session);
                    ((SerialExecutor) session.executor).enqueue(task);
                    return;
                }
            case 5:
                {
                    SettleTracker tracker = (SettleTracker) target;
                    // Cleared on every run, before settleTo may post again.
                    tracker.settlingPosted = false;
                    DragHelper dragHelper = ((SideSheetBehavior) tracker.behavior).i_3;
                    // While the drag helper still has motion left, settling continues toward the
                    // same targetState. Once it stops, behavior.a gets targetState only when
                    // behavior.h is 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.settleTo(tracker.targetState);
                    } else {
                        SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                        if (behavior.h == 2) {
                            behavior.a(tracker.targetState);
                        }
                    }
                    return;
                }
            case 6:
                ((ClearIconHandler) target).animateIcon(true);
                return;
            case 7:
                {
                    DropdownIconHandler handler = (DropdownIconHandler) target;
                    // The end icon and the cached popupShowing flag come from one isPopupShowing()
                    // read, so they cannot disagree.
                    boolean popupShowing = handler.autoCompleteTextView.isPopupShowing();
                    handler.setEndIconChecked(popupShowing);
                    handler.popupShowing = popupShowing;
                    return;
                }
            case 8:
                {
                    InstallationsClient client = (InstallationsClient) target;
                    Object lock = InstallationsClient.LOCK;
                    client.refresh(false);
                    return;
                }
            case 9:
                {
                    PreferenceQueue preferenceQueue = (PreferenceQueue) target;
                    // The lock is on the deque itself, so the items cannot change during the loop
                    // and the stored string matches one snapshot.
                    synchronized ((ArrayDeque) preferenceQueue.items) {
                        SharedPreferences.Editor editor = ((SharedPreferences) preferenceQueue.preferences).edit();
                        String key = (String) preferenceQueue.key;
                        // Every item is followed by the separator, including the last. Items a and
                        // b with separator "," give "a,b,". An empty deque stores an empty string.
                        StringBuilder builder = new StringBuilder();
                        for (String item : (ArrayDeque<String>) preferenceQueue.items) {
                            builder.append(item);
                            builder.append((String) preferenceQueue.separator);
                        }
                        // commit() writes synchronously on this thread, unlike apply().
                        editor.putString(key, builder.toString()).commit();
                    }
                    return;
                }
            case 10:
                {
                    ServiceBindRequest request = (ServiceBindRequest) target;
                    // Runs when the service took too long. The request's task is completed with a
                    // null result.
                    Log.w("FirebaseMessaging",
                            "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                    TaskState task = request.taskSource.task;
                    Object lock;
                    lock = task.lock;
                    synchronized (lock) {
                        // An already completed task is left alone, and its listeners are not
                        // flushed a second time.
                        if (task.complete) {
                            return;
                        }
                        task.complete = true;
                        task.result = null;
                    }
                    // Flushed after the lock is released, so listener code never runs while
                    // task.lock is held.
                    task.listenerQueue.flush(task);
                    return;
                }
            case 16:
                {
                    OverlayHost host = (OverlayHost) ((OverlayCallback) target).host;
                    ViewGroup container = host.container;
                    // overlayView is cleared even when there is no container to remove it from.
                    if (container != null) {
                        container.removeView(host.overlayView);
                    }
                    host.overlayView = null;
                    return;
                }
            case 25:
                ((CameraCapturer) ((CaptureTask) target).capturer).stopRequested = true;
                return;
            case 28:
                ((ProductsFragment) ((FragmentCallback) ((RefreshCallback) target).handler).fragment).presenter.reload();
                return;
            default:
                resetSession();
                return;
        }
    }
}

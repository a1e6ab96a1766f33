package fonts;

import ar.ArScreen;
import app.ads.Countdown;
import app.ads.MediaThumbnail;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.call.SocketController;
import app.call.BelvodorSocket;
import work.DispatchRegistry;
import work.StatusUpdateTask;
import work.StreamResultCallback;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.k_2;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import app.pipeline.EventListener;
import futures.ResultFuture;
import listeners.DismissListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import jobs.CompanySheetBinding;
import jobs.JobTrigger;
import jobs.ProgressCallback;
import org.json.JSONException;
import org.json.JSONObject;
import views.ResolutionUtils;
import lifecycle.RemoteSubscriber;
import app.appointment.ui.InvitationViewHolder;
import app.media.CollectionUploadTask;
import app.media.MediaUploadCallback;
import app.media.StatusCallback;
import app.media.UploadResponseListener;
import socket.Dispatcher;
import socket.ResponseCallback;
import socket.Socket;
import transports.CallbackListener;
import util.ResultConsumer;
import text.TypefaceRequest;
import handlers.MainThreadExecutor;
import encoding.Base64Codec;
import disposables.Disposable;
import disposables.DisposableSlot;
import helpers.DisposableSlots;
import schedulers.Worker;
import events.EventEmitter;
import packets.Packet;
import threads.EventLoop;
import tasks.QueuedTask;

/**
 * Library copies cut unchanged from TaskRunnable: cases 0-4, 6, 7, 10-13 and default of run(): private
 * lambdas of androidx.core's font provider (CallbackWithHandler, RequestExecutor), work
 * Processor, play-services LifecycleCallback, material HeaderBehavior, RxJava2, socket.io-client
 * and engine.io-client.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are TaskRunnable's.
 */
public final class TaskRunnableLibraryCases implements Runnable {
    public final Object arg;
    public final Object extra;
    public final Object target;
    public final int kind;


    /**
     * Stores the fields in parameter order. The trailing int is ignored.
     */
    public TaskRunnableLibraryCases(Object arg, Object extra, Object target, int kind, int i) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Rotates the arguments: the first becomes target, the second arg, the third extra. Case 2
     * relies on this so that case 1 can call arg.accept(extra).
     */
    public TaskRunnableLibraryCases(Object arg, Object extra, Object target, int kind) {
        this.kind = kind;
        this.target = arg;
        this.arg = extra;
        this.extra = target;
    }


    @Override
    public final void run() {
        // Each kind expects specific types in arg, extra and target. A mismatch throws
        // ClassCastException when that case runs.
        switch (this.kind) {
            case 0: {
                TypefaceRequest request = (TypefaceRequest) this.arg;
                Typeface typeface = (Typeface) this.extra;
                DismissListener callback = (DismissListener) request.callback;
                if (callback != null) {
                    callback.onTypefaceReady(typeface);
                }
                return;
            }
            // Here arg is the consumer and extra the value. Case 2 builds this task through the
            // rotating constructor.
            case 1:
                ((ResultConsumer) this.arg).accept(this.extra);
                return;
            // Runs the callable on the current thread, then hands the result to the handler's
            // thread. If call throws, obj stays null and the consumer receives null.
            case 2: {
                Object obj = null;
                try {
                    obj = ((Callable) this.arg).call();
                } catch (Exception e) {
                }
                ResultConsumer consumer = (ResultConsumer) this.extra;
                ((Handler) this.target).post(new TaskRunnable(this, consumer, obj, 1));
                return;
            }
            case 3: {
                // Stays true if the future is interrupted or fails, so onResult always runs.
                boolean result = true;
                try {
                    result = (Boolean) ((ResultFuture) this.target).get();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((StreamResultCallback) this.arg).onResult((CompanySheetBinding) this.extra, result);
                return;
            }
            case 4:
                ((DispatchRegistry) this.arg).dispatcher.dispatch(
                        (StatusUpdateTask) this.extra,
                        (JobTrigger) this.target);
                return;
            // Replays the lifecycle calls up to the subscriber's current state, in order. State 1
            // gets only c, state 4 gets c, f, d and g, and state 0 or below gets none.
            case 6: {
                RemoteSubscriber remoteSubscriber = (RemoteSubscriber) this.target;
                if (remoteSubscriber.state > 0) {
                    LifecycleCallback callback = (LifecycleCallback) this.arg;
                    // Stays null when there is no saved state. Otherwise it is the bundle stored
                    // under the key held in extra.
                    Bundle bundle = null;
                    Bundle savedState = remoteSubscriber.savedState;
                    if (savedState != null) {
                        bundle = savedState.getBundle((String) this.extra);
                    }
                    callback.c(bundle);
                }
                if (remoteSubscriber.state >= 2) {
                    ((LifecycleCallback) this.arg).f();
                }
                if (remoteSubscriber.state >= 3) {
                    ((LifecycleCallback) this.arg).d();
                }
                if (remoteSubscriber.state >= 4) {
                    ((LifecycleCallback) this.arg).g();
                }
                return;
            }
            // While the scroller is still moving, this applies the current Y and reposts itself
            // for the next frame. When it stops, the final steps run once. A null view or scroller
            // ends the task without doing anything.
            case 7: {
                View view = (View) this.extra;
                if (view != null) {
                    k_2 behavior = (k_2) this.target;
                    OverScroller scroller = behavior.b;
                    if (scroller != null) {
                        boolean computeScrollOffset = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout) this.arg;
                        if (computeScrollOffset) {
                            behavior.c(parent, view, behavior.b.getCurrY());
                            // Reposting this same task keeps its fields, so the loop continues
                            // until computeScrollOffset returns false.
                            ResolutionUtils.postOnNextFrame(view, this);
                        } else {
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                            AppBarLayout appBarLayout = (AppBarLayout) view;
                            baseBehavior.i(parent, appBarLayout);
                            if (appBarLayout.k) {
                                appBarLayout.d(appBarLayout.e(AppBarLayout.BaseBehavior.f(parent)));
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                DisposableSlot slot = (DisposableSlot) this.arg;
                // Schedules extra on the worker. The resulting disposable then replaces whatever
                // the slot held.
                Disposable disposable = ((Worker) this.target).schedule((Runnable) this.extra);
                DisposableSlots.replace(slot, disposable);
                return;
            }
            case 11: {
                Object[] objArr = (Object[]) this.arg;
                // This is -1 for an empty array. The length check below keeps it from being used
                // as an index.
                int length = objArr.length - 1;
                Object[] eventArgs;
                ResponseCallback acknowledgement;
                // A trailing callback is split off as the acknowledgement.
                if (objArr.length > 0 && objArr[length] instanceof ResponseCallback) {
                    // For example, ["a", ack] becomes eventArgs ["a"] with ack as the
                    // acknowledgement.
                    eventArgs = new Object[length];
                    for (int i = 0; i < length; i++) {
                        eventArgs[i] = objArr[i];
                    }
                    acknowledgement = (ResponseCallback) objArr[length];
                } else {
                    acknowledgement = null;
                    eventArgs = objArr;
                }
                Socket socket = (Socket) this.target;
                String event = (String) this.extra;
                EventLoop.exec(new QueuedTask(socket, event, eventArgs, acknowledgement, 7));
                return;
            }
            case 12: {
                Dispatcher dispatcher = (Dispatcher) this.target;
                String message = (String) this.arg;
                Runnable runnable = (Runnable) this.extra;
                // Text and binary payloads both go out as "message" packets. The runnable is
                // passed to sendPacket along with the packet.
                dispatcher.sendPacket(new Packet("message", message), runnable);
                return;
            }
            case 13: {
                Dispatcher dispatcher = (Dispatcher) this.target;
                byte[] bArr = (byte[]) this.arg;
                Runnable runnable = (Runnable) this.extra;
                dispatcher.sendPacket(new Packet("message", bArr), runnable);
                return;
            }
            default: {
                // arg must be a Dispatcher, and extra must be a non-empty array, since only its
                // first element is used.
                EventEmitter emitter = (Dispatcher) this.arg;
                CallbackListener[] transports = (CallbackListener[]) this.extra;
                emitter.emit("upgrade", transports[0]);
                return;
            }
        }
    }
}

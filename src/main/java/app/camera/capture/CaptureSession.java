/*
 * Multi-role holder whose kind decides what the five untyped Object slots hold, with each method
 * casting the slots to the types its role expects. The BelvodorOS constructor (kind 12) builds the
 * synchronized task list, main-looper Handler, timeout runnable and listener list that the
 * listener, timeout and posting methods depend on. Calling those methods on another kind fails
 * with a cast or null error. Kind 10 prepares an overlay window: the scene view, WindowManager,
 * window params, a container and its layout params.
 */
package app.camera.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.TaskType;

import com.belvodor.vypiios.BelvodorOS;
import com.google.ar.sceneform.ArSceneView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.media.QueueCleanupTask;
import app.media.SelectionListener;

import app.callbacks.DispatchRunnable;
import app.callbacks.UiActionRunnable;

public final class CaptureSession {

    // Selects the role of this instance; the meaning of the other fields depends on it.
    public final int kind;

    /**
     * For kind 12: first is the BelvodorOS, second the task list, third the Handler, fourth the
     * timeout runnable, fifth the listener list.
     */
    public Object first;

    public Object second;

    public Object third;

    public Object fourth;

    public Object fifth;

    /**
     * Kinds 2, 4, 5 and 11 leave every slot null. Kinds 6 (sign-in options) and 19 (a GET
     * request) are in CaptureSessionLibraryCases. Every other kind gets an empty HashSet in first.
     */
    public CaptureSession(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
            case 4:
            case 5:
            case 11:
                return;
            default:
                this.first = new HashSet();
                this.second = null;
                return;
        }
    }

    /**
     * The variant argument is ignored, and every slot stays null.
     */
    public CaptureSession(int kind, int variant) {
        this.kind = kind;
    }

    public CaptureSession(Context context, ArSceneView arSceneView) {
        this.kind = 10;
        this.first = arSceneView;
        this.second = (WindowManager) context.getSystemService("window");
        // The first two arguments, -2, are WRAP_CONTENT for width and height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 1000, 16777752, -3);
        layoutParams.setTitle("ViewRenderableWindow");
        this.third = layoutParams;
        this.fourth = new FrameLayout(context);
        this.fifth = new ViewGroup.LayoutParams(-2, -2);
    }

    public CaptureSession(ViewGroup viewGroup, View view, View view2, View view3, View view4, int kind) {
        this.kind = kind;
        this.first = viewGroup;
        this.second = view;
        this.third = view2;
        this.fourth = view3;
        this.fifth = view4;
    }

    public CaptureSession(BelvodorOS belvodorOS) {
        this.kind = 12;
        this.first = belvodorOS;
        this.second = Collections.synchronizedList(new ArrayList());
        this.third = new Handler(Looper.getMainLooper());
        this.fifth = new ArrayList();
        // The timeout runnable is this instance's own QueueCleanupTask, which cancelPendingTimeout
        // removes and may post again.
        this.fourth = new QueueCleanupTask(this, 1);
    }

    public final void addListener(SelectionListener selectionListener) {
        // Null listeners are dropped. Duplicates are not checked, so adding a listener twice
        // stores it twice, and removeListener removes only one occurrence per call.
        if (selectionListener != null) {
            ((List) this.fifth).add(selectionListener);
        }
    }

    /**
     * Cancels any pending timeout, then reschedules it for the first QUICK_APP_CODE task in the
     * list, with a delay of deadline minus now. For example, a deadline 5000 ms ahead posts the
     * runnable with a 5000 ms delay. A deadline already past gives a negative delay. If no such
     * task exists, no timeout remains scheduled.
     */
    public final void cancelPendingTimeout() {
        ((Handler) this.third).removeCallbacks((Runnable) this.fourth);
        // Iterating a synchronizedList requires holding its lock by hand, otherwise concurrent
        // adds could break the iterator.
        synchronized (((List) this.second)) {
            if (((List) this.second).size() > 0) {
                Iterator it = ((List) this.second).iterator();
                while (it.hasNext()) {
                    BaseTask baseTask = (BaseTask) it.next();
                    if (baseTask.type == TaskType.QUICK_APP_CODE) {
                        AppCodeTask appCodeTask = (AppCodeTask) baseTask;
                        long time = appCodeTask.deadline.getTime() - System.currentTimeMillis();
                        Handler handler = (Handler) this.third;
                        Runnable runnable = (Runnable) this.fourth;
                        handler.postDelayed(runnable, time);
                        AppCodeTask.notifyDeadline(appCodeTask.deadline);
                        // Returning here means only the first matching task sets the timeout.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Every branch returns first cast to ConstraintLayout; a kind whose first slot holds something
     * else, such as kind 12, throws ClassCastException.
     */
    public final ConstraintLayout getLayout() {
        switch (this.kind) {
            case 13:
                return (ConstraintLayout) this.first;
            case 14:
                return (ConstraintLayout) this.first;
            case 15:
                return (ConstraintLayout) this.first;
            default:
                return (ConstraintLayout) this.first;
        }
    }

    public final void postEvent(BaseTask baseTask) {
        // The post happens under the list lock, but the UiActionRunnable runs later on the main
        // thread, outside this lock.
        synchronized (((List) this.second)) {
            ((Handler) this.third).post(new UiActionRunnable(21, this, baseTask));
        }
    }

    public final void postMessage(TaskType taskType, String str) {
        synchronized (((List) this.second)) {
            ((Handler) this.third).post(new DispatchRunnable(this, taskType, str, 3));
        }
    }

    public final void removeListener(SelectionListener selectionListener) {
        ((List) this.fifth).remove(selectionListener);
    }
}

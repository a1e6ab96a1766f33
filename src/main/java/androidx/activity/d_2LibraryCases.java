package androidx.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.k0_2;
import androidx.preference.u_2;
import androidx.preference.w_2;
import androidx.work.Worker;
import b0.m_2;
import app.audio.ScoState;
import f3.n_2;
import i.o_2;
import i7.o6_2;
import i7.t4_2;
import j7.z7_2;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import k5.t_2;
import org.webrtc.ThreadUtils;
import s1.i0_2;
import s1.z0;
import ue.p_2;
import z2.l0_2;
import z2.t0_2;

/**
 * Library copies cut unchanged from d_2: cases 0-11, 13-18 and 21 of run() and the helpers a() (case
 * 14) and b() (case 4): private lambdas of androidx.activity, appcompat, CameraX, androidx.core,
 * media3, preference, Room, viewpager2, work, play-services and an AppRTC-sample Bluetooth
 * manager.
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are d_2's.
 */
public final class d_2LibraryCases implements Runnable {

    /**
     * Selects the branch in run(). Any value without its own case, including 12, falls to the
     * default branch.
     */
    public final int a;

    /**
     * The receiver of the selected branch. Its runtime type must match what that branch casts to,
     * or run() throws ClassCastException.
     */
    public final Object b;

    public d_2LibraryCases(int type, Object target) {
        this.a = type;
        this.b = target;
    }


    /** Reads the ids of the tables flagged as invalidated and resets the flags. */
    public final ve.i_2 a() {
        // One id per row that is still flagged, taken from column 0 of the query.
        ve.i_2 invalidatedTableIds = new ve.i_2();
        Cursor cursor = ((l4.k_2) this.b).a.n(new p4.a_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            while (cursor.moveToNext()) {
                invalidatedTableIds.add(Integer.valueOf(cursor.getInt(0)));
            }
        } catch (Throwable th) {
            t4_2.b(cursor, th);
            throw th;
        }
        t4_2.b(cursor, null);
        t4_2.a(invalidatedTableIds);
        // The cleanup statement only runs when at least one row was read, so a pass with nothing
        // flagged writes nothing.
        if (!invalidatedTableIds.isEmpty()) {
            if (((l4.k_2) this.b).h == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            p4.h_2 cleanupStatement = ((l4.k_2) this.b).h;
            if (cleanupStatement == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            cleanupStatement.o();
        }
        return invalidatedTableIds;
    }


    /** Runs the queued tasks one after another until the queue is empty. */
    public final void b() {
        // The state is claimed only once per drain, so e grows by one for each drain and not for
        // each task.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable poll;
                synchronized (((a0.i_2) this.b).a) {
                    if (!started) {
                        // d == 4 means a drain is already in progress, so this call leaves at once
                        // instead of starting a second one.
                        if (((a0.i_2) this.b).d == 4) {
                            return;
                        }
                        ((a0.i_2) this.b).e++;
                        ((a0.i_2) this.b).d = 4;
                        started = true;
                    }
                    poll = (Runnable) ((a0.i_2) this.b).a.poll();
                    // With the queue empty, the state goes back to 1 under the same lock as the
                    // poll. A task added after this point sees state 1, not 4.
                    if (poll == null) {
                        ((a0.i_2) this.b).d = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next one. The flag is restored in the finally block.
                interrupted |= Thread.interrupted();
                try {
                    poll.run();
                } catch (RuntimeException e) {
                    // A RuntimeException from one task is logged and the loop carries on with the
                    // next task. An Error leaves the loop.
                    o6_2.b("SequentialExecutor", "Exception while executing runnable " + poll, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }


    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                try {
                    // Only an IllegalStateException with exactly this onSaveInstanceState message
                    // is swallowed. Any other one is rethrown.
                    g_2.access$001((g_2) this.b);
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                }
            case 1: {
                k0_2 actionBar = (k0_2) this.b;
                Window.Callback callback = actionBar.b;
                Menu menu = actionBar.t();
                o_2 menuBuilder;
                if (menu instanceof o_2) {
                    menuBuilder = (o_2) menu;
                } else {
                    menuBuilder = null;
                }
                // The call here and the one in the finally block come as a pair. They are skipped
                // only when the menu is not an o_2.
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the menu is cleared so that no half-built
                    // items remain.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }
            }
            case 2: {
                f.c_2 drawable = (f.c_2) this.b;
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            }
            case 3: {
                t_2 holder = (t_2) this.b;
                a0.c_2 pending = (a0.c_2) holder.d;
                // The atomic swap to null lets the callback removal happen at most once, even if
                // two runs race.
                if (pending.a.getAndSet(null) != null) {
                    ((Handler) holder.b).removeCallbacks((a0.c_2) holder.d);
                    return;
                }
                return;
            }
            case 4:
                try {
                    b();
                    return;
                } catch (Error e2) {
                    // Resets the state to 1 before rethrowing. Otherwise it would stay at 4, and
                    // every later b() would return without draining.
                    synchronized (((a0.i_2) this.b).a) {
                        ((a0.i_2) this.b).d = 1;
                    }
                    throw e2;
                }
            case 5:
                ((h9.a_2) this.b).cancel(true);
                return;
            case 6: {
                m_2 holder = (m_2) this.b;
                holder.b = null;
                holder.a = null;
                return;
            }
            case 7: {
                w1.g_2 scrollHelper = (w1.g_2) this.b;
                if (scrollHelper.o) {
                    if (scrollHelper.m) {
                        scrollHelper.m = false;
                        w1.a_2 scroller = scrollHelper.a;
                        scroller.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = currentAnimationTimeMillis;
                        scroller.g = -1L;
                        scroller.f = currentAnimationTimeMillis;
                        scroller.h = 0.5f;
                    }
                    w1.a_2 scroller = scrollHelper.a;
                    // g <= 0, including the -1 set on restart, never counts as finished.
                    boolean finished = scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + ((long) scroller.i);
                    if (finished || !scrollHelper.f()) {
                        scrollHelper.o = false;
                        return;
                    }
                    if (scrollHelper.n) {
                        scrollHelper.n = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL. It is sent once, so the view drops the touch
                        // it was handling before scrolling begins.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        scrollHelper.c.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    long lastTime = scroller.f;
                    // f == 0 means the scroller was never started. A delta cannot be computed
                    // without an earlier timestamp.
                    if (lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    float value = scroller.a(now);
                    long elapsed = now - lastTime;
                    scroller.f = now;
                    float scaled = value * 4.0f;
                    // The factor is 4v - 4v², which peaks at v = 0.5. Example: v = 0.5, 16 ms
                    // elapsed and d = 1.0 give a delta of 1.0 * 16 * 1.0 = 16. At v = 0 or v = 1
                    // the delta is 0.
                    int delta = (int) (((((-4.0f * value) * value) + scaled) * ((float) elapsed) * scroller.d));
                    w1.h_2.b(scrollHelper.q, delta);
                    View view = scrollHelper.c;
                    WeakHashMap weakHashMap = z0.a;
                    i0_2.m(view, this);
                    return;
                }
                return;
            }
            case 8:
                ((z1.d_2) this.b).p(0);
                return;
            case 9:
                ac.b_2.s(this.b);
                SystemClock.uptimeMillis();
                throw null;
            case 10: {
                l0_2 mediaPeriod = (l0_2) this.b;
                t0_2[] sampleQueues = mediaPeriod.s;
                for (int index = 0; index < sampleQueues.length; index++) {
                    t0_2 sampleQueue = sampleQueues[index];
                    sampleQueue.m(true);
                    w2.m_2 session = sampleQueue.h;
                    if (session != null) {
                        session.a(sampleQueue.e);
                        // Both fields are cleared after the release, so running this again does
                        // not release the session twice.
                        sampleQueue.h = null;
                        sampleQueue.g = null;
                    }
                }
                t_2 extractorHolder = mediaPeriod.l;
                n_2 extractor = (n_2) extractorHolder.c;
                if (extractor != null) {
                    extractor.release();
                    // Cleared after the release, so a later run skips the extractor.
                    extractorHolder.c = null;
                }
                extractorHolder.d = null;
                return;
            }
            case 11: {
                ViewGroup viewGroup = ((u_2) this.b).b;
                viewGroup.focusableViewAvailable(viewGroup);
                return;
            }
            case 13:
                ((w_2) this.b).b();
                throw null;
            case 14: {
                Lock readLock = ((l4.k_2) this.b).a.h.readLock();
                z7_2.h(readLock, "readWriteLock.readLock()");
                // The read lock is held across the whole check and query. The outer finally
                // releases it on every path, including the early return.
                readLock.lock();
                Set invalidatedTableIds;
                try {
                    try {
                        // compareAndSet(true, false) means only one run takes each setting of the
                        // flag f. Runs that find it already false return.
                        if (!((l4.k_2) this.b).b() || !((l4.k_2) this.b).f.compareAndSet(true, false) || ((l4.k_2) this.b).a.h().getWritableDatabase().Q()) {
                            return;
                        }
                        p4.b_2 writableDatabase = ((l4.k_2) this.b).a.h().getWritableDatabase();
                        writableDatabase.B();
                        try {
                            invalidatedTableIds = a();
                            writableDatabase.A();
                        } finally {
                            // I() sits in a finally block, so it runs even when a() throws.
                            writableDatabase.I();
                        }
                    } catch (IllegalStateException | SQLiteException e3) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                        invalidatedTableIds = p_2.a;
                    }
                } finally {
                    readLock.unlock();
                    ((l4.k_2) this.b).getClass();
                }
                if (!invalidatedTableIds.isEmpty()) {
                    l4.k_2 tracker = (l4.k_2) this.b;
                    // Observers are called after the read lock is released, while the monitor on j
                    // is held.
                    synchronized (tracker.j) {
                        Iterator it = tracker.j.iterator();
                        while (((k.e_2) it).hasNext()) {
                            ((l4.j_2) ((Map.Entry) ((k.e_2) it).next()).getValue()).a(invalidatedTableIds);
                        }
                    }
                }
                return;
            }
            case 15: {
                androidx.viewpager2.adapter.e_2 adapterHelper = (androidx.viewpager2.adapter.e_2) this.b;
                adapterHelper.g = false;
                adapterHelper.c();
                return;
            }
            case 16: {
                Worker worker = (Worker) this.b;
                try {
                    b5.l_2 result = worker.g();
                    // Every outcome reaches worker.e: the result on success, or the Throwable on
                    // failure.
                    worker.e.i(result);
                } catch (Throwable th) {
                    worker.e.j(th);
                }
                return;
            }
            case 17:
                if (((o7.j_2) this.b).c(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 18: {
                n7.a_2 wakeLock = (n7.a_2) this.b;
                synchronized (wakeLock.a) {
                    if (wakeLock.b()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.j).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.d();
                        // Checked again after d(). If b() still holds, c is set to 1 before e() is
                        // called.
                        if (wakeLock.b()) {
                            wakeLock.c = 1;
                            wakeLock.e();
                        }
                    }
                }
                return;
            }
            case 21: {
                l4.p_2 bluetoothManager = (l4.p_2) this.b;
                bluetoothManager.getClass();
                // Throws unless it is called on the main thread.
                ThreadUtils.checkIsOnMainThread();
                ScoState scoState = (ScoState) bluetoothManager.g;
                if (scoState != ScoState.UNINITIALIZED && ((BluetoothHeadset) bluetoothManager.j) != null) {
                    Objects.toString(scoState);
                    ((AudioManager) bluetoothManager.e).isBluetoothScoOn();
                    // Only acts while still SCO_CONNECTING. Any other state ends the run without a
                    // change.
                    if ((ScoState) bluetoothManager.g == ScoState.SCO_CONNECTING) {
                        List<BluetoothDevice> connectedDevices = ((BluetoothHeadset) bluetoothManager.j).getConnectedDevices();
                        boolean connected = false;
                        if (connectedDevices.size() > 0) {
                            // Only the first connected device is checked.
                            BluetoothDevice device = connectedDevices.get(0);
                            bluetoothManager.k = device;
                            if (((BluetoothHeadset) bluetoothManager.j).isAudioConnected(device)) {
                                connected = true;
                                ((BluetoothDevice) bluetoothManager.k).getName();
                            } else {
                                ((BluetoothDevice) bluetoothManager.k).getName();
                            }
                        }
                        if (connected) {
                            bluetoothManager.g = ScoState.SCO_CONNECTED;
                            // A successful connection resets the counter b to 0. A timeout calls
                            // b() instead.
                            bluetoothManager.b = 0;
                        } else {
                            Log.w("AppRTCBluetoothManager", "BT failed to connect after timeout");
                            bluetoothManager.b();
                        }
                        bluetoothManager.c();
                        Objects.toString((ScoState) bluetoothManager.g);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Pairs a small action code with a target object so the work can be queued as a Runnable and run
 * later. run switches on the code, casts the stored target to the type that branch expects and
 * invokes one operation on it, mostly releasing, stopping, flushing, cancelling or refreshing
 * something. The pairing is fixed at construction, so a caller must pass a target whose runtime
 * type matches the branch for its code, or the cast throws ClassCastException. Codes 0 to 27 have
 * their own branches, and every other value falls to the surface-release branch.
 */
package androidx.activity;

import analytics.EventCall;
import analytics.EventDispatcher;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.appcompat.app.u_2;
import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.Toolbar;

import audio.AudioSourceState;

import control.Refresher;
import control.StreamResultCallback;

import core.RequestException;
import core.RequestSession;
import core.RequestStore;
import core.Sink;

import device.BatchWriter;
import device.Connection;
import device.ConnectionHolder;
import device.Listener;
import device.Listeners;
import device.Reporter;
import device.StatusUpdateTask;
import device.Transport;

import diagnostics.Diagnostics;

import encoding.EncoderOutput;

import events.EventListener;

import features.Feature;
import features.Module;

import i0.g0_2;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import l0.e_2;

import logging.Logger2;

import pipeline.Cache;
import pipeline.Entry;
import pipeline.PreviewController;
import pipeline.Stage;
import pipeline.Worker;

import playback.Analytics;

import recording.CompanyChooser;
import recording.RecordingSession;
import recording.SurfaceRequestHandler;

import release.Dispatcher;
import release.ReleaseCallback;
import app.dispatch2.ReleaseHandle;

import request.Pool;
import request.Request;

import session.ArSession;

import sync.Counter;

import tracing.Tracing;

import util.Checks;

import v.f2_2;

import video.SurfaceOwner;

public final class b_2 implements Runnable {
    /**
     * Selects the branch in run. Any value outside 0 to 27, negative ones included, reaches the
     * default branch.
     */
    public final int a;

    /**
     * Object the chosen branch acts on. Its expected type depends on a.
     */
    public final Object b;

    public b_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        // Never reassigned, so the flag passed to Diagnostics.log is true exactly when the
        // transport state equals 7.
        boolean fallback = false;
        switch (kind) {
            case 0:
                ((g_2) this.b).invalidateMenu();
                return;

            case 1:
                h_2.a((h_2) this.b);
                return;

            case 2:
                ((Toolbar) this.b).l();
                return;

            case 3:
                ((Refresher) this.b).refresh();
                return;

            case 4:
                ConnectionHolder connectionHolder = (ConnectionHolder) this.b;
                // While the holder is marked pending, nothing is logged and the transport is left
                // untouched.
                if (!connectionHolder.pending) {
                    Diagnostics.log(null,
                            ((Connection) connectionHolder.connection).transport.state == 7 ? true : fallback);
                    // Enables the transport when the connection is active and disables it
                    // otherwise. Both calls pass true.
                    if (((Connection) connectionHolder.connection).isActive()) {
                        Transport transport = ((Connection) connectionHolder.connection).transport;
                        transport.enable(true);
                        return;
                    } else {
                        Transport transport2 = ((Connection) connectionHolder.connection).transport;
                        transport2.disable(true);
                        return;
                    }
                }
                return;

            case 5:
                ((BatchWriter) this.b).flush();
                return;

            case 6:
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.b;
                int i = Listeners.version;
                // Calls handle on every listener in the set's insertion order, passing each
                // listener itself as the argument.
                for (Listener member : (Set<Listener>) linkedHashSet) {
                    member.handle(member);
                }
                return;

            case 7:
                Listener listener = (Listener) this.b;
                listener.dispatch(listener);
                return;

            case 8:
                Reporter.report((Reporter) this.b);
                return;

            case 9:
                Pool.recycle(((Request) this.b).items);
                return;

            case 10:
                RequestStore requestStore = (RequestStore) this.b;
                // Clearing pending and detaching current happen together under the store lock, so
                // a session is released at most once per detach. With no current session, only
                // pending is cleared.
                synchronized (requestStore.lock) {
                    requestStore.pending = null;
                    RequestSession requestSession = requestStore.current;
                    if (requestSession != null) {
                        requestStore.current = null;
                        requestStore.release(requestSession);
                    }
                }
                return;

            case 11:
                RequestException requestException = new RequestException(0, "Request is canceled", null);
                // Builds a cancellation exception with code 0 and only prints its stack trace.
                // Nothing is thrown to the caller.
                requestException.printStackTrace();
                return;

            case 12:
                ((Sink) this.b).finish();
                return;

            case 13:
                ((f2_2) this.b).e.cancel(true);
                return;

            case 14:
                StatusUpdateTask statusUpdateTask = (StatusUpdateTask) ((StreamResultCallback) this.b);
                // Only a transport in state 2 is disabled, with false. Other states are left
                // alone.
                if (statusUpdateTask.transport.state == 2) {
                    statusUpdateTask.transport.disable(false);
                    return;
                }
                return;

            case 15:
                u_2 dialogHolder = (u_2) this.b;
                // Restarts only when the transport is in state 4.
                if (((Transport) dialogHolder.b).state == 4) {
                    ((Transport) dialogHolder.b).restart();
                    return;
                }
                return;

            case 16:
                ((Stage) this.b).start();
                return;

            case 17:
                ((Worker) this.b).flush();
                return;

            case 18:
                Cache cache = (Cache) ((EventListener) this.b).cache;
                // A null cache means there is nothing to close.
                if (cache != null) {
                    for (Entry entry : (Collection<Entry>) ((AbstractMap) cache).values()) {
                        Tracing.begin();
                        // For each entry, its handle is closed, its controller is stopped and
                        // dropped if present, and the entry is marked closed. Tracing.begin runs
                        // once per entry.
                        entry.handle.close();
                        PreviewController previewController = entry.controller;
                        if (previewController != null) {
                            previewController.stop();
                            entry.controller = null;
                        }
                        entry.closed = true;
                    }
                }
                return;

            case 19:
                EncoderOutput encoderOutput = (EncoderOutput) this.b;
                Set set = g0_2.a0;
                Logger2.isLoggable(3, "Recorder");
                // g0_2.o is called only when Module.get(Feature.class) returns non-null. Otherwise
                // the output is left untouched.
                if (Module.get(Feature.class) != null) {
                    g0_2.o(encoderOutput);
                    return;
                }
                return;

            case 20:
                RecordingSession recordingSession = (RecordingSession) this.b;
                CompanyChooser companyChooser = RecordingSession.chooser;
                recordingSession.stop();
                return;

            case 21:
                ((SurfaceRequestHandler) this.b).completer.complete(null);
                return;

            case 22:
                e_2 audioSource = (e_2) ((ArSession) this.b).audioSource;
                // q is set before the state check, so it is set even when the source is not
                // STARTED.
                audioSource.q = true;
                if (audioSource.g == AudioSourceState.STARTED) {
                    audioSource.a();
                    return;
                }
                return;

            case 23:
                Checks.verify(this.b);
                int i2 = z_2.c;
                throw null;

            case 24:
                EventDispatcher eventDispatcher = (EventDispatcher) this.b;
                u2.b_2 currentEventTime = eventDispatcher.currentEventTime();
                // Event 1028 is sent, stamped with the current event time, before the player is
                // released.
                eventDispatcher.sendEvent(currentEventTime, 1028, new EventCall(currentEventTime, 2));
                eventDispatcher.player.release();
                return;

            case 25:
                ReleaseHandle releaseHandle = (ReleaseHandle) this.b;
                // The released flag makes repeat runs do nothing after the first release.
                if (!releaseHandle.released) {
                    ReleaseCallback releaseCallback = releaseHandle.callback;
                    if (releaseCallback != null) {
                        // The callback is optional. Removal from the owner's handles and marking
                        // released happen either way.
                        releaseCallback.onRelease(releaseHandle.handle);
                    }
                    releaseHandle.owner.handles.remove(releaseHandle);
                    releaseHandle.released = true;
                    return;
                }
                return;

            case 26:
                ((Dispatcher) this.b).dispatch(null);
                return;

            case 27:
                Counter counter = (Counter) this.b;
                // The count is decremented under the lock, and calls are ignored once the counter
                // is closed.
                synchronized (counter.lock) {
                    if (!counter.closed) {
                        long j = counter.count - 1;
                        counter.count = j;
                        // From count 1 the value reaches 0 and complete runs. From 0 it reaches
                        // -1, so an IllegalStateException is stored in exception and complete is
                        // skipped. The inner synchronized on the same lock re-enters, since Java
                        // monitors are reentrant.
                        if (j <= 0) {
                            if (j < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (counter.lock) {
                                    counter.exception = illegalStateException;
                                }
                                return;
                            }
                            counter.complete();
                        }
                    }
                }
                return;

            default:
                SurfaceOwner surfaceOwner = (SurfaceOwner) this.b;
                Surface surface = surfaceOwner.surface;
                // Listeners are notified through Q(null) only when a surface existed.
                if (surface != null) {
                    for (Analytics analytics : (CopyOnWriteArrayList<Analytics>) surfaceOwner.listeners) {
                        analytics.player.Q(null);
                    }
                }
                // The SurfaceTexture is released before the Surface. Both fields are then nulled,
                // so a repeat run finds nothing to notify or release.
                SurfaceTexture surfaceTexture = surfaceOwner.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceOwner.surfaceTexture = null;
                surfaceOwner.surface = null;
                return;
        }
    }
}

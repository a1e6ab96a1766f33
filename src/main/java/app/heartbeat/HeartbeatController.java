/*
 * Collects and reports heartbeats by handing a HeartbeatTask to the executor: recordHeartbeat
 * queues kind 0 to store a timestamped entry, and getPayload queues kind 1 to drain the store into
 * an encoded string. Both return early when ConnectivityUtils reports no connection, and recording
 * also skips when the tag set is empty. The store is built here from the context and string; the
 * info provider and executor come from the caller.
 */
package app.heartbeat;

import android.content.Context;

import connectivity.ConnectivityUtils;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import providers.Provider;

import storage.HeartbeatStore;

import tasks.Task;

import util.FloatUtils;

public final class HeartbeatController implements HeartbeatSource, HeartbeatSink {
    public final Executor executor;
    public final Provider infoProvider;
    public final Provider store;
    public final Context context;
    public final Set tags;

    public HeartbeatController(Context context, String str, Set set, Provider provider, Executor executor) {
        this.store = new HeartbeatStore(context, str);
        this.tags = set;
        this.executor = executor;
        this.infoProvider = provider;
        this.context = context;
    }

    public final Task getPayload() {
        if (!ConnectivityUtils.isConnected(this.context)) {
            // Offline, callers get an already-completed task holding the empty string rather than
            // a drained payload, so stored entries stay in place.
            return FloatUtils.immediate("");
        }
        Callable callable = new HeartbeatTask(this, 1);
        return FloatUtils.submit(this.executor, callable);
    }

    public final void recordHeartbeat() {
        // No heartbeat is stored while the tag set is empty; the completed task made here is not
        // returned to the caller.
        if (this.tags.size() <= 0) {
            FloatUtils.immediate(null);
            return;
        }
        if (!ConnectivityUtils.isConnected(this.context)) {
            FloatUtils.immediate(null);
            return;
        }
        Callable callable = new HeartbeatTask(this, 0);
        FloatUtils.submit(this.executor, callable);
    }
}

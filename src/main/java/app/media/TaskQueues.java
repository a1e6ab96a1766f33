/*
 * Holds a pending and a completed task list, a Handler, a DispatchTask poller built on this
 * object, and an optional interrupt listener.
 */
package app.media;

import android.os.Handler;

import app.dispatch.DispatchTask;
import app.interrupt.IncomingCallInterruptListener;

import java.util.LinkedList;

public final class TaskQueues {
    public final LinkedList pending;
    public final LinkedList completed;

    public IncomingCallInterruptListener listener;

    public final Handler handler;
    public final DispatchTask poller;

    /**
     * Must be constructed on a thread that has a Looper, because the no-argument Handler
     * constructor throws otherwise.
     */
    public TaskQueues() {
        pending = new LinkedList<>();
        completed = new LinkedList<>();
        // this creates a handler in the current thread
        handler = new Handler();
        poller = new DispatchTask(23, this);
        listener = null;
    }

    /**
     * Completely clear queues.
     */
    public synchronized void clearQueues() {
        pending.clear();
        completed.clear();
    }
}

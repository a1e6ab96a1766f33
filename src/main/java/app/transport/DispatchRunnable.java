/*
 * Runs one of several unrelated actions, chosen by an integer code, casting target and argument to
 * whatever that code expects. Code 0 wraps the argument in a TransportError and emits "error" on
 * the WebSocketTransport that owns the binding. Code 1 schedules a TaskRunner on the event loop,
 * and WebSocketTransport.doWrite uses it as its write-completion runnable. Codes 2 and 3 deliver a
 * stream result or error to the callback. Code 4 sorts a list and hands it to a progress view. Any
 * other code notifies a listener set and then a handler. A mismatched code, target and argument
 * fails with ClassCastException.
 */
package app.transport;

import app.binding.AccountListBinding;
import app.emitter.CalibrationListener;
import app.engine.TransportError;
import vision.frame.MultiTypeHolder;
import app.media.TaskRunner;
import app.status.StatusUpdate;
import app.status.StatusUpdateTask;
import app.status.UpdateListener;
import app.streams.StreamCall;
import app.streams.StreamCallback;
import app.streams.StreamResultCallback;
import app.threads.EventLoop;
import app.util.Lists;
import app.widgets.PopupMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import zendesk.commonui.AlmostRealProgressBar;

public final class DispatchRunnable implements Runnable {
    /**
     * Only 0 to 4 have their own branch, and every other value takes the default branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    CalibrationListener transport = ((WebSocketTransport)
                            ((AccountListBinding)
                                    target)
                                    .owner);
                    Object[] arguments = new Object[] {
                            new TransportError("websocket error", (Exception) argument)
                    };
                    transport.emit("error", arguments);
                    return;
                }
            case 1:
                // The work is deferred: this runnable is wrapped in a TaskRunner with code 10 and
                // queued, not run inline.
                EventLoop.schedule(new TaskRunner(10, this));
                return;
            case 2:
                {
                    PopupMenu response = (PopupMenu) target;
                    // A canceled call still reaches the callback, but through onError with
                    // IOException("Canceled") instead of onResult.
                    if (((StreamCall) (response).source).state.isCanceled()) {
                        ((StreamCallback) (response).target).onError((Throwable) new IOException("Canceled"));
                    } else {
                        ((StreamCallback) (response).target).onResult((StreamResultCallback) argument);
                    }
                    return;
                }
            case 3:
                ((StreamCallback) ((PopupMenu) target).target).onError((Throwable) argument);
                return;
            case 4:
                {
                    AlmostRealProgressBar calendar = (AlmostRealProgressBar) target;
                    (calendar).f = null;
                    ArrayList l = Lists.toArrayList((List) argument);
                    // Uses natural ordering, so elements that are not mutually Comparable make the
                    // sort throw ClassCastException.
                    Collections.sort((List) l);
                    (calendar).c = l;
                    calendar.a(l, 0);
                    return;
                }
            default:
                {
                    StatusUpdateTask callContext = (StatusUpdateTask) target;
                    StatusUpdate cancelReason = (StatusUpdate) argument;
                    // Every listener in the set receives the update before the handler is invoked.
                    Iterator cancelActions = ((Set) (callContext).listeners).iterator();

                    while (cancelActions.hasNext()) {
                        ((UpdateListener) ((UpdateListener) cancelActions.next())).update(cancelReason);
                    }

                    // Code 27 pairs this runnable with the holder that the handler receives as its
                    // callback.
                    MultiTypeHolder callback = new MultiTypeHolder(27, this);
                    ((StatusUpdateTask) callContext).handler.onAction(cancelReason,
                            callContext,
                            (StatusUpdateTask) callContext, callback);
                    return;
                }
        }
    }
}

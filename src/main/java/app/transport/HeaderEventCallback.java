/*
 * Relays SignBuilder request events back to an HttpTransport. Mode 1 (requestHeaders) re-emits the
 * first argument on the transport at once, on the calling thread. Mode 0 (responseHeaders), modes
 * 2 and 3, and any other mode pass the arguments to the event loop as a DispatchTask with codes
 * 23, 24, 25 and 26 respectively.
 */
package app.transport;

import app.events.CallbackListener;
import app.tasks.DispatchTask;
import app.threads.EventLoop;

public final class HeaderEventCallback implements CallbackListener {
    public final int mode;
    public final HttpTransport transport;

    public HeaderEventCallback(HttpTransport transport, int mode) {
        this.mode = mode;
        this.transport = transport;
    }

    @Override
    public final void call(Object... objArr) {
        switch (mode) {
            case 0:
                EventLoop.execute((new DispatchTask(23, this, objArr)));
                return;
            case 1:
                {
                    // Only the first argument is forwarded, so a call with no arguments throws
                    // ArrayIndexOutOfBoundsException.
                    Object[] headers = new Object[]{objArr[0]};
                    (transport).emit("requestHeaders", headers);
                    return;
                }
            case 2:
                EventLoop.execute((new DispatchTask(24, this, objArr)));
                return;
            case 3:
                EventLoop.execute((new DispatchTask(25, this, objArr)));
                return;
            default:
                EventLoop.execute((new DispatchTask(26, this, objArr)));
                return;
        }
    }

}

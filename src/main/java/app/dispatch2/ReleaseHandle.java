/*
 * Releases a handle by passing the work to its owning dispatcher's handler through
 * BuildInfo.postOrRun.
 */
package app.dispatch2;

import util.BuildInfo;

public final class ReleaseHandle implements Releasable {

    public Handle handle;
    public boolean released;
    public final Dispatcher owner;
    public final ReleaseCallback callback;

    public ReleaseHandle(Dispatcher owner, ReleaseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void release() {
        Dispatcher dispatcher = this.owner;
        // getClass throws NullPointerException on a null handler, before anything is posted.
        dispatcher.handler.getClass();
        // Hand the release over to the dispatcher's handler
        BuildInfo.postOrRun(dispatcher.handler, new androidx.activity.b_2(25, this));
    }
}

/*
 * Phantom reference to a TrackedResource, enqueued on the given queue. It carries a listener set
 * and a cleanup action that is always the shared no-op runnable.
 */
package app.support;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanupReference
        extends PhantomReference
{
    public final Runnable cleanup;
    public final Set     listeners;

    public CleanupReference(
            TrackedResource resource,
            ReferenceQueue referenceQueue,
            Set listeners
    )
    {
        super(resource, referenceQueue);

        this.cleanup   = NoOpRunnable.NO_OP;
        this.listeners = listeners;

    }


}

/*
 * Checks the list of surfaces resolved for a SyncCaptureSession before a capture session is
 * opened. A null entry means the surface at that position was closed, and the result fails with a
 * SurfaceClosedException naming the matching listener from the stored list. An empty list fails
 * with IllegalArgumentException. Otherwise the list passes through unchanged as an immediate
 * result.
 */
package app.camera;

import common.FutureUtils;
import common.Logger2;
import futures.AsyncMapper;
import futures.FailedResult;
import impl.SurfaceClosedException;
import impl.UseCaseListener;
import listenable.ListenableResult;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceSyncFunction implements AsyncMapper {
    public final SyncCaptureSession owner;
    public final List surfaces;

    public SurfaceSyncFunction(SyncCaptureSession owner, ArrayList surfaces) {
        this.owner = owner;
        this.surfaces = surfaces;
    }

    @Override
    public final ListenableResult apply(Object input) {
        // Expected to line up index by index with the surfaces field.
        List list = (List) input;
        owner.toString();
        Logger2.log(3, "SyncCaptureSessionBase");
        if (list.contains(null)) {
            // Only the first null is reported: for [s0, null, null] the failure names
            // surfaces.get(1).
            int indexOf = list.indexOf(null);
            UseCaseListener UseCaseListener = (UseCaseListener) surfaces.get(indexOf);
            SurfaceClosedException closedException = new SurfaceClosedException(UseCaseListener, "Surface closed");
            return new FailedResult(closedException);
        }
        // An empty list cannot contain null, so it reaches this check and fails as having no
        // surfaces.
        if (list.isEmpty()) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Unable to open capture session without surfaces");
            return new FailedResult(illegalArgumentException);
        }
        return FutureUtils.immediate(list);
    }
}

/*
 * Releases the texture and surface that were given to a surface request once the request reports
 * its result. It then lowers the owning session's pending count and asks the session to close if
 * it can.
 */
package app.pipeline;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import camera.SurfaceResult;

import functional.ResultConsumer;

public final class SurfaceCleanupListener implements ResultConsumer {
    public final VideoCaptureSession owner;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceCleanupListener(VideoCaptureSession videoCaptureSession, SurfaceTexture surfaceTexture, Surface surface) {
        this.owner = videoCaptureSession;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        SurfaceResult surfaceResult = (SurfaceResult) obj;
        this.owner.getClass();
        // The frame listener is cleared before the texture is released, so the texture stops
        // calling back into the session first.
        this.surfaceTexture.setOnFrameAvailableListener(null);
        this.surfaceTexture.release();
        this.surface.release();
        VideoCaptureSession videoCaptureSession = this.owner;
        videoCaptureSession.pendingCount--;
        this.owner.maybeClose();
    }
}

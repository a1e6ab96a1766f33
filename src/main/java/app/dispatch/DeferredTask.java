package app.dispatch;

import app.media.CameraController;

/**
 * A delayed step on target, by kind. Kind 24 (CameraController.restartTask): the glasses camera's
 * button was held for 750 ms, so the press is no longer a short press; its release then stops the
 * recording instead of taking a snapshot (ViewUpdateTask kind 1).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ((CameraController) this.target).pending = false;
                return;
        }
    }
}

package app.vision;

import android.graphics.Rect;

/**
 * One face found in a USB camera frame (ResultTask kind 9 fills CameraController.boxes with
 * them): its bounding box in frame pixels, which CameraFrameCallback blurs in every frame it sends.
 */
public final class TrackedRegion {
    public final Rect bounds;

    public TrackedRegion(Rect bounds) {
        this.bounds = bounds;
    }
}

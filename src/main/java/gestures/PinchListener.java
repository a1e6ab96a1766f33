package gestures;

import android.view.ScaleGestureDetector;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Pinch on the call screen's own video (kind 1): zooms the preview in, up to 3x, about the point
 * where the pinch began; back at 1x it is whole again. Only the preview is zoomed, not the stream.
 */
public final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public static final float MAX_ZOOM = 3.0f;

    public final PresentationActivity activity;
    public final int kind;

    public PinchListener(PresentationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        PresentationActivity activity = this.activity;
        activity.scaleStartX = detector.getFocusX();
        activity.scaleStartY = detector.getFocusY();
        activity.videoView.setPivotX(activity.scaleStartX);
        activity.videoView.setPivotY(activity.scaleStartY);
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        PresentationActivity activity = this.activity;
        float scale = Math.max(1.0f, Math.min(MAX_ZOOM, activity.videoView.getScaleX() * detector.getScaleFactor()));
        activity.videoView.setScaleX(scale);
        activity.videoView.setScaleY(scale);
        return true;
    }
}

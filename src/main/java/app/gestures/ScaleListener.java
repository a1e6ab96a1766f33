package app.gestures;

import android.view.ScaleGestureDetector;

import com.belvodor.vypiios.customs.TouchImageView;

/**
 * Pinch zoom of a TouchImageView: the zoom follows the pinch, clamped to 1..maxZoom, and a pinch
 * ends any drag.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TouchImageView view;

    public ScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // 2: zooming, so ImageTouchListener does not pan at the same time.
        view.touchMode = 2;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        TouchImageView v = this.view;
        float scaleFactor = detector.getScaleFactor();
        float startZoom = v.currentZoom;
        float targetZoom = startZoom * scaleFactor;
        v.currentZoom = targetZoom;
        // The factor is recomputed so the matrix lands exactly on the clamped zoom.
        if (targetZoom > v.maxZoom) {
            v.currentZoom = v.maxZoom;
            scaleFactor = v.maxZoom / startZoom;
        } else if (targetZoom < 1.0f) {
            v.currentZoom = 1.0f;
            scaleFactor = 1.0f / startZoom;
        }
        // While the content fits the view on either axis the zoom pivots on the view centre;
        // otherwise on the pinch focus.
        if (v.contentWidth * v.currentZoom <= v.viewWidth || v.contentHeight * v.currentZoom <= v.viewHeight) {
            v.matrix.postScale(scaleFactor, scaleFactor, v.viewWidth / 2, v.viewHeight / 2);
        } else {
            v.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        }
        v.fixTranslation();
        return true;
    }
}

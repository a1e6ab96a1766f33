package app.media;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.belvodor.vypiios.customs.TouchImageView;

/**
 * Handles the panning of an image display view and forwards events to its gesture detectors.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    public final TouchImageView view;

    public ImageTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchImageView view = this.view;

        // First, let the detectors analyze the incoming event
        view.scaleDetector.onTouchEvent(event);
        // Both detectors see every event first, including the ones this listener handles below.
        view.gestureDetector.onTouchEvent(event);

        // Retrieve the current touch event's position point
        PointF currentPoint = new PointF(event.getX(), event.getY());
        PointF startPoint = view.startTouch;
        PointF lastPoint = view.lastTouch;

        switch (event.getAction()) {
            // When the ACTION_DOWN occurs, we update the startTouch & lastTouch points
            case MotionEvent.ACTION_DOWN:
                startPoint.set(currentPoint);
                lastPoint.set(startPoint);
                // 1: dragging
                view.touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // 0: no touch mode
                view.touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (view.touchMode == 1) {
                    // We're panning...
                    float dx = currentPoint.x - lastPoint.x;
                    float dy = currentPoint.y - lastPoint.y;

                    // Only apply translation if the image is larger
                    // than the view in the requested direction
                    float viewWidth = view.viewWidth;
                    float viewHeight = view.viewHeight;
                    float currentZoom = view.currentZoom;
                    // Panning is blocked on an axis where the zoomed content fits the view. For
                    // example, zoom 1.5 times width 400 gives 600, which exceeds a 500-pixel view,
                    // so dx is kept.
                    if (currentZoom * view.contentWidth <= viewWidth)
                        dx = 0;
                    if (currentZoom * view.contentHeight <= viewHeight)
                        dy = 0;

                    // Apply the calculated offset to the matrix
                    view.matrix.postTranslate(dx, dy);

                    // Check the translations made in the matrix to ensure
                    // that it stays within the image bounds
                    view.fixTranslation();

                    // Save the current point as the last touch point, so we can
                    // use it as the starting point for the next move event
                    lastPoint.set(currentPoint.x, currentPoint.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release less than 3 pixels away from the touch down point counts as a click
                view.touchMode = 0;
                // Differences are truncated to int before the check, so 2.9 pixels becomes 2 and
                // counts as a click, while 3.0 does not.
                int xDiff = (int) Math.abs(currentPoint.x - startPoint.x);
                int yDiff = (int) Math.abs(currentPoint.y - startPoint.y);
                if (xDiff < 3 && yDiff < 3)
                    view.performClick();
                break;
        }

        // Make sure the new matrix is used for displaying the image
        view.setImageMatrix(view.matrix);
        // The matrix is reapplied and the view redrawn after every event, whatever the action.
        view.invalidate();

        // Indicate that the listener has consumed this event
        return true;
    }
}

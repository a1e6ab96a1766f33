package app.views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Two bindings of the viewport calibration. The phone's dialog_viewport_calibration: the arrow grid
 * (directionGrid, shown from step 1), its four arrows, the assistant text, the container and the
 * title. The external display's dialog_sec_viewport_calibration: the four guidelines at the
 * viewport's edges and the boundary bar along each. Each constructor leaves the other kind's views
 * null.
 */
public final class CalibrationViews {
    public final ConstraintLayout root;
    public final View directionGrid;
    public final View arrowDown;
    public final View arrowLeft;
    public final View arrowRight;
    public final View arrowUp;
    public final TextView assistantTextView;
    public final ConstraintLayout containerLayout;
    public final TextView titleTextView;
    public final View bottomBoundary;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final View leftBoundary;
    public final View rightBoundary;
    public final View topBoundary;

    public CalibrationViews(ConstraintLayout root, View directionGrid, View arrowDown, View arrowLeft,
            View arrowRight, View arrowUp, TextView assistantTextView, ConstraintLayout containerLayout,
            TextView titleTextView) {
        this.root = root;
        this.directionGrid = directionGrid;
        this.arrowDown = arrowDown;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.arrowUp = arrowUp;
        this.assistantTextView = assistantTextView;
        this.containerLayout = containerLayout;
        this.titleTextView = titleTextView;
        this.bottomBoundary = null;
        this.guidelineBottom = null;
        this.guidelineLeft = null;
        this.guidelineRight = null;
        this.guidelineTop = null;
        this.leftBoundary = null;
        this.rightBoundary = null;
        this.topBoundary = null;
    }

    public CalibrationViews(ConstraintLayout root, View bottomBoundary, Guideline guidelineBottom,
            Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineTop, View leftBoundary,
            View rightBoundary, View topBoundary) {
        this.root = root;
        this.directionGrid = null;
        this.arrowDown = null;
        this.arrowLeft = null;
        this.arrowRight = null;
        this.arrowUp = null;
        this.assistantTextView = null;
        this.containerLayout = null;
        this.titleTextView = null;
        this.bottomBoundary = bottomBoundary;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.leftBoundary = leftBoundary;
        this.rightBoundary = rightBoundary;
        this.topBoundary = topBoundary;
    }
}

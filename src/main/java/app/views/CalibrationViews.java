package app.views;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of dialog_viewport_calibration: the arrow grid (directionGrid, shown from step 1), its
 * four arrows, the assistant text, the container and the title.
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
    }
}

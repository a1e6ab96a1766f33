package app.viewport;

import app.callbacks.Direction;

/**
 * Receives the steps of the viewport calibration dialog: step 1 moves the viewport, step 2 resizes
 * it (a null direction starts the step), and the last step completes the calibration.
 */
public interface CalibrationListener {
    void onMove(Direction direction);

    void onResize(Direction direction);

    void onComplete();
}

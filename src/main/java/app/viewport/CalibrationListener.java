package app.viewport;

import app.callbacks.Direction;

/**
 * Receives the steps of the viewport calibration dialog: step 1 moves the viewport, step 2 resizes
 * it (a null direction starts the step), and the last step completes the calibration. callback is
 * the listener that mirrors each step on the external display's calibration frame, once that frame
 * is shown (UiActionRunnable kind 17); it is null until then.
 */
public abstract class CalibrationListener {
    public CalibrationListener callback;

    public abstract void onMove(Direction direction);

    public abstract void onResize(Direction direction);

    public abstract void onComplete();
}

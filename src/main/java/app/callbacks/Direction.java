package app.callbacks;

/**
 * An arrow of the viewport calibration dialog: the way the external display's viewport moves or
 * grows.
 */
public enum Direction {
    DOWN, LEFT, UP, RIGHT
}

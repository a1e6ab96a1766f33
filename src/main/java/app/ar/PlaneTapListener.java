package app.ar;

/**
 * The screen that takes taps on detected planes of the AR fragment; TapGestureListener kind 0
 * places the selected model for it (it must be the ArActivity).
 */
public interface PlaneTapListener {
}

package app.ar;

/**
 * The AR fragment's control listener: the screen redraws its controls.
 */
public interface ArControlListener {
    void refreshUi();
}

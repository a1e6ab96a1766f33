package app.util;

import android.view.View;

/** Views of the video attachment screen that its player listener changes: the mic state icon. */
public final class ControlBinding {
    public final View root;
    public final View micButton;

    public ControlBinding(View root, View micButton) {
        this.root = root;
        this.micButton = micButton;
    }
}

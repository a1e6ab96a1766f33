package app.views;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout fragment_viewpager_change_camera (the change camera side page), named after
 * their ids; kind 0 is that layout.
 */
public final class CameraVisibilityViews {
    public final ConstraintLayout root;
    public final AppCompatImageButton backButton;
    public final LinearLayout frontCameraLayout;
    public final LinearLayout glassesLayout;
    public final LinearLayout mainCameraLayout;
    public final int kind;

    public CameraVisibilityViews(ConstraintLayout root, AppCompatImageButton backButton, LinearLayout frontCameraLayout,
                                 LinearLayout glassesLayout, LinearLayout mainCameraLayout, int kind) {
        this.root = root;
        this.backButton = backButton;
        this.frontCameraLayout = frontCameraLayout;
        this.glassesLayout = glassesLayout;
        this.mainCameraLayout = mainCameraLayout;
        this.kind = kind;
    }
}

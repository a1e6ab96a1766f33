package android.support.v4.media;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of res/layout/activity_login.xml (an app class that only sits in this package).
 */
public final class ActivityLoginBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout batteryOptimizationKillsAppWarning;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final ProgressBar progressBar;
    public final ImageView logoImageView;
    public final ConstraintLayout playServicesWarning;

    public ActivityLoginBinding(ConstraintLayout root, ConstraintLayout batteryOptimizationKillsAppWarning, ImageView imageView,
                                ImageView imageView2, ProgressBar progressBar, ImageView logoImageView,
                                ConstraintLayout playServicesWarning) {
        this.root = root;
        this.batteryOptimizationKillsAppWarning = batteryOptimizationKillsAppWarning;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.progressBar = progressBar;
        this.logoImageView = logoImageView;
        this.playServicesWarning = playServicesWarning;
    }

    public final ConstraintLayout getRoot() {
        return root;
    }
}

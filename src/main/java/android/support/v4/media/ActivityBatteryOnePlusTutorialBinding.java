package android.support.v4.media;

import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of res/layout/activity_battery_oneplus_tutorial.xml (an app class that only sits in
 * this package).
 */
public final class ActivityBatteryOnePlusTutorialBinding {
    public final ConstraintLayout root;
    public final LinearLayout backLayout;
    public final LinearLayout nextLayout;
    public final LinearLayout finishLayout;
    public final TextView headlineTextView;
    public final ImageSwitcher tutorialImage;
    public final TextView tutorialText;

    public ActivityBatteryOnePlusTutorialBinding(ConstraintLayout root, LinearLayout backLayout, LinearLayout nextLayout,
                                                 LinearLayout finishLayout, TextView headlineTextView,
                                                 ImageSwitcher tutorialImage, TextView tutorialText) {
        this.root = root;
        this.backLayout = backLayout;
        this.nextLayout = nextLayout;
        this.finishLayout = finishLayout;
        this.headlineTextView = headlineTextView;
        this.tutorialImage = tutorialImage;
        this.tutorialText = tutorialText;
    }

    public final ConstraintLayout getRoot() {
        return root;
    }
}

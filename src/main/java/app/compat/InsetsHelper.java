package app.compat;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * Static wrappers that pass their arguments unchanged to the platform calls of the same name.
 */
public abstract class InsetsHelper {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask,
                                                        DecelerateInterpolator interpolator, long duration) {
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }

    public static List getProcessExitReasons(ActivityManager am) {
        // A null package, pid 0 and max 0 ask for every recorded exit reason of the caller's own
        // package, with no limit on the count.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void noOp() {
    }

    public static void setInsets(WindowInsets.Builder builder, int type,
                                 Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setSystemBarsBehavior(WindowInsetsController controller) {
        // Hidden bars reappear for a while on an edge swipe, then hide again by themselves.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}

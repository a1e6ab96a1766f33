package app.ar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.compat.InsetsHelper;

/**
 * Reapplies immersive fullscreen each time the window gains focus; losing focus, or a fragment
 * with no activity, changes nothing.
 */
public final class FullscreenFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final ArFragmentBase fragment;

    public FullscreenFocusListener(ArFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        ArFragmentBase fragment = this.fragment;
        Activity activity = fragment.getActivity();
        if (hasFocus && activity != null) {
            if (fragment.fullscreen) {
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on
                // during the AR session.
                activity.getWindow().addFlags(128);
                // API 30 and above use WindowInsetsController; the system UI flags below are
                // deprecated there.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController =
                        activity.getWindow().getInsetsController();
                    // The controller can be null, and then the bars are left as they are.
                    if (insetsController != null) {
                        insetsController
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                        InsetsHelper.setSystemBarsBehavior(insetsController);
                    }
                } else {
                    // Before API 30: the layout flags let content sit behind the bars, and
                    // IMMERSIVE_STICKY lets a swipe show them briefly without ending the hidden
                    // state.
                    activity
                        .getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        }
    }
}

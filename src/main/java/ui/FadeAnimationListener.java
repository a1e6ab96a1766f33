package ui;

import android.view.View;
import android.view.animation.Animation;

import com.belvodor.vypiios.activities.ArActivity;

/**
 * Kind 0: the AR screen's snapshot flash (pnlFlash). When its fade-out ends, the flash view is
 * hidden again.
 */
public final class FadeAnimationListener implements Animation.AnimationListener {
    public final ArActivity activity;
    public final View view;
    public final int kind;

    public FadeAnimationListener(ArActivity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

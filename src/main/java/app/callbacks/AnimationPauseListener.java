/*
 * Pauses a running animator once it is more than 98.5% done, so it holds just short of its final
 * frame instead of ending.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import com.belvodor.vypiios.activities.ArActivity;

public final class AnimationPauseListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = ArActivity.DEFAULT_FLAG;
        if (valueAnimator.getAnimatedFraction() > 0.985 && valueAnimator.isRunning()) {
            valueAnimator.pause();
        }
    }
}

/*
 * When a heart scale-up animation ends, shrinks the heart image back by 0.2 on each axis over 50
 * ms.
 */
package app.callbacks;

import android.animation.Animator;

public final class ScaleAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object target;

    public ScaleAnimatorListener(int kind,Object target) {
        this.kind=kind;
        this.target=target;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Kind 0 reaches the heart through an ArCallback's activity, and any other kind uses a
        // SecondaryPresentation's heart. setListener(null) stops the shrink animation's end from
        // calling this method again and shrinking further.
        switch(kind) {
        case 0:
            ((ArCallback)target).activity.presentationViews.heartImageView.animate().scaleXBy(-0.2f).scaleYBy(-0.2f)
                .setDuration(50L).setListener(null);
            break;
        default:
            ((SecondaryPresentation)target).heartImageView.animate().scaleXBy(-0.2f)
                .scaleYBy(-0.2f).setDuration(50L).setListener(null);
            break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}

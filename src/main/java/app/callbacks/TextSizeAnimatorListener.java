/*
 * Applies each animation frame's value to a text view as its size in scaled pixels. Every kind
 * does the same thing, including unknown kinds, which fall to the default label.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Resizes the text on a text view.
 */
public final class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView view;
    public final int kind;

    public TextSizeAnimatorListener(TextView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            default:
            case 0:
                // The animated value must be a Float, as produced by ValueAnimator.ofFloat; an
                // integer animator would fail the cast.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) animation.getAnimatedValue());
                break;
            case 1:
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) animation.getAnimatedValue());
                break;
            case 2:
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) animation.getAnimatedValue());
                break;
            case 3:
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) animation.getAnimatedValue());
                break;
        }
    }
}

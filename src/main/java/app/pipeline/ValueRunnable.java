package app.pipeline;

import app.callbacks.ArCallback;
import app.callbacks.ScaleAnimatorListener;

import com.belvodor.vypiios.activities.ArActivity;

/**
 * A value handed to the UI thread. Kind 6: the AR screen's like count (ArCallback.onUpdate); the
 * count is shown and the heart grows by a fifth for 50 ms, and ScaleAnimatorListener kind 0
 * shrinks it back.
 */
public final class ValueRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ValueRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
            default: {
                ArCallback callback = (ArCallback) target;
                ArActivity activity = callback.activity;
                activity.presentationViews.likesCountTextView.setText(String.valueOf(value));
                activity.presentationViews.heartImageView.animate().scaleXBy(0.2f).scaleYBy(0.2f)
                        .setDuration(50L).setListener(new ScaleAnimatorListener(0, callback));
                return;
            }
        }
    }
}

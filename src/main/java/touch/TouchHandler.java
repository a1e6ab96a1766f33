package touch;

import android.view.MotionEvent;
import android.view.View;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Touches on the call screen's video (kind 1) go to its pinch detector.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final PresentationActivity activity;

    public TouchHandler(int kind, PresentationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.scaleDetector.onTouchEvent(event);
    }
}

package touch;

import android.view.MotionEvent;
import android.view.View;

import com.belvodor.vypiios.activities.RecordMediaActivity;

/**
 * Touch on the record button by kind; 2: releasing the button ends a video recording started by a
 * long press. The touch is never consumed, so clicks and long presses still fire.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        RecordMediaActivity activity = (RecordMediaActivity) this.owner;
        if (event.getAction() == MotionEvent.ACTION_UP && activity.cameraController != null) {
            // The recording listener adds the finished file to the list.
            activity.cameraController.stop();
            activity.cameraController = null;
        }
        return false;
    }
}

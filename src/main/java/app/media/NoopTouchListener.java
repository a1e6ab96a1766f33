package app.media;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor for ArAssetsPopup that never consumes events.
 */
public final class NoopTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int CAPTURE_MODE_UNSPECIFIED = ArAssetsPopup.DEFAULT_MODE;
        // Returning false leaves the touch to the popup's usual handling.
        return false;
    }
}

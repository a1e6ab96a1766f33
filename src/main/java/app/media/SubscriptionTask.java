package app.media;

import android.media.projection.MediaProjection;
import android.util.Log;

/**
 * The screen capture's MediaProjection callback. The capturer unregisters it before it stops the
 * projection itself, so onStop here means the system or the user ended the capture.
 */
public final class SubscriptionTask extends MediaProjection.Callback {
    @Override
    public final void onStop() {
        Log.e("ScreenCapturer", "The media projection was stopped from outside the app");
    }
}

/*
 * Receives a fetched image for StreamAttachmentActivity, stores it on the activity, and posts a UI
 * action that uses it. On failure it only logs the error.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.belvodor.vypiios.activities.StreamAttachmentActivity;

import app.common.ImageCallback;
import app.log.Logger2;

public final class AttachmentImageCallback extends ImageCallback {
    public final StreamAttachmentActivity activity;

    public AttachmentImageCallback(StreamAttachmentActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onError(String error) {
        Logger2.logError("Failed to get media: ",error,"StreamAttachmentActivity");
    }

    @Override
    public final void onResult(final Object image) {
        final Bitmap bmp=(Bitmap) image;
        // Stored before posting, so the activity already holds the bitmap when the UI action runs.
        activity.image=bmp;
        activity.runOnUiThread(new UiActionRunnable(10,activity,bmp));
    }

    @Override
    public final int getType() {
        return 2;
    }
}

package app.player;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvodor.vypiios.BelvodorOS;

/**
 * A result callback shared by several screens; the kind says what target is. Kinds 14 (the AR
 * screen) and 15 (the video call screen) receive the screen capture prompt's answer: once the user
 * allows it, the running stream switches to the screen (CaptureController.onProjectionPermission).
 * Kind 18 is the attachments page's item listener (AttachmentAdapter.listener); it carries the
 * AttachmentsFragment the item click opens its viewer from.
 */
public final class CallbackDispatcher implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 14:
            case 15: {
                Activity activity = (Activity) target;
                // A refused or cancelled prompt leaves the stream as it is.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    BelvodorOS app = (BelvodorOS) activity.getApplication();
                    app.rtcManager.networkMonitor.onProjectionPermission(result.getData());
                }
                return;
            }
            default:
                // Kind 18 is not registered for results.
                return;
        }
    }
}

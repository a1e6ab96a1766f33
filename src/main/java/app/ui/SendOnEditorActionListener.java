package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.camera.CameraSheetBinding;

/**
 * Lets the keyboard's send action trigger the sheet's send button.
 */
public final class SendOnEditorActionListener implements TextView.OnEditorActionListener {
    public final CameraSheetBinding binding;

    public SendOnEditorActionListener(CameraSheetBinding binding) {
        this.binding = binding;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        CameraSheetBinding cameraSheetBinding = this.binding;
        // 4 is the "send" IME action
        if (i == 4) {
            ((AppCompatButton) cameraSheetBinding.sendButton).callOnClick();
        }
        // Returning true consumes every editor action, including ones other than send.
        return true;
    }
}

package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import android.support.v4.media.d_2;

/**
 * Lets the keyboard's send action trigger the sheet's send button. The binding is the share link
 * page's (d_2 kind 9), whose g is the send button.
 */
public final class SendOnEditorActionListener implements TextView.OnEditorActionListener {
    public final d_2 binding;

    public SendOnEditorActionListener(d_2 binding) {
        this.binding = binding;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        d_2 cameraSheetBinding = this.binding;
        // 4 is the "send" IME action
        if (i == 4) {
            ((AppCompatButton) cameraSheetBinding.g).callOnClick();
        }
        // Returning true consumes every editor action, including ones other than send.
        return true;
    }
}

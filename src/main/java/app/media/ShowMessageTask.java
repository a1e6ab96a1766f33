/*
 * A Runnable that shows a message on the stored activity in a form chosen by kind. Kinds 0 to 4
 * show a toast: kinds 1, 3 and 4 add a fixed prefix, and kind 4 passes 1 instead of 0 to
 * ToastUtil.show. Any other kind opens an OK dialog.
 */
package app.media;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.android.R;

import app.call.ExitOrSettingsClickListener;
import app.util.ToastUtil;
import app.media.OverlayDialogs;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShowMessageTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    public ShowMessageTask(AppCompatActivity appCompatActivity, String str, int i) {
        kind = i;
        message = str;
        activity = appCompatActivity;
    }

    @Override
    public void run() {
        int i = kind;
        String str = message;
        Activity activity = this.activity;
        switch (i) {
            case 0:
                ToastUtil.show(activity, 0, str);
                return;
            case 1:
                ToastUtil.show(activity, 0, "Image file upload failed: " + str);
                return;
            case 2:
                ToastUtil.show(activity, 0, str);
                return;
            case 3:
                ToastUtil.show(activity, 0, "Failed to get sharing link: " + str);
                return;
            case 4:
                ToastUtil.show(activity, 1, "Failed to retrieve spectator count: " + str);
                return;
            default:
                // The dialog text defaults to msg_error and switches to customer_not_available
                // only when the message equals "customerNotAvailable". For example, kind 5 with
                // "timeout" shows msg_error. The message must be non-null on this path.
                AtomicInteger atomicInteger = new AtomicInteger(R.string.msg_error);
                if (str.equals("customerNotAvailable")) {
                    atomicInteger.set(R.string.customer_not_available);
                }
                OverlayDialogs.showOkDialogById(atomicInteger.get(), new ExitOrSettingsClickListener(activity, 0), activity);
        }
    }
}

package app.media;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A message dialog asked for off the main thread: posted to the main looper, it shows the dialog
 * there (OverlayDialogs.showDialog).
 */
public final class MessageDialogTask implements Runnable {
    public final CharSequence text;
    public final String positiveButtonText;
    public final DialogInterface.OnClickListener positiveListener;
    public final String negativeButtonText;
    public final DialogInterface.OnClickListener negativeListener;
    public final Activity activity;

    public MessageDialogTask(CharSequence text, String positiveButtonText,
            DialogInterface.OnClickListener positiveListener, String negativeButtonText,
            DialogInterface.OnClickListener negativeListener, Activity activity) {
        this.text = text;
        this.positiveButtonText = positiveButtonText;
        this.positiveListener = positiveListener;
        this.negativeButtonText = negativeButtonText;
        this.negativeListener = negativeListener;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OverlayDialogs.showDialog(text, positiveButtonText, positiveListener, negativeButtonText,
                negativeListener, activity);
    }
}

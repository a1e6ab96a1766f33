/*
 * Finishes the share-media screen, taken from the dialog, when the server reports success. On an
 * error it posts a DispatchRunnable with the stored listener and view to that screen's UI thread.
 */
package app.callbacks;

import android.view.View;

import app.call.ApiResponseCallback;

import com.belvodor.vypiios.activities.ShareMediaActivity;

public final class ShareMediaErrorCallback extends ApiResponseCallback {
    public final androidx.appcompat.app.d_2 dialog;
    public final View.OnClickListener listener;
    public final View view;

    public ShareMediaErrorCallback(androidx.appcompat.app.d_2 dialog, View.OnClickListener listener, View view) {
        super(2);
        this.dialog = dialog;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onError(String task) {
        ((ShareMediaActivity) dialog.b).runOnUiThread(new DispatchRunnable(this, listener, view, 1));
    }

    @Override
    public void onSuccess() {
        ((ShareMediaActivity) dialog.b).finish();
    }
}

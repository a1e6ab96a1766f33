/*
 * Starts the update download once the update dialog is accepted. It builds a horizontal progress
 * dialog on the LoginActivity, links cancellation to the downloader, and starts the download with
 * a callback that gets this handler and the dialog.
 */
package app.callbacks;

import com.google.android.material.color.MaterialColors;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import app.media.UpdateDownloader;
import app.util.AnimationCallback;

import java.lang.ref.WeakReference;

public final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    public final ServerResponseHandler handler;
    public final boolean mandatory;
    public final UpdateDownloader downloader;
    public final String url;

    public UpdateDownloadClickListener(ServerResponseHandler handler, boolean mandatory, UpdateDownloader downloader, String url) {
        this.handler = handler;
        this.mandatory = mandatory;
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final LoginActivity activity=(LoginActivity)handler.target;
        ProgressDialog mProgressDialog = new ProgressDialog(activity,R.style.AlertDialogCustom);
        mProgressDialog.setMessage(activity.getString(R.string.downloading_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps cannot dismiss it. For optional updates the Cancel button
        // is the only way out, and mandatory updates have none.
        mProgressDialog.setCancelable(false);

        if(!mandatory) {
            // The Cancel label sits in the positive slot. DialogCancelListener calls cancel(),
            // which reaches ProgressCancelListener and stops the downloader.
            mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, activity.getString(R.string.cancel),
                new DialogCancelListener());
        }
        mProgressDialog.setOnCancelListener(new ProgressCancelListener(downloader));
        // Progress runs from 0 to 100.
        mProgressDialog.setMax(100);
        mProgressDialog.show();

        if(!mandatory) {
            // The button exists only after show(), so it is recoloured here.
            TextView b = mProgressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
            b.setTextColor(MaterialColors.getColor(b,R.attr.colorPrimary));
        }

        // The callback is set before execute starts the download, and the activity is passed only
        // as a WeakReference.
        downloader.listener=new AnimationCallback(20,handler,mProgressDialog);
        downloader.execute(new WeakReference<Context>(activity),url);
    }
}

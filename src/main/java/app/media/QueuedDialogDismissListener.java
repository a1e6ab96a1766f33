/*
 * Moves the OverlayDialogs queue on when the shown dialog closes: it clears currentDialog, polls
 * the next waiting dialog and passes it to showOrQueue.
 */
package app.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class QueuedDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        OverlayDialogs.currentDialog = null;
        AlertDialog alertDialog = OverlayDialogs.pendingDialogs.poll();
        if (alertDialog != null) {
            Activity owner = alertDialog.getOwnerActivity();
            // A gone or finishing owner, or a BadTokenException from show(), skips that dialog by
            // calling onDismiss again, which polls the next one; this stops once the queue is
            // empty.
            if (owner != null && !owner.isFinishing()) {
                try {
                    OverlayDialogs.showOrQueue(alertDialog);
                } catch (WindowManager.BadTokenException wmbte) {
                    OverlayDialogs.currentDialog = null;
                    onDismiss(dialog);
                    Log.e("OverlayDialog", "Prevented BadTokenException crash; Activity was gone?");
                }
            } else {
                // The owner is gone, skip this dialog and try the next one.
                onDismiss(dialog);
            }
        }
    }
}

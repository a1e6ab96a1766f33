/*
 * Runnable that shows one of two OK dialogs over whichever activity is currently resumed, reaching
 * the app through the listener's controller. Mode 0 shows the quick-appointment-add error and
 * every other mode shows the product-load error. With no resumed activity the message is dropped,
 * not queued.
 */
package app.call;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ServerEventListener;

import app.media.OverlayDialogs;
import com.belvodor.android.R;

public final class ErrorMessageTask implements Runnable
{
    public final int mode;
    public final ServerEventListener owner;
    
    public ErrorMessageTask(final ServerEventListener owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                // The cast requires the listener's controller to be a SocketController; any other
                // type throws ClassCastException.
                final AppCompatActivity resumedActivity = ((SocketController)this.owner.controller).app.resumedActivity;
                if (resumedActivity != null) {
                    OverlayDialogs.showOkDialogById(R.string.msg_product_load_error, null, resumedActivity);
                }
                return;
            }
            case 0: {
                final AppCompatActivity resumedActivity2 = ((SocketController)this.owner.controller).app.resumedActivity;
                if (resumedActivity2 != null) {
                    OverlayDialogs.showOkDialogById(R.string.msg_quick_appointment_add_error, null, resumedActivity2);
                }
                return;
            }
        }
    }
}

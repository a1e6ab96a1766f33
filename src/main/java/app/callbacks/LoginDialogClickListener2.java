/*
 * Dialog button listener that continues login on the LoginActivity held by a
 * ServerResponseHandler.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.belvodor.vypiios.activities.LoginActivity;

public final class LoginDialogClickListener2 implements DialogInterface.OnClickListener {
    public final ServerResponseHandler handler;
    public final int which;

    public LoginDialogClickListener2(ServerResponseHandler handler, int which) {
        this.which=which;
        this.handler=handler;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        final LoginActivity activity=(LoginActivity)handler.target;
        // Only which 1 (the Retry button from showError) calls login(true). The values 0 (No on an
        // optional update), 2 (Ignore) and any other value call login(false).
        switch(which) {
        case 0:
            activity.login(false);
            break;
        case 1:
            activity.login(true);
            break;
        default:
            activity.login(false);
            break;
        }
    }
}

/*
 * Reacts to a login dialog button according to an action code. Action 0 shows the login error
 * dialog when at least one account is stored and the no-account dialog when none is; every other
 * action posts a LoginRunnable with mode 3 to the UI thread, and that mode calls login(true).
 */
package app.callbacks;

import android.content.DialogInterface;

import com.belvodor.vypiios.activities.LoginActivity;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity paramLoginActivity, int paramInt) {
        this.action = paramInt;
        this.activity = paramLoginActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.action) {
            default:
                LoginActivity loginActivity1 = this.activity;
                loginActivity1.runOnUiThread(new LoginRunnable(loginActivity1, 3));
                return;
            case 0:
        }
        LoginActivity loginActivity = this.activity;
        if (loginActivity.app.appointments.getAccounts().size() > 0) {
            loginActivity.showLoginErrorDialog();
        } else {
            loginActivity.showNoAccountDialog();
        }
    }
}

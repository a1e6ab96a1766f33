/*
 * Performs one login-screen step on whatever thread runs it, chosen by mode. Mode 0 shows the
 * no-account dialog, 1 makes the progress bar visible, 2 shows the login error dialog, and any
 * other value calls login(true). LoginDialogClickListener posts it with mode 3 through
 * runOnUiThread.
 */
package app.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import com.belvodor.vypiios.activities.LoginActivity;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final LoginActivity activity;

    public LoginRunnable(LoginActivity loginActivity, int paramInt) {
        this.mode = paramInt;
        this.activity = loginActivity;
    }

    public void run() {
        switch (this.mode) {
            default:
                LoginActivity loginActivity3 = this.activity;
                loginActivity3.login(true);
                return;
            case 2:
                LoginActivity loginActivity2 = this.activity;
                loginActivity2.showLoginErrorDialog();
                return;
            case 1:
                ((ProgressBar) this.activity.binding.progressBar).setVisibility(View.VISIBLE);
                return;
            case 0:
        }
        LoginActivity loginActivity1 = this.activity;
        loginActivity1.showNoAccountDialog();
    }
}

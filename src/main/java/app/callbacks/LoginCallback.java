/*
 * Receives login API results for two callers: kind 0 is LoginActivity after an account is chosen,
 * and any other kind is CompanyHandler after a company is chosen. Errors are logged with a message
 * naming that choice, and only kind 0 also shows a dialog. On success, kind 0 stores the account
 * and auth hash and posts socket work for the account's server. Other kinds save the password
 * through the handler's presenter.
 */
package app.callbacks;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import app.ads.Account2;
import app.call.ApiResponseCallback;
import app.call.SocketController;
import app.company.CompanyHandler;
import app.log.Logger2;
import app.media.OverlayDialogs;
import app.support.TaggedWrapper;

public final class LoginCallback extends ApiResponseCallback {
    public final int kind2;
    public final Object target;

    public LoginCallback(int kind, Object target) {
        super(0);
        this.kind2 = kind;
        this.target = target;
    }

    @Override
    public final void onError(String error) {
        switch ( kind2 ) {
            case 0:
                Logger2.logError("Failed to login after choosing account: ", error, "LoginActivity");
                LoginActivity activity = (LoginActivity) this.target;
                if (!activity.isFinishing()) {
                    // An empty error ends the text with a period; otherwise the error follows a
                    // colon, so "timeout" gives ": timeout".
                    String message = error.length() > 0 ? ": ".concat(error) : ".";
                    OverlayDialogs.showMessage(activity.getString(R.string.login_failed) + message, activity.getString(android.R.string.ok), new LoginDialogClickListener(activity, 0), activity);
                }
                break;

            default:
                Logger2.logError("Failed to login after choosing company: ", error, "LoginActivity");
        }
    }

    @Override
    public final void onAccountSelected(Account2 account2, String hash) {
        int type = this.kind2;
        Object target = this.target;
        switch ( type ) {
            case 0:
                LoginActivity activity = (LoginActivity) target;
                activity.app.setCurrentAppointment(account2);
                activity.app.appointments.saveAuthHash(hash);
                SocketController socketController = activity.app.rtcManager;
                // Posts a UiActionRunnable carrying 29, the controller and the server URL to the
                // controller's main handler, after the account and hash are stored.
                socketController.mainHandler.post(new UiActionRunnable(29, socketController, account2.serverUrl));
                break;

            default:
                CompanyHandler companyHandler = (CompanyHandler) target;
                companyHandler.presenter.savePassword(hash, account2, companyHandler.password);
        }
    }

}

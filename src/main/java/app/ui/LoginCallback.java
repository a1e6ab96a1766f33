/*
 * Receives the results of a login request made from LoginSheetFragment. An error is shown as a
 * message or, for 4xx codes, handed to a UI task. A single account saves the password through the
 * sheet's presenter; an account list goes to the presenter on the LoginActivity's UI thread. Each
 * handler resets the shared inProgress flag as its last step, so a new login attempt can start.
 * username and password are live Editable objects and are read as text only when a result arrives.
 */
package app.ui;

import android.app.Activity;
import android.text.Editable;

import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.Account2;
import app.call.ApiResponseCallback;
import app.camera.PresenterRunnable;
import app.dispatch.DispatchTask;
import app.media.OverlayDialogs;
import app.support.TaggedWrapper;

public final class LoginCallback extends ApiResponseCallback {
    public final LoginSheetFragment dialog;
    public final Editable username;
    public final Editable password;
    /**
     * Shared with the sheet that started the request; set back to false here once a result has
     * been handled.
     */
    public final AtomicBoolean inProgress;

    public LoginCallback(final LoginSheetFragment dialog,
                         final Editable username,
                         final Editable password,
                         final AtomicBoolean inProgress) {
        super(0);
        this.dialog = dialog;
        this.username = username;
        this.password = password;
        this.inProgress = inProgress;
    }

    @Override
    public final void onError(final String message) {
        final Fragment dialog = this.dialog;
        try {
            // The error message is tried as a status code. Non-numeric text goes to the catch
            // block and is shown to the user as is, while the sheet is attached.
            int statusCode = Integer.parseInt(message);
            final Activity activity = dialog.getActivity();
            // Only a 4xx code with an attached activity runs the UI task. Any other code shows the
            // generic failure message while attached; after detach nothing is shown.
            if (statusCode >= 400 && statusCode < 500 && activity != null) {
                // Posted to the UI thread because this callback may run off it.
                activity.runOnUiThread(new DispatchTask(26, this));
            } else if (activity != null) {
                OverlayDialogs.showMessage(
                        dialog.getString(R.string.login_failed) + (message.length() > 0 ? ": " + message : "."),
                        dialog.getString(android.R.string.ok),
                        null,
                        dialog.getActivity());
            }
        } catch (NumberFormatException ignored) {
            if (dialog.getActivity() != null) {
                // An empty message fails to parse and lands here; with length 0 the text becomes
                // the login_failed string followed by ".".
                OverlayDialogs.showMessage(
                        dialog.getString(R.string.login_failed) + (message.length() > 0 ? ": " + message : "."),
                        dialog.getString(android.R.string.ok),
                        null,
                        dialog.getActivity());
            }
        }

        inProgress.set(false);
    }

    @Override
    public final void onAccountSelected(final Account2 account, final String authToken) {
        final LoginSheetFragment dialog = this.dialog;
        // dismissAllowingStateLoss does not throw if the activity's state has already been saved,
        // which can happen while a network reply is pending.
        dialog.dismissAllowingStateLoss();
        // The token and account go to the presenter together with the password text as typed in
        // the sheet.
        dialog.presenter.savePassword(authToken, account, password.toString());
        inProgress.set(false);
    }

    @Override
    public final void onAccountsList(List data) {
        final LoginSheetFragment dialog = this.dialog;
        dialog.dismissAllowingStateLoss();
        final TaggedWrapper presenter = dialog.presenter;
        final String usernameText = username.toString();
        final String passwordText = password.toString();
        ((LoginActivity) presenter.payload).runOnUiThread(
                new PresenterRunnable(presenter, data, usernameText, passwordText, 10));
        inProgress.set(false);
    }
}

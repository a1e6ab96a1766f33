/*
 * Handles the two account-list actions for two screens, dispatched on mode. In mode 0, choosing an
 * account closes the chooser sheet and hands the account to the login activity's UI thread. In
 * other modes it sends a logout, clears the messaging service's server info and finishes the host
 * activity with the account's details as its result. Forgetting shows a yes/no dialog whose yes
 * handler is a DeleteAccountClickListener carrying the same mode. isRemovable is false only in
 * mode 0.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.u_2;
import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.server.MyFirebaseMessagingService;

import app.ads.Account2;
import app.callbacks.ProfileUpdateCallback;
import app.callbacks.UiActionRunnable;
import app.dispatch.HomeListAdapter;
import app.listeners.ItemActionListener;
import app.media.OverlayDialogs;

/**
 * Mode 0 serves ChooseAccountFragment and any other mode serves ProfileFragment. The fragment's
 * type must match the mode, or the casts throw.
 */
public final class AccountSelectCallback extends ItemActionListener {
    public final Fragment fragment;

    public final int mode;

    public AccountSelectCallback(Fragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onAccountChosen(Account2 account) {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                ChooseAccountFragment chooseFragment = (ChooseAccountFragment) fragment;
                // Dismissing with state loss allowed lets the sheet close even after the
                // fragment's state has been saved.
                chooseFragment.dismissAllowingStateLoss();
                u_2 dialog = chooseFragment.dialog;
                // The action is posted only while the activity held in dialog.b is not finishing,
                // so a choice made during shutdown is dropped. dialog.b must be a LoginActivity,
                // and dialog must be set, or this line throws.
                if (!((LoginActivity) dialog.b).isFinishing()) {
                    ((LoginActivity) dialog.b).runOnUiThread(new UiActionRunnable(1, dialog, account));
                }

                return;
            }

            default: {
                ProfileFragment controller = (ProfileFragment) fragment;
                BelvodorOS app = controller.app;

                // The logout is sent with the current auth hash before any local state is cleared.
                // Its callback is a ProfileUpdateCallback built with mode 5 and this listener.
                app.rtcManager.sendLogout(app.appointments.getAuthHash(), new ProfileUpdateCallback(5, this));

                MyFirebaseMessagingService messagingService = controller.app.messagingService;
                if (messagingService != null) {
                    messagingService.setServerInfo(null);
                }

                Activity activity = controller.getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    // A null account still finishes the activity with RESULT_OK (-1), but the
                    // intent then carries no extras.
                    if (account != null) {
                        intent.putExtra("username", account.username);
                        intent.putExtra("accountHash", account.id);
                        intent.putExtra("companyHash", account.companyHash);
                        intent.putExtra("baseUrl", account.serverUrl);
                    }

                    activity.setResult(-1, intent);
                    activity.finish();
                }

                return;
            }
        }
    }

    @Override
    public final void onForget(int position, Account2 account, HomeListAdapter adapter) {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                // Nothing is removed here; removal happens only when the dialog's yes button runs
                // the DeleteAccountClickListener. The two branches differ only in the fragment
                // cast and the mode passed along.
                OverlayDialogs.showTwoButtonDialogById(R.string.forget_account_question, R.string.no,
                        null, R.string.yes, new DeleteAccountClickListener(this, account, adapter, position, 0),
                        ((ChooseAccountFragment) fragment).getActivity());

                return;
            }

            default: {
                OverlayDialogs.showTwoButtonDialogById(R.string.forget_account_question, R.string.no, null
                        , R.string.yes, new DeleteAccountClickListener(this, account, adapter, position, 1),
                        ((ProfileFragment) fragment).getActivity());

                return;
            }
        }
    }

    @Override
    public final boolean isRemovable() {
        // Mode 0 (the account chooser) reports its items as not removable; every other mode
        // reports them as removable.
        switch (this.mode) {
            case 0: {
                return false;
            }

            default:
                return true;
        }
    }
}

/*
 * Positive-button handler that AccountSelectCallback.onForget attaches to its confirmation dialog.
 * It carries the account, adapter and row position captured when the dialog was shown.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvodor.vypiios.BelvodorOS;

import app.ads.Account2;
import app.dispatch.HomeListAdapter;
import app.listeners.ItemActionListener;

/**
 * Confirms forgetting an account: removes it, reloads the adapter's list and animates the removal
 * at position. Mode 0 expects a ChooseAccountFragment behind the listener and other modes a
 * ProfileFragment; a mismatch throws ClassCastException.
 */
public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final Account2 account;
    public final HomeListAdapter adapter;
    public final ItemActionListener listener;
    public final int position;

    public DeleteAccountClickListener(ItemActionListener listener, Account2 account, HomeListAdapter adapter,
                                      int position, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.account = account;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        int position = this.position;

        HomeListAdapter adapter = this.adapter;
        Account2 account = this.account;

        ItemActionListener listener = this.listener;
        switch (mode) {
            case 0: {
                ((ChooseAccountFragment) (((AccountSelectCallback) listener)).fragment).app.appointments
                        .removeAccount(account.id);
                // The list is read again from the store instead of being edited in place, so the
                // adapter's data matches the stored accounts. adapter.host must be an Activity
                // whose application is BelvodorOS.
                adapter.data = ((BelvodorOS) ((Activity) adapter.host).getApplication()).appointments.getAccounts();
                // position is the one captured when the dialog opened; the list is expected to be
                // unchanged since then.
                adapter.notifyItemRemoved(position);

                return;
            }

            default: {
                ((ProfileFragment) (((AccountSelectCallback) listener)).fragment).app.appointments
                        .removeAccount(account.id);
                adapter.data = ((BelvodorOS) ((Activity) adapter.host).getApplication()).appointments.getAccounts();
                adapter.notifyItemRemoved(position);

                return;
            }
        }
    }
}

package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.HomeListAdapter;

/**
 * Click on the extra row after the accounts of an account list (HomeListAdapter kind 1): "log out"
 * on the home screen, "add account" elsewhere. Kind 6 reports it to the list's ItemActionListener as
 * a choice of no account, while the listener accepts choices.
 */
public final class ListItemClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeListAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ListItemClickListener(int kind, HomeListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemActionListener listener = (ItemActionListener) this.adapter.support;
        if (listener.isEnabled()) {
            listener.onAccountChosen(null);
        }
    }
}

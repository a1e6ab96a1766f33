/*
 * Long-press handler shared by two adapters, with actionType deciding how the stored adapter and
 * view holder are cast. Type 0 treats them as a HomeListAdapter and a UserViewHolder. It reports
 * the row's current position, the account and the adapter to the adapter's support object, as an
 * ItemActionListener, through onForget. Any other type is the path DetailsAdapter uses with type 1
 * for company rows: it casts them to DetailsAdapter and CompanyViewHolder, and the adapter's
 * context to u_2.
 */
package app.appointment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.Account2;
import app.dispatch.HomeListAdapter;
import app.listeners.ItemActionListener;

public final class ActionLongClickListener implements View.OnLongClickListener {
    public final int actionType;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder viewHolder;
    public final Account2 item;

    public ActionLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, Account2 item, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        int actionType = this.actionType;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        RecyclerView.Adapter adapter = this.adapter;
        switch (actionType) {
            case 0:
                // The constructor accepts the general RecyclerView types and checks nothing, so
                // these casts throw ClassCastException if a type-0 listener was built with another
                // adapter or holder.
                HomeListAdapter owner = (HomeListAdapter) adapter;
                UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                ItemActionListener listener = (ItemActionListener) owner.support;
                int adapterPosition = userViewHolder.getAdapterPosition();
                Account2 account = this.item;
                listener.onForget(adapterPosition, account, owner);
                break;
            default:
                DetailsAdapter detailsAdapter = (DetailsAdapter) adapter;
                CompanyViewHolder userList = (CompanyViewHolder) viewHolder;
                androidx.appcompat.app.u_2 frame = (androidx.appcompat.app.u_2) detailsAdapter.context;
                userList.getAdapterPosition();
                frame.getClass();
                break;
        }
        // Returning true marks the long press as consumed, so the view does not also perform a
        // normal click for it.
        return true;
    }
}

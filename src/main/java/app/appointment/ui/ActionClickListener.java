/*
 * Click handler for an invitation row that hands the bound item to the owning adapter's support
 * object. The support object is cast to MultiTypeHolder and receives submitSnapshot(item, flag).
 * The flag is true only for action type 0 and false for every other value, negatives included.
 */
package app.appointment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppCodeTask;
import app.dispatch.HomeListAdapter;
import vision.frame.MultiTypeHolder;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and never changed; it alone decides which flag onClick passes.
     */
    public final int actionType;
    public final HomeListAdapter owner;
    public final InvitationViewHolder viewHolder;
    public final AppCodeTask item;

    public ActionClickListener(HomeListAdapter owner, InvitationViewHolder viewHolder, AppCodeTask item, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        AppCodeTask item = this.item;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        HomeListAdapter owner = this.owner;
        switch (actionType) {
            case 0:
                // owner.support must be a MultiTypeHolder, otherwise this cast throws
                // ClassCastException. The default branch needs the same.
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) owner.support;
                // The returned position is not kept, so the submitted item does not depend on
                // where the row currently sits.
                viewHolder.getAdapterPosition();
                multiTypeHolder.submitSnapshot(item, true);
                return;
            default:
                MultiTypeHolder multiTypeHolder2 = (MultiTypeHolder) owner.support;
                viewHolder.getAdapterPosition();
                multiTypeHolder2.submitSnapshot(item, false);
                break;
        }
    }
}

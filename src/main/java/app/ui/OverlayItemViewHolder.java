/*
 * Holds the title and subtitle views of one overlay row, with the binding's root LinearLayout as
 * the item view.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.OverlayItemBinding;

public final class OverlayItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public final TextView subtitleView;

    public OverlayItemViewHolder(OverlayItemBinding binding) {
        // The root must be a LinearLayout; OverlayAdapter builds the binding from one.
        super((LinearLayout) binding.root);
        this.titleView = (TextView) binding.titleView;
        this.subtitleView = (TextView) binding.subtitleView;
    }

}

package app.bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of layout item_recyclerview_overlay (one overlay row): the root, the row's layout (the
 * root itself), the subtitle and the title.
 */
public final class OverlayItemBinding {
    public final LinearLayout root;
    public final LinearLayout rowLayout;
    public final TextView subtitleView;
    public final TextView titleView;

    public OverlayItemBinding(LinearLayout root, LinearLayout rowLayout, TextView subtitleView, TextView titleView) {
        this.root = root;
        this.rowLayout = rowLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}

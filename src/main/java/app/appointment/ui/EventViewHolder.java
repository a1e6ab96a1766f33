/*
 * Holds the views of an event row, each found by id once at creation so later binds update them
 * directly. Besides text for the user, time, products and counts, the row has an online badge with
 * a gradient view and two alternative layouts, one small and one large.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class EventViewHolder extends RecyclerView.ViewHolder
{
    public final TextView customerCountTextView;
    public final View onlineGradient;
    public final FrameLayout onlineBadge;
    public final TextView productCountTextView;
    public final TextView productTextView;
    public final TextView spectatorCountTextView;
    public final TextView timeTextView;
    public final TextView usernameTextView;
    public final LinearLayout smallEventLinearLayout;
    public final LinearLayout largeEventLinearLayout;

    public EventViewHolder(View itemView)
    {
        super(itemView);
        usernameTextView = itemView.findViewById(R.id.usernameTextView);
        customerCountTextView = itemView.findViewById(R.id.customerCountTextView);
        timeTextView = itemView.findViewById(R.id.timeTextView);
        productTextView = itemView.findViewById(R.id.productTextView);
        productCountTextView = itemView.findViewById(R.id.productCountTextView);
        onlineGradient = itemView.findViewById(R.id.onlineGradient);
        onlineBadge = itemView.findViewById(R.id.onlineBadge);
        smallEventLinearLayout = itemView.findViewById(R.id.smallEventLinearLayout);
        largeEventLinearLayout = itemView.findViewById(R.id.largeEventLinearLayout);
        // The field name differs from its layout id, spectatorCount.
        spectatorCountTextView = itemView.findViewById(R.id.spectatorCount);
    }
}

/*
 * Holds a price row's title and price text views, found by id once at creation so binding code
 * sets both texts directly.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class PriceViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleTextView;
    public final TextView priceTextView;

    public PriceViewHolder(View itemView)
    {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        priceTextView = itemView.findViewById(R.id.priceTextView);
    }
}

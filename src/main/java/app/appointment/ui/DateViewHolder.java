/*
 * Holds a row's date text view, found by id once at creation so later binds reuse it without
 * searching the layout.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class DateViewHolder extends RecyclerView.ViewHolder
{
    public final TextView dateTextView;

    public DateViewHolder(View itemView)
    {
        super(itemView);
        dateTextView = itemView.findViewById(R.id.dateTextView);
    }
}

/*
 * Holds a review row's customer and review text views, found by id once at creation;
 * DetailsAdapter in mode 0 fills them with a name and a title.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class ReviewViewHolder extends RecyclerView.ViewHolder
{
    public final TextView customerTextView, reviewTextView;

    public ReviewViewHolder(View itemView)
    {
        super(itemView);
        customerTextView = itemView.findViewById(R.id.customerTextView);
        reviewTextView = itemView.findViewById(R.id.reviewTextView);
    }
}

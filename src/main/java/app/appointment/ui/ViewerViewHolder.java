/*
 * Holds a viewer row's name text and its red and green status dots, found by id once at creation.
 * DetailsAdapter in mode 1 sets the name and shows exactly one dot at a time.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class ViewerViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView dotRed, dotGreen;
    public final TextView viewerNameTextView;

    public ViewerViewHolder(View itemView)
    {
        super(itemView);
        dotRed = itemView.findViewById(R.id.dotRed);
        dotGreen = itemView.findViewById(R.id.dotGreen);
        viewerNameTextView = itemView.findViewById(R.id.viewerNameTextView);
    }
}

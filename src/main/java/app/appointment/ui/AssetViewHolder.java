/*
 * Holds an asset row's title text and image view, found by id once at creation so DetailsAdapter
 * in mode 2 binds them without searching the layout again.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class AssetViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleTextView;
    public final ImageView imageView;

    public AssetViewHolder(View itemView)
    {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
    }
}

/*
 * Holds the title, price and image views of one product row, looked up by id when the row is
 * created; the image uses the same imageView id as the media and video rows.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class ProductViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView price;
    public final ImageView image;

    public ProductViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.titleTextView);
        this.price = (TextView) view.findViewById(R.id.priceTextView);
        this.image = (ImageView) view.findViewById(R.id.imageView);
    }
}

/*
 * Holds the product and category text views of a ProductListAdapter row, found by id once at
 * creation so each bind sets their text directly.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class ProductViewHolder2 extends RecyclerView.ViewHolder
{
    public final TextView productTextView, categoryTextView;

    public ProductViewHolder2(View itemView)
    {
        super(itemView);
        productTextView = itemView.findViewById(R.id.productTextView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
    }
}

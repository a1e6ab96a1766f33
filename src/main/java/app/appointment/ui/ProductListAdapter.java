/*
 * Lists product titles, each followed by its category title in parentheses when one exists. An
 * empty list still shows one placeholder row with a dash and an invisible category. getItemCount
 * never returns less than one, and onBindViewHolder tests for the empty list before indexing into
 * it.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

import java.util.List;

import app.ads.ProductDetails;

public final class ProductListAdapter extends RecyclerView.Adapter
{
    public final List items;

    public ProductListAdapter(List items)
    {
        this.items = items;
    }

    @Override
    public final int getItemCount()
    {
        List l = this.items;
        int result = l.size();
        // 0 items give 1 placeholder row; 3 items give 3 rows.
        return result > 0 ? result : 1;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ProductViewHolder2 productViewHolder = (ProductViewHolder2) viewHolder;
        List items2 = items;
        if (items2.size() == 0)
        {
            productViewHolder.productTextView.setText("\u2013");
            // INVISIBLE keeps the category's space in the layout, unlike the GONE used for
            // products without a category.
            productViewHolder.categoryTextView.setVisibility(View.INVISIBLE);
        }
        else
        {
            ProductDetails productDetails = (ProductDetails) items2.get(position);
            productViewHolder.productTextView.setText(productDetails.title);
            String categoryTitle = productDetails.categoryTitle;
            // A null category title removes the view from the layout with GONE.
            productViewHolder.categoryTextView.setVisibility(categoryTitle != null ? View.VISIBLE : View.GONE);
            TextView categoryTextView3 = productViewHolder.categoryTextView;
            categoryTextView3.setText("(" + categoryTitle + ")");
            categoryTextView3.setSelected(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new ProductViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_appointment_details_products, viewGroup, false));
    }
}

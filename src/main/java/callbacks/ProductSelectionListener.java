package callbacks;

import android.content.Intent;

import java.util.List;

import app.ads.ProductDetails;
import app.product.ProductClickHandler;

import com.belvodor.vypiios.activities.ChooseProductActivity;

/**
 * The product chooser's row listener (kind 0). A category opens one level deeper; a product ends
 * the chooser with its hash ("productHash") as the result.
 */
public final class ProductSelectionListener implements ProductClickHandler {
    public final int kind;
    public final ChooseProductActivity activity;

    public ProductSelectionListener(int kind, ChooseProductActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onProductClick(ProductDetails product) {
        if (product.category) {
            openCategory(product);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("productHash", product.hash);
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    /**
     * Shows the category's products: from the cache when it was opened before, otherwise they are
     * asked from the server and inserted when they arrive. The root entry (empty hash) asks for all
     * products.
     */
    public final void openCategory(ProductDetails category) {
        ChooseProductActivity activity = this.activity;
        activity.navigationStack.push(category);
        activity.setTitle(category.title);
        activity.products.clear();
        List cached = (List) activity.productMap.get(category.hash);
        if (cached != null) {
            activity.products.addAll(cached);
            activity.productAdapter.notifyDataSetChanged();
            return;
        }
        activity.productAdapter.notifyDataSetChanged();
        String categoryHash = category.hash.length() > 0 ? category.hash : null;
        activity.app.rtcManager.sendProductsRequest(categoryHash, new ProductLoadCallback(1, activity, category));
    }
}

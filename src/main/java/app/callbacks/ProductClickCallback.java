package app.callbacks;

import java.util.List;

import app.ads.ProductDetails;
import app.product.ProductClickHandler;
import app.ui.ProductsFragment;

/**
 * The row listener of the products page (DetailsAdapter mode 5). A category opens one level deeper
 * (selectProduct); the back button and the system back reopen the level above through
 * selectProduct too.
 */
public final class ProductClickCallback implements ProductClickHandler {
    public final int kind;
    public final ProductsFragment fragment;

    public ProductClickCallback(int kind, ProductsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onProductClick(ProductDetails product) {
        // A product that is no category has nothing below it to open.
        if (product.category) {
            selectProduct(product);
        }
    }

    /**
     * Puts the category on the breadcrumb and shows its products: those kept from an earlier
     * answer, or else the server's, inserted when they arrive and kept for the category
     * (ProductsLoadedCallback, DispatchRunnable 8). The root entry (empty hash) asks for all
     * products.
     */
    public final void selectProduct(ProductDetails category) {
        ProductsFragment fragment = this.fragment;
        fragment.breadcrumbStack.push(category);
        fragment.productList.clear();
        List cached = (List) fragment.productCache.get(category.hash);
        if (cached != null) {
            fragment.productList.addAll(cached);
            fragment.productAdapter.notifyDataSetChanged();
            return;
        }
        fragment.productAdapter.notifyDataSetChanged();
        String categoryHash = category.hash.length() > 0 ? category.hash : null;
        fragment.app.rtcManager.sendProductsRequest(categoryHash, new ProductsLoadedCallback(1, fragment, category));
    }
}

package app.callbacks;

import android.view.View;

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
     * Puts the category on the breadcrumb and asks the server for its products; the root entry
     * (empty hash) asks for all products. The answer replaces the rows (ProductsLoadedCallback).
     */
    public final void selectProduct(ProductDetails category) {
        ProductsFragment fragment = this.fragment;
        fragment.breadcrumbStack.push(category);
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        String categoryHash = category.hash.length() > 0 ? category.hash : null;
        fragment.app.rtcManager.sendProductsRequest(categoryHash, new ProductsLoadedCallback(1, fragment));
    }
}

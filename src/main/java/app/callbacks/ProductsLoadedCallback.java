package app.callbacks;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.ads.ProductDetails;
import app.call.ApiResponseCallback;
import app.ui.ProductsFragment;

/**
 * The server's answer to the products page's request (productsRequest): the list replaces the
 * page's rows on the UI thread (UiActionRunnable kind 27), which also hides the loading view; a
 * category's list is inserted and kept for the category (DispatchRunnable 8).
 */
public final class ProductsLoadedCallback extends ApiResponseCallback {
    public final ProductsFragment fragment;

    public final ProductDetails category;

    public ProductsLoadedCallback(int kind, ProductsFragment fragment) {
        this(kind, fragment, null);
    }

    public ProductsLoadedCallback(int kind, ProductsFragment fragment, ProductDetails category) {
        super(kind);
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public final void onProductsLoaded(ArrayList products) {
        if (this.category == null) {
            this.fragment.uiHandler.post(new UiActionRunnable(27, this, products));
        } else {
            this.fragment.uiHandler.post(new DispatchRunnable(this, products, this.category, 8));
        }
    }

    @Override
    public final void onError(String errorMessage) {
        Log.e("YFragmentPagerProducts", "Failed to load products: " + errorMessage);
        final ProductsFragment fragment = this.fragment;
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.loadingView != null) {
                    fragment.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}

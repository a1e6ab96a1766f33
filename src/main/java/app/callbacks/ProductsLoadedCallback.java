package app.callbacks;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.call.ApiResponseCallback;
import app.ui.ProductsFragment;

/**
 * The server's answer to the products page's request (productsRequest): the list replaces the
 * page's rows on the UI thread (UiActionRunnable kind 27), which also hides the loading view.
 */
public final class ProductsLoadedCallback extends ApiResponseCallback {
    public final ProductsFragment fragment;

    public ProductsLoadedCallback(int kind, ProductsFragment fragment) {
        super(kind);
        this.fragment = fragment;
    }

    @Override
    public final void onProductsLoaded(ArrayList products) {
        this.fragment.uiHandler.post(new UiActionRunnable(27, this, products));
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

package callbacks;

import android.util.Log;

import java.util.ArrayList;

import app.ads.ProductDetails;
import app.call.ApiResponseCallback;
import app.dispatch2.MainThreadTask;

import com.belvodor.vypiios.activities.ChooseProductActivity;

/**
 * The server's product list for the product chooser. Kind 0 is the first list, which replaces the
 * chooser's rows (MainThreadTask 28); kind 1 is a category's list, which is inserted and kept for
 * the category (app.camera.DispatchRunnable 27). Both run on the UI thread.
 */
public final class ProductLoadCallback extends ApiResponseCallback {
    public final int kind;
    public final ChooseProductActivity activity;
    public final ProductSelectionListener listener;
    public final ProductDetails category;

    public ProductLoadCallback(int kind, ChooseProductActivity activity) {
        this(kind, activity, null);
    }

    public ProductLoadCallback(int kind, ChooseProductActivity activity, ProductDetails category) {
        super(1);
        this.kind = kind;
        this.activity = activity;
        this.listener = activity.productSelectionListener;
        this.category = category;
    }

    @Override
    public final void onProductsLoaded(ArrayList products) {
        if (this.kind == 0) {
            this.activity.runOnUiThread(new MainThreadTask(28, this, products));
        } else {
            this.activity.runOnUiThread(new app.camera.DispatchRunnable(this, products, this.category, 27));
        }
    }

    @Override
    public final void onError(String errorMessage) {
        Log.e("ChooseProductActivity", "Failed to load products: " + errorMessage);
    }
}

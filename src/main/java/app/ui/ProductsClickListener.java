package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.ads.ProductDetails;
import app.callbacks.ProductsLoadedCallback;

/**
 * Click listener for the buttons of ProductsFragment
 */
public final class ProductsClickListener implements View.OnClickListener
{
    /**
     * "Switch" index
     */
    public final int index;

    /**
     * Fragment to act upon
     */
    public final ProductsFragment productsFragment;

    /**
     * Constructor
     * @param index Listener's index
     * @param productsFragment Fragment to act upon
     */
    public ProductsClickListener(@NonNull final ProductsFragment productsFragment, final int index)
    {
        this.index = index;
        this.productsFragment = productsFragment;
    }

    /**
     * Called when an option is clicked
     * @param v The clicked view
     */
    @Override
    public final void onClick(final View v)
    {
        switch (index)
        {
            // Back button. A stack size of 1 means only the "All products" root pushed in
            // ProductsFragment.onCreate remains, so the activity goes back instead of emptying the
            // stack.
            case ProductsFragment.DEFAULT_INDEX:
                // at the first level of the breadcrumb, go back in the activity
                if (productsFragment.breadcrumbStack.size() == 1)
                {
                    productsFragment.presentationActivity.closePage();
                }
                else
                {
                    // The first pop drops the current category; the second takes its parent, which
                    // is handed to selectProduct.
                    productsFragment.breadcrumbStack.pop();
                    productsFragment.productsListener.selectProduct((ProductDetails) productsFragment.breadcrumbStack.pop());
                }
                break;
            // Any other index, such as the all-products button's DEFAULT_INDEX + 1, reloads
            // products with a null product, as the fragment's first load does.
            default:
                final ProductsLoadedCallback productAction;
                final String product;

                productAction = new ProductsLoadedCallback(1, productsFragment);

                product = null;
                productsFragment.app.rtcManager.sendProductsRequest(product, productAction);
        }
    }
}

package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import app.ui.ProductsClickListener;
import app.ui.ProductsFragment;

/**
 * The app's back-press callbacks, chosen by kind. Kind 1: the products page (ProductsFragment)
 * takes the system back as its own back button: one category up, or the page closes at the top.
 */
public final class ProductsBackCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object owner;

    public ProductsBackCallback(int kind, Object owner, boolean enabled) {
        super(enabled);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            default:
                ProductsFragment fragment = (ProductsFragment) this.owner;
                new ProductsClickListener(fragment, ProductsFragment.DEFAULT_INDEX).onClick(fragment.getView());
        }
    }
}

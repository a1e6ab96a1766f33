package binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of res/layout/activity_choose_product.xml: the product list and the "no product"
 * button. kind and flags are the layout variant the screen passes (5 and 0 for the product chooser).
 */
public final class CompanyAdapter {
    public final ConstraintLayout root;
    public final AppCompatButton noProductButton;
    public final RecyclerView productRecyclerView;
    public final int kind;
    public final int flags;

    public CompanyAdapter(ConstraintLayout root, AppCompatButton noProductButton, RecyclerView productRecyclerView, int kind, int flags) {
        this.root = root;
        this.noProductButton = noProductButton;
        this.productRecyclerView = productRecyclerView;
        this.kind = kind;
        this.flags = flags;
    }
}

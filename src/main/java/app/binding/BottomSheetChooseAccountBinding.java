package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of res/layout/bottom_sheet_choose_account.xml.
 */
public final class BottomSheetChooseAccountBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public BottomSheetChooseAccountBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}

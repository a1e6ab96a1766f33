package app.holder;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of res/layout/bottom_sheet_choose_company.xml.
 */
public final class BottomSheetChooseCompanyBinding {
    public final ConstraintLayout root;
    public final RecyclerView companiesRecyclerView;

    public BottomSheetChooseCompanyBinding(ConstraintLayout root, RecyclerView companiesRecyclerView) {
        this.root = root;
        this.companiesRecyclerView = companiesRecyclerView;
    }
}

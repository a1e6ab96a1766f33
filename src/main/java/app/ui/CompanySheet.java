/*
 * Shows a non-cancelable bottom sheet that lists the companies field in a vertical RecyclerView.
 * The caller has to set companies before the view is created, because the adapter is built from
 * that field together with a u_2 made from this sheet. Only one view is required from the layout,
 * and if it is absent the method throws. The root gets 32dp of bottom padding, and onViewCreated
 * keeps the content behind the sheet undimmed.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.List;

import app.appointment.ui.DetailsAdapter;
import app.company.CompanyHandler;
import app.holder.BottomSheetChooseCompanyBinding;
import app.media.ViewportSheetFragment;

public class CompanySheet extends ViewportSheetFragment
{
    public List companies;
    public CompanyHandler handler;

    public ConstraintLayout root;
    public BottomSheetChooseCompanyBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        // Converts 32dp to pixels for the current density; for example, at density 2.0 this gives
        // 64.0, which becomes 64 below.
        final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, getResources().getDisplayMetrics());
        final BelvodorOS app = (BelvodorOS) getActivity().getApplicationContext();

        final View view = inflater.inflate(R.layout.bottom_sheet_choose_company, null, false);
        final RecyclerView companiesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.companiesRecyclerView);
        // Without the list view there is nothing to bind, so the sheet throws with its resource
        // name instead of returning a view.
        if (companiesRecyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.companiesRecyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = new BottomSheetChooseCompanyBinding((ConstraintLayout) view, companiesRecyclerView);

        final List companiesList = companies;
        final u_2 callback = new u_2(this);
        final DetailsAdapter adapter = new DetailsAdapter(companiesList, callback, 3);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Vertical orientation stacks the companies one per row.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        ((RecyclerView) binding.companiesRecyclerView).setLayoutManager(linearLayoutManager);
        ((RecyclerView) binding.companiesRecyclerView).setAdapter(adapter);
        ((RecyclerView) binding.companiesRecyclerView).setHasFixedSize(true);

        root = (ConstraintLayout) binding.root;
        // The int cast drops the fractional part, so 52.5 becomes 52; only the bottom edge is
        // padded.
        root.setPadding(0, 0, 0, (int) padding);
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

        // Back press and outside taps do not cancel this sheet; it stays until it is dismissed in
        // code.
        setCancelable(false);
        // Keeps the content behind the sheet at full brightness.
        getDialog().getWindow().clearFlags(2); // FLAG_DIM_BEHIND
        getDialog().getWindow().setSoftInputMode(16); // SOFT_INPUT_ADJUST_RESIZE
    }
}

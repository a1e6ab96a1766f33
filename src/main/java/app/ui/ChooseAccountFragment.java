/*
 * Presents stored accounts in a three-column staggered grid inside a bottom sheet that the user
 * cannot cancel. Choices and forget requests go to an AccountSelectCallback in mode 0. The account
 * list is read from the application's appointments store once, when the view is created.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;

import app.binding.BottomSheetChooseAccountBinding;
import app.dispatch.HomeListAdapter;
import app.media.ViewportSheetFragment;

public class ChooseAccountFragment extends ViewportSheetFragment {
    public BelvodorOS app;

    public BottomSheetChooseAccountBinding binding;
    /**
     * Read by AccountSelectCallback when an account is chosen, so it must be set before any choice
     * is made.
     */
    public u_2 dialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TypedValue.applyDimension(1, 32, super.getResources().getDisplayMetrics());

        Activity activity = super.getActivity();

        // The application context must be the BelvodorOS instance, or the cast throws.
        this.app = (BelvodorOS) activity.getApplicationContext();

        // The layout is inflated without a parent; its root must be a ConstraintLayout for the
        // binding cast to succeed.
        View view1 = inflater.inflate(R.layout.bottom_sheet_choose_account, null, false);

        int index = R.id.accountRecyclerView;

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view1, index);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view1.getResources().getResourceName(index)));
        }

        this.binding = new BottomSheetChooseAccountBinding((ConstraintLayout) view1, recyclerView);

        // The adapter gets this list as it is now; DeleteAccountClickListener later replaces
        // adapter.data with a fresh copy.
        ArrayList data = this.app.appointments.getAccounts();

        HomeListAdapter adapter = new HomeListAdapter(this.getActivity(), data, new AccountSelectCallback(this, 0));

        // Three spans laid out vertically: items fill three columns per row, so 7 accounts take 3
        // rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);


        ((RecyclerView) this.binding.recyclerView).setLayoutManager(layoutManager);
        ((RecyclerView) this.binding.recyclerView).setAdapter(adapter);

        return (ConstraintLayout) this.binding.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Not cancelable, so the back key and outside touches do not dismiss the sheet; only a
        // call in code closes it.
        this.setCancelable(false);
        // Flag 2 is FLAG_DIM_BEHIND; clearing it stops the window behind the sheet from being
        // dimmed.
        this.getDialog().getWindow().clearFlags(2);
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        this.getDialog().getWindow().setSoftInputMode(16);
    }
}

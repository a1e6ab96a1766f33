/*
 * Shows the overlay item list with a back button. onCreate caches the host and application and
 * registers a UiCallback with ArRegistry. That callback stays registered until onDestroy, across
 * any number of views. onCreateView binds the views and builds an OverlayAdapter over
 * app.preferences.overlayItems. The adapter holds that same list, so it shows whatever the list
 * contains when the adapter is notified.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;

import app.ads.ArRegistry;
import app.callbacks.UiCallback;
import app.dispatch.ClickAction;
import app.media.ArActivityHost;
import androidx.viewbinding.ViewBindings;

public class OverlayFragment extends Fragment {
    public BelvodorOS app;
    public ArActivityHost host;

    /**
     * Null until onCreateView runs, and replaced each time a new view is created.
     */
    public OverlayAdapter adapter;
    public UiCallback overlayListener;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.host = (ArActivityHost) getActivity();
        this.app = (BelvodorOS) getActivity().getApplication();
        // Registered for the fragment's whole life, before any view or adapter exists.
        this.overlayListener = new UiCallback(6, this);
        ArRegistry.register(this.overlayListener);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_viewpager_overlay, null, false);

        int missingId = R.id.backButton;
        final View backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            // missingId names the view being looked up, so the exception below reports the first
            // one not found.
            missingId = R.id.recyclverView;
            final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclverView);
            if (recyclerView != null) {
                final ConstraintLayout layout = (ConstraintLayout) view;
                backButton.setOnClickListener(new ClickAction(23, this));

                recyclerView.setVerticalScrollBarEnabled(true);

                // With no item animator, changing a row's highlight redraws it at once instead of
                // crossfading.
                recyclerView.setItemAnimator(null);

                // The list is passed as is, so the adapter and preferences share one list object.
                final ArrayList itemsRaw = this.app.preferences.overlayItems;
                this.adapter = new OverlayAdapter(this.app, itemsRaw, inflater );

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(this.adapter);

                return layout;
            }
        }
        // Reached when the layout lacks the back button or the list.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        ArRegistry.unregister(overlayListener);
    }
}

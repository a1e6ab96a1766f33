/*
 * Builds a screen with a back button and a vertical list of animations. onCreate caches the host
 * and the application. onCreateView then binds the layout, wires the back button and fills the
 * list from ArActivity's pendingItems through an AnimationAdapter. The pending items are read
 * once, when the view is created.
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
import com.belvodor.vypiios.activities.ArActivity;

import app.animation.AnimationCallback;
import app.dispatch.ClickAction;
import app.media.ArActivityHost;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

/**
 * Lists animations taken from the hosting ArActivity. The activity must also implement
 * ArActivityHost, and the application must be BelvodorOS.
 */
public class AnimationsFragment extends Fragment {
    public AnimationAdapter adapter;
    public BelvodorOS app;
    public ArActivityHost host;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads this.app.
        this.host = (ArActivityHost) this.getActivity();
        this.app = (BelvodorOS) this.getActivity().getApplication();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root.
        View view = inflater.inflate(R.layout.fragment_viewpager_animations, null, false);

        int id = R.id.backButton;

        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);

        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.recyclverView;

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);

        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        ConstraintLayout root1 = (ConstraintLayout) view;
        // The back button is handled by a ClickAction built with code 20 and this fragment.
        backButton.setOnClickListener(new ClickAction(20, this));

        // requireActivity throws IllegalStateException when the fragment is detached; the activity
        // must also be an ArActivity, or the cast throws.
        ArActivity arActivity = (ArActivity) this.requireActivity();

        recyclerView.setVerticalScrollBarEnabled(true);
        // With no item animator, adapter changes show without animation.
        recyclerView.setItemAnimator(null);

        BelvodorOS app = this.app;
        ArrayList animationGroups = arActivity.pendingItems;

        AnimationAdapter animationAdapter = new AnimationAdapter(app, animationGroups, inflater,
                new AnimationCallback(this, arActivity));

        this.adapter = animationAdapter;

        this.getContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(animationAdapter);

        return root1;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

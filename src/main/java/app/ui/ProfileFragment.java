/*
 * Builds the profile screen. Five option rows receive ProfileOptionClickListener instances with
 * indices 0 to 4, and a three-column grid lists the accounts from app.appointments, each selection
 * going to an AccountSelectCallback. A ListChangeListener is added to callStateHolder in onCreate
 * and removed in onDestroy, so it stays registered for the whole life of the fragment, across view
 * re-creation. setUpperContainerMargin gives the upper container a 56dp top margin or none.
 * onCreateView calls it with whether the main activity's appointment list is empty. Because it
 * reads profileBinding, it works only after onCreateView has built that binding.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;

import androidx.viewbinding.ViewBindings;
import app.callbacks.ListChangeListener;
import app.dispatch.HomeListAdapter;
import androidx.constraintlayout.widget.ConstraintSet;
import app.views.ViewTuple;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile fragment in MainActivity with areas for the user's account information, app settings,
 * network settings, help and closing the app.
 */
public class ProfileFragment extends Fragment
{
    /**
     * Default index for "switch" in ProfileOptionClickListener
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Listener registered with the application while the fragment exists
     */
    public ListChangeListener profileListener;

    /**
     * Views of fragment_profile.xml
     */
    public ViewTuple profileBinding;

    /**
     * The application
     */
    public BelvodorOS app;

    /**
     * MainActivity that has the fragment
     */
    public MainActivity mainActivity;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host is not a MainActivity; the field is read in
        // onCreateView and by ProfileOptionClickListener when it shows the close-app dialog.
        mainActivity = (MainActivity) getActivity();

        // The application context is cast, so the Application subclass must be BelvodorOS;
        // onCreateView assigns the field the same way again.
        app = (BelvodorOS) (getContext().getApplicationContext());

        profileListener = new ListChangeListener(3, this);
        // The listener holds this fragment; removal happens in onDestroy, not onDestroyView, so
        // the listener stays added while the fragment has no view.
        app.callStateHolder.addListener(profileListener);
    }

    @Override
    public final void onDestroy()
    {
        // Removes the same instance that was added in onCreate.
        super.onDestroy();

        // stop listening for changes
        app.callStateHolder.removeListener(this.profileListener);
    }

    /**
     * Nine required child views are looked up in a fixed order, and the first missing one ends the
     * method with a NullPointerException naming it.
     */
    @SuppressLint("SwitchIntDef")
    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        HomeListAdapter appointmentAdapter;
        RecyclerView.LayoutManager layoutManager;
        View view;

        app = (BelvodorOS) (getContext().getApplicationContext());

        // Inflated with no parent and not attached; the root must be a ConstraintLayout for the
        // casts below.
        view = inflater.inflate(R.layout.fragment_profile, null, false);

        // look up the views of the layout, remembering the last one looked up
        int missingId = R.id.accountButton;
        LinearLayout accountButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.accountButton);
        // For example, a layout lacking the guideline stops at the fourth check with missingId
        // equal to R.id.guideline.
        if (accountButton != null)
        {
            missingId = R.id.accountRecyclerView;
            RecyclerView accountRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.accountRecyclerView);
            if (accountRecyclerView != null)
            {
                missingId = R.id.closeAppButton;
                LinearLayout closeAppButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.closeAppButton);
                if (closeAppButton != null)
                {
                    missingId = R.id.guideline;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline);
                    if (guideline != null)
                    {
                        missingId = R.id.helpButton;
                        LinearLayout helpButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.helpButton);
                        if (helpButton != null)
                        {
                            missingId = R.id.networkSettingsButton;
                            LinearLayout networkSettingsButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.networkSettingsButton);
                            if (networkSettingsButton != null)
                            {
                                missingId = R.id.optionsScrollView;
                                ScrollView optionsScrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.optionsScrollView);
                                if (optionsScrollView != null)
                                {
                                    missingId = R.id.settingsButton;
                                    LinearLayout settingsButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.settingsButton);
                                    if (settingsButton != null)
                                    {
                                        missingId = R.id.upperContainer;
                                        ConstraintLayout upperContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.upperContainer);
                                        if (upperContainer != null)
                                        {
                                            // The root comes first, then the nine views in lookup
                                            // order.
                                            profileBinding = new ViewTuple((ConstraintLayout) view, accountButton,
                                                    accountRecyclerView, closeAppButton, guideline, helpButton,
                                                    networkSettingsButton, optionsScrollView, settingsButton,
                                                    upperContainer);

                                            // set button listeners
                                            accountButton.setOnClickListener(new ProfileOptionClickListener(this, DEFAULT_INDEX));
                                            ((LinearLayout) profileBinding.ninth).setOnClickListener(new ProfileOptionClickListener(this, DEFAULT_INDEX + 1));
                                            ((LinearLayout) profileBinding.seventh).setOnClickListener(new ProfileOptionClickListener(this, DEFAULT_INDEX + 2));
                                            ((LinearLayout) profileBinding.sixth).setOnClickListener(new ProfileOptionClickListener(this, DEFAULT_INDEX + 3));
                                            ((LinearLayout) profileBinding.fourth).setOnClickListener(new ProfileOptionClickListener(this, DEFAULT_INDEX + 4));

                                            // create the recycler view
                                            final ArrayList appointmentsToList;
                                            AccountSelectCallback appointmentSelectListener;

                                            // prepare appointment list to display
                                            appointmentsToList = app.appointments.getAccounts();
                                            appointmentSelectListener = new AccountSelectCallback(this, 1);

                                            // The adapter gets the list from getAccounts()
                                            // together with the selection callback built just
                                            // above.
                                            appointmentAdapter = new HomeListAdapter(getActivity(), appointmentsToList
                                                    , appointmentSelectListener);
                                            // A span count of 3 lays items out three per row; for
                                            // example, seven accounts fill three rows holding 3, 3
                                            // and 1.
                                            layoutManager = new GridLayoutManager(getContext(), 3);
                                            ((RecyclerView) profileBinding.third).setLayoutManager(layoutManager);
                                            ((RecyclerView) profileBinding.third).setAdapter(appointmentAdapter);

                                            // Called last because it reads profileBinding; an
                                            // appointment list with one entry or more gives the
                                            // 56dp margin, an empty one gives zero.
                                            setUpperContainerMargin(((List) mainActivity.appointmentsHolder.second).size() > 0);

                                            return (ConstraintLayout) profileBinding.first;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the message holds the full resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Sets the margin of the profile fragment's upper container
     * @param isUpdating Whether the upper container needs to have a bigger margin or not
     */
    public final void setUpperContainerMargin(final boolean isUpdating)
    {
        final float marginPixels;
        ConstraintSet constraintSet;

        // Converts 56dp to pixels with the screen density; density 2.0 gives 112 and density 1.5
        // gives 84, and any fraction is dropped by the int cast below.
        marginPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 56, getResources().getDisplayMetrics());

        constraintSet = new ConstraintSet();

        // change constraints of upper container
        constraintSet.clone((ConstraintLayout) profileBinding.first);
        // Only the upper container's top margin changes. Because the set was cloned from the live
        // layout first, the container's other constraints are kept; a set holding just this margin
        // would reset them when applied.
        constraintSet.setMargin(((ConstraintLayout) profileBinding.tenth).getId(), ConstraintSet.TOP, isUpdating ? (int) marginPixels : 0);
        // Writes the changed constraints back to the root layout, which moves the container.
        constraintSet.applyTo((ConstraintLayout) profileBinding.first);
    }
}

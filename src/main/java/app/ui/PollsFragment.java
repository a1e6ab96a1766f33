/*
 * Builds a screen with a back button, a disabled start button and two lists filled from the
 * application's stored data. One list is over the appointment content's cached polls, read under a
 * lock on that content, and the other is over the stored options. onCreate has to run first, since
 * it sets the application and the UiCallback that onCreateView registers with ArRegistry.
 * onDestroyView removes that same callback, so the registration lasts as long as the view. The two
 * buttons get ActionClickListener instances told apart by index 0 and 1, and onStop dismisses a
 * popup that is still showing.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.AppointmentContent;
import app.ads.ArRegistry;
import app.ads.LabelValue;
import app.appointment.ui.DetailsAdapter;
import androidx.viewbinding.ViewBindings;
import app.callbacks.UiCallback;
import app.dispatch.OptionsAdapter;
import app.media.ArActivityHost;
import app.media.PollResultsPopup;
import app.polls.AccountListener;
import app.adapters.CompanyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for managing polls.
 */
public class PollsFragment extends Fragment
{
    /**
     * The application
     */
    public BelvodorOS app;

    /**
     * Callbacks for connecting the fragment to the Activity
     */
    public ArActivityHost activityCallbacks;

    /**
     * Callback registered with ArRegistry while the view exists
     */
    public UiCallback pollsListener;

    public LabelValue pollsViewModel;

    /**
     * Popup window shown over the fragment
     */
    public PollResultsPopup popupWindow;

    /**
     * The adapter for the polls
     */
    public DetailsAdapter pollAdapter;

    /**
     * The poll results text view
     */
    public TextView pollResultsTextView;

    /**
     * The poll recycler view
     */
    public RecyclerView pollRecyclerView;

    /**
     * Called before onCreateView, which reads app.preferences and registers pollsListener, so both
     * fields must be set here; the fragment is attached by now, so getActivity() returns its host.
     */
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host activity must implement ArActivityHost and the application must be BelvodorOS, or
        // these casts throw ClassCastException.
        activityCallbacks = (ArActivityHost) getActivity();
        app = (BelvodorOS) getActivity().getApplication();

        // One instance is kept for the fragment's life so that onDestroyView unregisters exactly
        // the object that onCreateView registered.
        pollsListener = new UiCallback(7, this);
    }

    /**
     * Inflates the layout and looks up seven required child views. Only when every one is present
     * does it wire the lists, the listener registration and the buttons; otherwise it throws
     * instead of returning a partial view.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        View view;

        // Inflated without a parent and without attaching, so the fragment manager adds the
        // returned root itself; the root is later cast to ConstraintLayout.
        view = inflater.inflate(R.layout.fragment_viewpager_polls, null, false);

        // look up the views of the layout, remembering the last one looked up
        int missingId = R.id.backButton;
        AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        // Each level sets missingId before its lookup, so the exception names the first view that
        // is absent; for example, a layout without scrollView stops at the fifth check with
        // missingId equal to R.id.scrollView.
        if (backButton != null)
        {
            missingId = R.id.pollRecyclerView;
            RecyclerView pollListView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.pollRecyclerView);
            if (pollListView != null)
            {
                missingId = R.id.pollResultsRecyclerView;
                RecyclerView pollResultsListView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.pollResultsRecyclerView);
                if (pollResultsListView != null)
                {
                    missingId = R.id.pollResultsTextView;
                    TextView pollResultsTitle = (TextView) ViewBindings.findChildViewById(view, R.id.pollResultsTextView);
                    if (pollResultsTitle != null)
                    {
                        missingId = R.id.scrollView;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scrollView);
                        if (scrollView != null)
                        {
                            missingId = R.id.startButton;
                            AppCompatButton startButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.startButton);
                            if (startButton != null)
                            {
                                missingId = R.id.textView6;
                                TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, R.id.textView6);
                                if (titleTextView != null)
                                {
                                    d_2 binding;

                                    // Takes the root and the seven found views in lookup order;
                                    // the cast throws ClassCastException if the layout's root is
                                    // not a ConstraintLayout.
                                    binding = new d_2((ConstraintLayout) view, backButton, pollListView,
                                            pollResultsListView, pollResultsTitle, scrollView, startButton,
                                            titleTextView, 8);
                                    // Only these two views are kept in fields; the others stay
                                    // local to this call.
                                    pollRecyclerView = (RecyclerView) binding.e;
                                    pollResultsTextView = (TextView) binding.f;

                                    // Happens only after every lookup has succeeded, so a missing
                                    // view throws before anything is registered.
                                    ArRegistry.register(pollsListener);

                                    // load polls recycler view
                                    final AppointmentContent content = app.preferences.content;
                                    ArrayList polls;
                                    // The lock guards only the read of the pollCache reference;
                                    // the list itself is used after the lock is released, and here
                                    // only for its size.
                                    synchronized (content)
                                    {
                                        polls = content.pollCache;
                                    }
                                    // The results list gets its adapter over the cached results
                                    // even while there are none, so results that arrive later
                                    // (UiCallback kind 7) show in it.
                                    {
                                        final RecyclerView.LayoutManager pollLayoutManager;
                                        final CompanyAdapter pollClicked;
                                        ArrayList currentPolls;

                                        // A separate LinearLayoutManager is made for each
                                        // RecyclerView, since one layout manager can be attached
                                        // to only one RecyclerView at a time.
                                        pollLayoutManager = new LinearLayoutManager(getContext());
                                        synchronized (content)
                                        {
                                            // Read again under the same lock, so the adapter gets
                                            // whatever list the content holds at this moment.
                                            currentPolls = content.pollCache;
                                        }
                                        pollClicked = new CompanyAdapter(inflater, binding, this, 4, 0);
                                        pollAdapter = new DetailsAdapter(currentPolls, pollClicked, 4);
                                        pollRecyclerView.setLayoutManager(pollLayoutManager);
                                        pollRecyclerView.setAdapter(pollAdapter);
                                    }
                                    // With no cached results, the list and its title are hidden.
                                    if (polls.size() == 0)
                                    {
                                        // Nothing in this class sets these two views visible
                                        // again.
                                        pollRecyclerView.setVisibility(View.GONE);
                                        pollResultsTextView.setVisibility(View.GONE);
                                    }

                                    // load poll results list
                                    LinearLayoutManager resultsLayoutManager;
                                    List pollResults;
                                    AccountListener accountListener;
                                    OptionsAdapter resultsAdapter;
                                    RecyclerView pollResultsRecyclerView;

                                    resultsLayoutManager = new LinearLayoutManager(getContext());
                                    // app.preferences.options is handed straight to the adapter
                                    // built below.
                                    pollResults = app.preferences.options;
                                    // AccountListener receives the fragment and the whole binding
                                    // object, not single views.
                                    accountListener = new AccountListener(this, binding);

                                    resultsAdapter = new OptionsAdapter(pollResults, accountListener, 3);
                                    pollResultsRecyclerView = ((RecyclerView) binding.d);
                                    pollResultsRecyclerView.setLayoutManager(resultsLayoutManager);
                                    pollResultsRecyclerView.setAdapter(resultsAdapter);

                                    ((AppCompatImageButton) binding.c)
                                            .setOnClickListener(new ActionClickListener(this, 0));

                                    ((AppCompatButton) binding.h).setEnabled(false);
                                    ((AppCompatButton) binding.h).setAlpha(0.5f);
                                    ((AppCompatButton) binding.h)
                                            .setOnClickListener(new ActionClickListener(this, 1));

                                    // The view returned is the one the binding object gives back,
                                    // not the local view variable.
                                    return binding.b();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName gives the full
        // "package:id/name" form of the id left in missingId.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Pairs with the registration in onCreateView; the fragment may outlive its view and later get
     * a new one, which registers pollsListener again.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        ArRegistry.unregister(pollsListener);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // A popup that exists but is not showing is left alone and keeps its reference.
        if (this.popupWindow != null && this.popupWindow.isShowing())
        {
            this.popupWindow.dismiss();
            // Cleared so that the next onStop does not try to dismiss the same window again.
            this.popupWindow = null;
        }
    }
}

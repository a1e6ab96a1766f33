/*
 * Shows the user's appointments in a RecyclerView, with a date label and a placeholder for when
 * there are none. onCreateView binds the views, registers a ListChangeListener with
 * callStateHolder and builds the adapter over userSession. It also creates the data and
 * global-layout listeners, which are only attached between onResume and onPause.
 * refreshConstraints recomputes the date label's top margin and the placeholder's visibility. It
 * needs binding and mainActivity, so it runs only after onCreateView.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;

import java.util.List;

import android.support.v4.media.d_2;
import app.callbacks.DataListener;
import app.callbacks.ListChangeListener;
import app.dispatch.HomeListAdapter;
import androidx.constraintlayout.widget.ConstraintSet;
import app.observers.LayoutObserver;
import app.support.TaggedWrapper;
import androidx.viewbinding.ViewBindings;

public class AppointmentsFragment extends Fragment {
    public BelvodorOS app;
    /**
     * Attached to the date view's layout observer in onResume and removed in onPause.
     */
    public LayoutObserver layoutListener ;

    public TextView dateView;
    public HomeListAdapter appointmentsAdapter;
    public float noAppointmentsMargin;
    public MainActivity mainActivity;
    public LinearLayoutManager layoutManager;

    /**
     * Listens to userSession while the fragment is resumed; it is added in onResume and removed in
     * onPause.
     */
    public DataListener dataListener;

    public d_2 binding;
    public ListChangeListener updateListener;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Copies the root layout's current constraints, changes two of them and applies the set back.
     * The margin is 36 dp when the activity's appointment list has entries, and 0 when it is
     * empty. Those two values come from separate sources: the activity's appointmentsHolder for
     * the margin and userSession for the placeholder.
     */
    public final void refreshConstraints() {
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) this.binding.i);
        constraintSet.setMargin(
                ((TextView) binding.d).getId(), ConstraintSet.TOP,
                ((List) mainActivity.appointmentsHolder.second).size() > 0 ? (int) this.noAppointmentsMargin : 0
        );

        // INVISIBLE keeps the placeholder's space in the layout, so the other constrained views do
        // not shift when it hides.
        final int visibility = app.userSession.countPending() > 0 ? View.INVISIBLE : View.VISIBLE;
        constraintSet.setVisibility(R.id.noAppointmentsLayout, visibility);

        ((ConstraintLayout) binding.i).setConstraintSet(constraintSet);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The cast needs the application context to be a BelvodorOS instance; anything else throws
        // ClassCastException.
        this.app = (BelvodorOS) getContext().getApplicationContext();
        this.mainActivity = (MainActivity) getActivity();

        final View view = inflater.inflate(R.layout.fragment_appointments, null, false);
        // missingId always holds the id being looked up, so the exception at the end names the
        // first view that was not found.
        int missingId = R.id.appointmentsRecyclerView;
        final RecyclerView appointmentsRecyclerView =
                (RecyclerView) ViewBindings.findChildViewById(view, R.id.appointmentsRecyclerView);
        if (appointmentsRecyclerView != null) {
            missingId = R.id.dateTextView;
            final TextView dateTextView = (TextView) ViewBindings.findChildViewById(view, R.id.dateTextView);
            if (dateTextView != null) {
                missingId = R.id.noAppointmentsImageView;
                final FrameLayout noAppointmentsImageView =
                        (FrameLayout) ViewBindings.findChildViewById(view, R.id.noAppointmentsImageView);
                if (noAppointmentsImageView != null) {
                    missingId = R.id.noAppointmentsLayout;
                    final LinearLayout noAppointmentsLayout =
                            (LinearLayout) ViewBindings.findChildViewById(view, R.id.noAppointmentsLayout);
                    if (noAppointmentsLayout != null) {
                        missingId = R.id.noAppointmentsTextView;
                        final TextView noAppointmentsTextView =
                                (TextView) ViewBindings.findChildViewById(view, R.id.noAppointmentsTextView);
                        if (noAppointmentsTextView != null) {
                            missingId = R.id.shadowGradientImageView;
                            final ImageView shadowGradientImageView =
                                    (ImageView) ViewBindings.findChildViewById(view, R.id.shadowGradientImageView);
                            if (shadowGradientImageView != null) {
                                final ConstraintLayout root = (ConstraintLayout) view;
                                this.binding = new d_2(root, appointmentsRecyclerView, dateTextView,
                                        noAppointmentsImageView, noAppointmentsLayout, noAppointmentsTextView,
                                        shadowGradientImageView, root, 7);
                                // Converts 36 dp to pixels for the current screen; at density 2.0
                                // that is 72 px. refreshConstraints truncates it to an int.
                                this.noAppointmentsMargin = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        36.0f,
                                        getResources().getDisplayMetrics()
                                );

                                // Replaces any listener from an earlier view creation; the last
                                // one is removed in onDestroy.
                                if (this.updateListener != null) {
                                    this.app.callStateHolder.removeListener(updateListener);
                                }
                                this.updateListener = new ListChangeListener(2, this);
                                this.app.callStateHolder.addListener(updateListener);

                                // binding.c is the appointments RecyclerView passed to the binding
                                // above, and binding.d is the date TextView.
                                final RecyclerView recyclerView = (RecyclerView) binding.c;
                                // Not fixed size, because the list length changes as appointments
                                // are reloaded.
                                recyclerView.setHasFixedSize(false);
                                this.layoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(layoutManager);
                                // The adapter reads its data from userSession. onResume reloads it
                                // each time the fragment returns.
                                this.appointmentsAdapter = new HomeListAdapter(
                                        app.userSession,
                                        new TaggedWrapper(this)
                                );
                                recyclerView.setAdapter(appointmentsAdapter);

                                this.dateView = (TextView) binding.d;
                                // Updates the date label as the list scrolls.
                                recyclerView.addOnScrollListener(
                                        new androidx.recyclerview.widget.DateLabelScrollListener(1, this)
                                );

                                // Both listeners are only created here; onResume attaches them, so
                                // nothing is listening yet.
                                dataListener = new DataListener(2, this);
                                this.layoutListener = new LayoutObserver(2, this);

                                // Sets the margin and placeholder state for the first layout,
                                // before onResume runs again.
                                refreshConstraints();

                                return binding.b();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views is absent from the inflated layout.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreateView so callStateHolder no longer holds this
        // fragment.
        app.callStateHolder.removeListener(updateListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Detached while paused, so updates to userSession and layout passes do not reach a
        // fragment that is off screen.
        app.userSession.listeners.remove(dataListener);
        this.dateView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        dateView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Reloads before re-adding the data listener, so the list is current even if changes came
        // while paused. refreshConstraints then syncs the margin and placeholder to the reloaded
        // data.
        appointmentsAdapter.reloadData();
        app.userSession.listeners.add(dataListener);
        refreshConstraints();
    }
}

/*
 * Binds overlay items to rows and drives step animations of the viewport presentation.
 * onBindViewHolder fills the title and content, attaches a ViewActionListener and highlights a row
 * based on the static state and trackIndex in ArRegistry. It records the highlighted row in
 * selectedView. animateSelection moves the presentation's session between two indices by posting
 * one delayed step per index through a single Handler. The items list is the caller's own
 * ArrayList, so changes to it show up here only after the adapter is notified.
 */
package app.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.ArrayList;
import java.util.List;

import app.ads.ArRegistry;
import app.ads.ContentStatus;
import app.ads.TitledText;
import app.bindings.OverlayItemBinding;
import app.callbacks.CallUiTask;
import app.callbacks.SecondaryPresentation;
import app.callbacks.ViewActionListener;
import app.camera.ActivityRunnable;
import app.session.ArSession;
import androidx.viewbinding.ViewBindings;

/**
 * Lists overlay items as TitledText rows. The row matching ArRegistry.trackIndex is highlighted
 * whenever the status is past its first constant.
 */
public final class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BelvodorOS app;
    public final ArRegistry registry;
    public final List items;
    public final LayoutInflater inflater;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the adapter, so
     * construction must happen on a thread that has one.
     */
    public final Handler handler;

    /**
     * Holds the last row bound as highlighted; it is not cleared when a row is later bound without
     * highlight.
     */
    public View selectedView;

    public OverlayAdapter(final BelvodorOS app,
                          final ArrayList pendingService,
                          final LayoutInflater inflater) {
        super();
        this.app = app;
        this.registry = app.preferences;
        this.items = pendingService;
        this.inflater = inflater;
        this.handler = new Handler();
    }

    /**
     * Example: current 2, target 5 gives diff 3, so forward steps are posted at 0, 300 and 600 ms.
     * If wasNothing is false and canAnimate is true, a CallUiTask follows at 900 ms. Current 5,
     * target 2 posts the same three steps backward.
     */
    public final void animateSelection(int currentIndex, int targetIndex, boolean wasNothing, boolean canAnimate) {
        final BelvodorOS app = this.app;
        final SecondaryPresentation contentPresenter = app.sessionStore.getViewportPresentation();
        // Without a viewport presentation there is nothing to animate.
        if (contentPresenter == null) {
            return;
        }

        // With no prior selection and no animation allowed, the session is stepped at once: twice
        // when content is showing, once otherwise.
        if (wasNothing && !canAnimate) {
            app.preferences.getClass();
            if (ArRegistry.state == ContentStatus.SHOW_CONTENT) {
                contentPresenter.presentationObserver.step();
            }

            final ArSession session = contentPresenter.presentationObserver;
            session.step();
        } else {
            final int diff = targetIndex - currentIndex;
            boolean forward = false;
            // A diff of 0 counts as forward, but the loop below then posts no steps.
            if (diff < 0) {
                forward = false;
            } else {
                forward = true;
            }
            for (int i = 0; i < Math.abs(diff); i++) {
                final Handler handler = this.handler;
                final Runnable runnable = new ActivityRunnable(contentPresenter, forward);
                // Step i runs 300·i ms later, so the first step runs without delay and the steps
                // stay 300 ms apart.
                handler.postDelayed(runnable, 300 * i);
            }

            if (!wasNothing && canAnimate) {
                final Runnable runnable = new CallUiTask(contentPresenter, 2);
                // Delayed until the last step has run, since that step was posted at
                // 300·(|diff|−1) ms.
                handler.postDelayed(runnable, 300 * Math.abs(diff));
            }

        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        final OverlayItemViewHolder item = (OverlayItemViewHolder) viewHolder;
        // Each element of items must be a TitledText, or this cast throws ClassCastException.
        final TitledText entity = (TitledText) items.get(index);
        item.titleView.setText(entity.truncatedTitle());
        item.subtitleView.setText(entity.content);

        // A new listener on every bind replaces the one set when the recycled view last showed
        // another item.
        item.itemView.setOnClickListener(new ViewActionListener(this, item , entity, 13));

        boolean selectedState = false;
        final ArRegistry registry = this.registry;
        registry.getClass();
        final ContentStatus status = ArRegistry.state;
        // The highlight needs both a status past the first constant and trackIndex equal to this
        // position.
        if (status.ordinal() > 0) {
            if (ArRegistry.trackIndex == index) {
                selectedState = true;
            }
        }

        if (selectedState)
        {
            selectedView = item.itemView;
            item.itemView.setBackgroundResource(R.drawable.y_button_round_selected);
        }
        else
            item.itemView.setBackgroundResource(R.drawable.y_button_round);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                            final int viewType) {
        // Inflated with the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        final View view = this.inflater.inflate(R.layout.item_recyclerview_overlay, parent, false);
        final LinearLayout layout = (LinearLayout) view;
        int missingId = R.id.subtitleTextView;
        final TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(view, R.id.subtitleTextView);
        if (subtitleTextView != null) {
            missingId = R.id.titleTextView;
            final TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
            if (titleTextView != null) {
                final OverlayItemBinding itemList =
                        new OverlayItemBinding(layout, layout, subtitleTextView, titleTextView);
                return new OverlayItemViewHolder(itemList);
            }
        }
        // Reached when the row layout lacks either text view.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}

/*
 * Shows the most discussed topics as rows with a percentage bar each. bindTopics turns a list of
 * WeightedItem values into inflated rows, taking each row's share from
 * WeightedItem.computePercentages keyed by item name. onCreate caches the application and host
 * activity, since onCreateView reads app.preferences. onCreateView binds the page, draws the
 * current topics and registers a CompanyListCallback with ArRegistry. onDestroyView unregisters
 * it, so the registration lasts exactly as long as the view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.ArRegistry;
import app.ads.WeightedItem;
import lists.CompanyListBinding;
import app.dispatch.ClickAction;
import app.media.ArActivityHost;
import androidx.viewbinding.ViewBindings;

import java.util.HashMap;
import java.util.List;

public class MostDiscussedTopicsFragment extends Fragment {
    public BelvodorOS app;
    public ArActivityHost host;

    /**
     * Registered with ArRegistry in onCreateView and unregistered in onDestroyView.
     */
    public CompanyListCallback topicsListener;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Appends one row per value to the percentages layout and never removes existing children.
     * Calling it twice on the same binding therefore shows each topic twice. Items that share a
     * name share a single percentage entry.
     */
    public static void bindTopics(final CompanyListBinding binding,
                                  final LayoutInflater inflater,
                                  final List<WeightedItem> values) {
        final ViewGroup percentagesLinearLayout = (LinearLayoutCompat) binding.percentagesLayout;
        final HashMap<String, Float> percentages = WeightedItem.computePercentages(values);
        for (WeightedItem value : values) {
            // Inflated without a parent; it is attached to the percentages layout only once all
            // its children are found.
            final View view = inflater.inflate(R.layout.item_most_discussed_topic, null, false);
            int missingId = R.id.percentageGuideline;
            final Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.percentageGuideline);
            if (guideline != null) {
                missingId = R.id.percentageTextView;
                final TextView percentageTextView =
                        (TextView) ViewBindings.findChildViewById(view, R.id.percentageTextView);
                if (percentageTextView != null) {
                    missingId = R.id.subTitleTextView;
                    final TextView subTitleTextView =
                            (TextView) ViewBindings.findChildViewById(view, R.id.subTitleTextView);
                    if (subTitleTextView != null) {
                        missingId = R.id.titleTextView;
                        final TextView titleTextView =
                                (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
                        if (titleTextView != null) {
                            final LinearLayoutCompat linearLayout = (LinearLayoutCompat) view;
                            titleTextView.setText(value.label);
                            final String name = value.name;
                            subTitleTextView.setText(name);

                            // If the name is missing from the map, the guideline and percentage
                            // text keep their layout defaults.
                            final Float percentage = percentages.get(name);
                            if (percentage != null) {
                                // The guideline position is a fraction from 0 to 1, so the bar
                                // width follows the share directly.
                                guideline.setGuidelinePercent(percentage);
                                // A share of 0.237 becomes 23.7, is truncated to 23 and is shown
                                // as "23%".
                                percentageTextView.setText(String.format("%s%%", (int) (100 * percentage)));
                            }

                            percentagesLinearLayout.addView(linearLayout);
                            continue;
                        }
                    }
                }
            }
            // A row missing a child view stops the loop here; rows already added stay in the
            // layout.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the activity's Application to be BelvodorOS and the activity itself to be an
        // ArActivityHost.
        this.app = (BelvodorOS) getActivity().getApplication();
        this.host = (ArActivityHost) getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_viewpager_most_discussed_topics, null, false);
        int missingId = R.id.backButton;
        final AppCompatImageButton backButton =
                (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            missingId = R.id.percentagesLinearLayout;
            final LinearLayoutCompat percentagesLayout =
                    (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.percentagesLinearLayout);
            if (percentagesLayout != null) {
                missingId = R.id.scrollView;
                final ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scrollView);
                if (scrollView != null) {
                    final CompanyListBinding binding = new CompanyListBinding(9, backButton, scrollView,
                            percentagesLayout, (ConstraintLayout) view);

                    ((AppCompatImageButton) binding.backButton).setOnClickListener(new ClickAction(22, this));
                    // Draws the topics known at creation time; later changes come through the
                    // listener registered next.
                    bindTopics(binding, inflater, app.preferences.discussedTopics);
                    this.topicsListener = new CompanyListCallback(this, binding, inflater);
                    // Registered with the binding and inflater so the callback can rebuild rows in
                    // this same view.
                    ArRegistry.register(this.topicsListener);

                    return (ConstraintLayout) binding.root;
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the onCreateView registration, so a destroyed view is not
        // updated.
        ArRegistry.unregister(this.topicsListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}

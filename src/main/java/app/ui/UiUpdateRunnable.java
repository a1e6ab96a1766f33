package app.ui;

import android.view.View;
import android.widget.TextView;

import com.belvodor.android.R;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.UiCallback;

/**
 * Updates the UI of the PresentationOptionsFragment held by a UiCallback.
 */
public final class UiUpdateRunnable implements Runnable
{
    /**
     * Index of the operation to run
     */
    public final int index;

    /**
     * The UiCallback object that owns this Runnable
     */
    public final UiCallback owner;

    /**
     * A List with the items whose count or presence is shown on the UI
     */
    public final List items;

    /**
     * Constructor
     * @param owner Object that owns this Runnable and holds the PresentationOptionsFragment to update
     * @param index Runnable's operation index
     * @param items A list with data to display on the fragment
     */
    public UiUpdateRunnable(final UiCallback owner, final ArrayList items, final int index)
    {
        this.index = index;
        this.owner = owner;
        this.items = items;
    }

    /**
     * Runnable's logic (updates the fragment's UI)
     */
    @Override
    public final void run()
    {
        // owner.target must be a PresentationOptionsFragment whose binding is set, or the cast or
        // the field access fails.
        switch (index)
        {
            case 0:
                // update the polls title with the number of polls
                final String count;
                final TextView pollsTextView;

                pollsTextView = ((PresentationOptionsFragment) owner.target).binding.pollsTextView;
                // items must be non-null here. With three polls, the text is the polls label
                // followed by " (3)".
                count = String.format("%s (%d)" , ((PresentationOptionsFragment) owner.target)
                        .getString(R.string.polls), items.size());
                pollsTextView.setText(count);
                break;
            // Only null hides the products button; an empty list still shows it.
            case 1:
                ((PresentationOptionsFragment) owner.target).binding.optionChangeProductButton.setVisibility(items == null
                        ? View.GONE : View.VISIBLE);
                break;
            // Any index but 0 and 1. items must be non-null, and an empty list hides the handouts
            // button.
            default:
                ((PresentationOptionsFragment) owner.target).binding.optionShowAttachmentButton.setVisibility(items.size() > 0
                        ? View.VISIBLE : View.GONE);
        }
    }
}

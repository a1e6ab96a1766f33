package app.ui;

import android.support.v4.media.d_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ads.LinkInfo;
import app.dispatch.OptionsAdapter;

/**
 * Runs when the URL text field is modified. Responsible for validating the address.
 */
public final class UrlTextWatcher implements TextWatcher
{
    /**
     * The ShareLinkFragment that owns this listener
     */
    public final ShareLinkFragment owner;

    /**
     * Used to manipulate views without the need for findViewById()
     */
    public final d_2 views;

    /**
     * Adapter whose selected element is reset when the field is edited
     */
    public final OptionsAdapter resultsAdapter;

    /**
     * Constructor
     * @param owner Object that owns this listener
     * @param views Binding object with the URL field, its layout and the "Share" button
     * @param resultsAdapter Adapter whose selection is reset
     */
    public UrlTextWatcher(@NonNull final ShareLinkFragment owner, final d_2 views
                            , @NonNull final OptionsAdapter resultsAdapter)
    {
        this.owner = owner;
        this.views = views;
        this.resultsAdapter = resultsAdapter;
    }

    /**
     * Runs before each edit. Edits made while the field is unfocused, such as text set in code,
     * keep the list selection and the stored link.
     */
    @Override
    public final void beforeTextChanged(@NonNull final CharSequence s, final int start, final int count
            , final int after)
    {
        // if field not currently focused, don't do anything
        if (!((TextInputEditText) views.e).hasFocus())
        {
            return;
        }

        // if there is a list element in focus, reset it
        final View selectedView = resultsAdapter.host;
        if (selectedView != null)
        {
            // The old view is deselected before the references are cleared; -1 marks no selection.
            resultsAdapter.updateBackground(selectedView, resultsAdapter.selectedIndex, false);
            resultsAdapter.host = null;
            resultsAdapter.selectedIndex = -1;
        }

        // if there is a link selected, unset it
        owner.selectedLink = null;
    }

    /**
     * Only focused edits are validated. Text failing Patterns.WEB_URL shows the error, disables
     * the Share button, dims it to 0.5 and clears the link. A match re-enables the button at full
     * opacity and stores the text as a LinkInfo with an empty first field.
     */
    @Override
    public final void onTextChanged(@NonNull final CharSequence s, final int start, final int before
            , final int count)
    {
        // if field not currently focused, don't do anything
        if (!((TextInputEditText) views.e).hasFocus())
        {
            return;
        }

        // validate Web URL
        if (!Patterns.WEB_URL.matcher(s).matches())
        {
            // if invalid, show error
            ((TextInputLayout) views.f).setError("You have to input a valid web address.");
            ((TextInputLayout) views.f).setErrorEnabled(true);
            ((AppCompatButton) views.g).setEnabled(false);
            ((AppCompatButton) views.g).setAlpha(0.5f);

            // if there is a link selected, unset it
            owner.selectedLink = null;
        }
        else
        {
            // enable "Share" button if URL is now valid
            ((AppCompatButton) views.g).setEnabled(true);
            ((AppCompatButton) views.g).setAlpha(1f);
            ((TextInputLayout) views.f).setError(null);
            ((TextInputLayout) views.f).setErrorEnabled(false);

            // store valid link
            owner.selectedLink = new LinkInfo("", s.toString());
        }
    }

    /**
     * Required by TextWatcher; all the work is done in the two methods above.
     */
    @Override
    public final void afterTextChanged(final Editable s)
    {}
}

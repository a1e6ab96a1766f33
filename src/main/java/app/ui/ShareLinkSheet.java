/*
 * Builds the share-link bottom sheet from three required views and wires up its two buttons. The
 * views are checked in order, and the first absent one is named in the thrown exception. The views
 * are wrapped in an ArScreen, whose fab and progressBar fields get ShareLinkClickListener modes 0
 * and 1. The caller has to set shareController before any click, because both modes read it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.holder.ShareLinkHandler;
import app.media.ViewportSheetFragment;
import app.screens.ArScreen;
import androidx.viewbinding.ViewBindings;

public class ShareLinkSheet extends ViewportSheetFragment
{
    public ArScreen binding;
    public ConstraintLayout root;
    /**
     * Read by both click modes, so it must be set before the user taps a button.
     */
    public ShareLinkHandler shareController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        BelvodorOS app = (BelvodorOS) getActivity().getApplicationContext();

        final View rootView = inflater.inflate(R.layout.bottom_sheet_choose_share_link_option, null, false);

        // id follows the lookup in progress, so the exception below names the first view that was
        // not found.
        int id = R.id.grab;
        final MaterialCardView grab = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.grab);
        if (grab != null)
        {
            id = R.id.sendLinkButton;
            final LinearLayout sendLinkButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sendLinkButton);
            if (sendLinkButton != null)
            {
                id = R.id.streamVideoButton;
                final LinearLayout streamVideoButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.streamVideoButton);
                if (streamVideoButton != null)
                {
                    // The listeners below reach the buttons through binding.fab and
                    // binding.progressBar, so which button sends and which streams depends on how
                    // ArScreen stores these arguments.
                    binding = new ArScreen(8, sendLinkButton, streamVideoButton, grab, (ConstraintLayout) rootView);
                    // Both branches assign the same root, so the result does not depend on the
                    // switch value.
                    switch (8)
                    {
                        case 8:
                            root = (ConstraintLayout) binding.root;
                            break;

                        default:
                            root = (ConstraintLayout) binding.root;
                    }

                    ((LinearLayout) binding.fab).setOnClickListener(new ShareLinkClickListener(this, 0));
                    ((LinearLayout) binding.progressBar).setOnClickListener(new ShareLinkClickListener(this, 1));
                    // Reached only after all three lookups succeed.
                    return root;
                }
            }
        }

        // Turns the tracked ID into its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        // Lets the dialog be cancelled, for example with the back button.
        setCancelable(true);
        // Assumes getDialog() and its window are non-null; if they are null, this line throws.
        getDialog().getWindow().setSoftInputMode(16); // SOFT_INPUT_ADJUST_RESIZE
    }
}

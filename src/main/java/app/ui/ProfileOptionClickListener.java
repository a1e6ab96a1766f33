/*
 * Turns a click into an action picked by the index fixed at construction. Index 0 opens
 * ProfileProfileActivity, 1 opens ProfileSettingsActivity, 2 opens the system wireless settings
 * through its intent action, 3 opens ProfileSupportActivity, and every other index asks the user
 * to confirm closing the app.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ProfileProfileActivity;
import com.belvodor.vypiios.activities.ProfileSettingsActivity;
import com.belvodor.vypiios.activities.ProfileSupportActivity;

import app.ar.DialogClickListener;
import app.media.OverlayDialogs;

/**
 * Click listener for options in ProfileFragment
 */
public final class ProfileOptionClickListener implements View.OnClickListener
{
    /**
     * "Switch" index
     */
    public final int index;

    /**
     * Profile fragment
     */
    public final ProfileFragment profileFragment;

    /**
     * Constructor
     * @param index Options' "switch" index
     * @param profileFragment Profile fragment
     */
    public ProfileOptionClickListener(@NonNull final ProfileFragment profileFragment, final int index)
    {
        this.index = index;
        this.profileFragment = profileFragment;
    }

    /**
     * Called when an option is clicked
     * @param v The clicked view
     */
    @Override
    public final void onClick(final View v)
    {
        // ProfileFragment.DEFAULT_INDEX is 0, so the cases are the constants 0 to 3.
        switch (index)
        {
            case ProfileFragment.DEFAULT_INDEX:
                profileFragment.startActivity(new Intent(profileFragment.getActivity(), ProfileProfileActivity.class));
                break;
            case ProfileFragment.DEFAULT_INDEX + 1:
                profileFragment.startActivity(new Intent(profileFragment.getContext(), ProfileSettingsActivity.class));
                break;
            case ProfileFragment.DEFAULT_INDEX + 2:
                // This intent names only an action and no class, so the system picks the settings
                // screen that handles it.
                profileFragment.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                break;
            case ProfileFragment.DEFAULT_INDEX + 3:
                profileFragment.startActivity(new Intent(profileFragment.getContext(), ProfileSupportActivity.class));
                break;
            // Index 4, given to the last option row in ProfileFragment, lands here, as does any
            // index outside 0 to 3; only the R.string.yes button gets a listener, a
            // DialogClickListener built with 10 and the fragment.
            default:
                // ask the user to confirm closing the app
                OverlayDialogs.showTwoButtonDialogById(R.string.close_app_warning, R.string.no, null, R.string.yes,
                        new DialogClickListener(10, profileFragment), profileFragment.mainActivity);
        }
    }
}

package app.polls;

import android.support.v4.media.d_2;

import androidx.fragment.app.Fragment;

/**
 * What the polls page hands to its poll list (OptionsAdapter kind 3, as extras): the page itself
 * and its view binding, whose button h starts the chosen poll. A tapped poll row becomes the page's
 * chosen poll and enables that button; a row's info button asks the server for the poll's
 * questions and shows them over the page (PollClickListener, ShareResponseCallback mode 1).
 */
public final class AccountListener {
    /** The PollsFragment. */
    public final Object pollsFragment;
    /** The page's view binding (android.support.v4.media.d_2). */
    public final Object buttonBinding;

    public AccountListener(Fragment pollsFragment, d_2 buttonBinding) {
        this.pollsFragment = pollsFragment;
        this.buttonBinding = buttonBinding;
    }
}

package app.listeners;

import android.graphics.Bitmap;

import app.ads.Account2;
import app.dispatch.HomeListAdapter;

/**
 * What the account list (HomeListAdapter) reports to its screen: a chosen account (null for the
 * "add account" row), a long-pressed one to forget, and an account's logo once it is loaded
 * (Account2.loadAvatar). A screen overrides what it handles; what it does not handle is ignored.
 */
public abstract class ItemActionListener {
    /** A row was tapped; null for the "add account" row. */
    public void onAccountChosen(Account2 account) {
        // Screens that only show logos choose nothing.
    }

    /** A row was long-pressed: the screen may forget the account. */
    public void onForget(int position, Account2 account, HomeListAdapter adapter) {
        // Screens whose accounts cannot be removed ignore the long press.
    }

    /** Whether a long press may forget an account. */
    public boolean isRemovable() {
        return false;
    }

    /**
     * Account rows can be chosen unless a screen says otherwise.
     */
    public boolean isEnabled() {
        return true;
    }

    /** The account's logo, or null when it has none or it could not be loaded. */
    public void onBitmapLoaded(Bitmap bitmap) {
        // Screens that do not show logos ignore it.
    }
}

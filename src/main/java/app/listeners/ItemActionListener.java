package app.listeners;

import app.ads.Account2;
import app.dispatch.HomeListAdapter;

/**
 * What the account list (HomeListAdapter) reports to its screen: a chosen account (null for the
 * "add account" row) and a long-pressed one to forget.
 */
public abstract class ItemActionListener {
    public abstract void onAccountChosen(Account2 account);

    public abstract void onForget(int position, Account2 account, HomeListAdapter adapter);

    public abstract boolean isRemovable();

    /**
     * Account rows can be chosen unless a screen says otherwise.
     */
    public boolean isEnabled() {
        return true;
    }
}

package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Stored accounts: the profile tab's account list (switch, sign out) and the choose-account sheet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountsTest {

    /** Choosing an account on the profile tab logs in again with its stored password. */
    @Test
    public void switchingAccountFromTheProfileLogsInWithTheStoredPassword() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.submitLogin("anna", "anna-pass");
            Activity home = loggedIn(login);
            openAccount(login, home, "Anna Berg");
            assertEquals(MainActivity.class, loggedIn(login).getClass());
        }
    }

    /**
     * Signing out shows the stored accounts: one is picked and logs in; after another sign out it
     * is forgotten (No keeps it, Yes removes it with its password) and "add account" opens the
     * login sheet.
     */
    @Test
    public void signOutOffersTheStoredAccountsToPickForgetOrAdd() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.submitLogin("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) login.getApplication();
            AppSession.tapText(openAccount(login, loggedIn(login), login.getString(R.string.logout)), "Anna Berg");
            Activity home = loggedIn(login);

            View accounts = openAccount(login, home, login.getString(R.string.logout));
            forget(login, accounts, DialogInterface.BUTTON_POSITIVE);
            assertTrue(AppSession.texts(accounts).contains("Anna Berg"));
            forget(login, accounts, DialogInterface.BUTTON_NEGATIVE);
            ShadowLooper.idleMainLooper();
            assertFalse(AppSession.texts(accounts).contains("Anna Berg"));
            assertTrue(app.appointments.getAccounts().isEmpty());
            assertNull(app.appointments.prefs.getString("acc-anna-north", null));
            AppSession.tapText(accounts, login.getString(R.string.add_account));
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.loginButton).getVisibility());
        }
    }

    private static Activity loggedIn(Activity login) throws InterruptedException {
        AppSession.awaitDialog("FCM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppSession.awaitNext(login);
    }

    /**
     * Taps the row on the profile tab; MainActivity's result goes back to the login screen, which
     * checks for updates (declined). Gives the screen of the latest dialog then.
     */
    private static View openAccount(Activity login, Activity home, String row) throws InterruptedException {
        AppSession.tapText(home.getWindow().getDecorView(), home.getString(R.string.profile));
        ShadowLooper.idleMainLooper();
        AppSession.tapText(home.getWindow().getDecorView(), row);
        assertTrue(home.isFinishing());
        AppSession.returnTo(login, home);
        AppSession.awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Long-presses the account on the choose-account sheet and answers the question. */
    private static void forget(Activity login, View accounts, int button) throws InterruptedException {
        View row = accounts.findViewById(R.id.accountRecyclerView);
        ((android.view.ViewGroup) row).getChildAt(0).performLongClick();
        AppSession.awaitDialog(login.getString(R.string.forget_account_question)).getButton(button).performClick();
    }
}

package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ProfileProfileActivity;
import com.belvodor.vypiios.activities.ProfileSettingsLicenseActivity;
import com.belvodor.vypiios.activities.ProfileSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's profile tab, its account grid and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileFragmentTest {

    /** Account, Settings (warning asked first, rows stored in the preferences, licences), Help, Network and Close app. */
    @Test
    public void theProfileTabOpensItsScreensAndStoresTheSettings() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = profileTab();
            BelvodorOS app = (BelvodorOS) home.getApplication();

            home.findViewById(R.id.accountButton).performClick();
            Activity account = AppSession.awaitNext(home);
            assertEquals(ProfileProfileActivity.class, account.getClass());
            assertTrue(AppSession.texts(account).contains("North Optics"));

            home.findViewById(R.id.settingsButton).performClick();
            Activity settings = AppSession.awaitNext(home);
            boolean warning = app.appointments.settings.showUnsteadyCameraWarning;
            settings.findViewById(R.id.unsteadyCameraWarningSwitch).performClick();
            // The dialog's "Yes" is its negative button.
            AppSession.awaitDialog("unsteadily").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(!warning, app.appointments.prefs.getBoolean("showUnsteadyCameraWarning", warning));
            boolean limit = app.appointments.settings.limitFps;
            settings.findViewById(R.id.limitFpsSwitch).performClick();
            assertEquals(!limit, app.appointments.prefs.getBoolean("limitFps", limit));
            settings.findViewById(R.id.licenseButton).performClick();
            assertEquals(ProfileSettingsLicenseActivity.class, AppSession.awaitNext(settings).getClass());

            home.findViewById(R.id.helpButton).performClick();
            assertEquals(ProfileSupportActivity.class, AppSession.awaitNext(home).getClass());
            home.findViewById(R.id.networkSettingsButton).performClick();
            assertEquals("android.settings.WIRELESS_SETTINGS", Shadows.shadowOf(home).getNextStartedActivity().getAction());
            home.findViewById(R.id.closeAppButton).performClick();
            // Its "No" is the positive button.
            AppSession.awaitDialog("Close the app?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            // A tap on an account switches to it: home returns it to the login screen.
            cell(home, "Anna Berg").performClick();
            assertTrue(home.isFinishing());
            assertEquals("acc-anna-north", Shadows.shadowOf(home).getResultIntent().getStringExtra("accountHash"));
        }
    }

    /** A long press on an account asks, then forgets it; the grid's last cell then logs out. */
    @Test
    public void aLongPressForgetsAnAccountAndTheLastCellLogsOut() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = profileTab();
            BelvodorOS app = (BelvodorOS) home.getApplication();

            cell(home, "Anna Berg").performLongClick();
            AppSession.awaitDialog("?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, app.appointments.getAccounts().size());
            assertFalse(AppSession.texts(home).contains("Anna Berg"));
            cell(home, "Log out").performClick();
            assertTrue(home.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(home).getResultCode());
        }
    }

    /** Logs in and taps the home screen's Profile button. */
    private static Activity profileTab() throws InterruptedException {
        Activity home = AppSession.login("anna", "anna-pass");
        home.findViewById(R.id.rightButtonLinearLayout).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The grid's cell that shows the text. */
    private static View cell(Activity home, String text) {
        RecyclerView grid = home.findViewById(R.id.accountRecyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppSession.texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
        }
        throw new AssertionError("No cell shows " + text);
    }
}

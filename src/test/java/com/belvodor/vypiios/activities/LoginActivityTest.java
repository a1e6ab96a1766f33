package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginActivityTest {

    /** The launcher, started through the manifest and BelvodorOS, asks the server for updates first. */
    @Test
    public void startChecksForAnUpdateThenOffersTheLoginSheet() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            assertTrue(RuntimeEnvironment.getApplication() instanceof BelvodorOS);
            Activity activity = AppSession.launch();

            AppSession.awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            Dialog sheet = ShadowDialog.getLatestDialog();
            View login = sheet.findViewById(R.id.loginButton);
            assertNotNull(login);
            assertEquals(View.VISIBLE, login.getVisibility());
            assertEquals(LoginActivity.class, activity.getClass());
        }
    }
}

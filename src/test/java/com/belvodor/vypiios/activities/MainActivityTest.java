package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvodor.vypiios.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    /** A user logs in on the login sheet; the home screen lists what the server's "new" sends. */
    @Test
    public void loginOpensTheHomeScreenWithTheAccountsAppointments() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");

            assertEquals(MainActivity.class, home.getClass());
            AppSession.await(() -> AppSession.texts(home).contains("Clara Vogt"));
            assertTrue(AppSession.texts(home).contains("David Roth"));
        }
    }
}

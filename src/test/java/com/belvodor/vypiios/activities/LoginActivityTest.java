package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.ServerProcess;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginActivityTest {

    /** The launcher, started through the manifest and BelvodorOS, asks the server for updates first. */
    @Test
    public void startChecksForAnUpdateThenOffersTheLoginSheet() throws Exception {
        StartApp.prepareMedia();
        try (ServerProcess server = ServerProcess.start("--port", "0", "--mqtt-port", "-1")) {
            System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
            System.setProperty("belvodor.server", "https://" + server.host());
            Context context = RuntimeEnvironment.getApplication();
            assertTrue(context instanceof BelvodorOS);
            StartApp.prepareHost(RuntimeEnvironment.getApplication());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

            AlertDialog update = (AlertDialog) waitForDialog("1.0.3");

            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            Dialog sheet = ShadowDialog.getLatestDialog();
            View login = sheet.findViewById(R.id.loginButton);
            assertNotNull(login);
            assertEquals(View.VISIBLE, login.getVisibility());
            assertEquals(LoginActivity.class, activity.getClass());
        }
    }

    /** The update check runs on its own thread: the main looper is turned until its dialog shows. */
    private static Dialog waitForDialog(String text) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && message.getText().toString().contains(text)) return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog showed");
    }
}

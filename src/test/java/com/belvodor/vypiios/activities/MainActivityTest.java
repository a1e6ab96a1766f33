package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvodor.android.R;
import com.belvodor.vypiios.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.ServerProcess;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    /** A user logs in on the login sheet; the home screen lists what the server's "new" sends. */
    @Test
    public void loginOpensTheHomeScreenWithTheAccountsAppointments() throws Exception {
        StartApp.prepareMedia();
        try (ServerProcess server = ServerProcess.start("--port", "0", "--mqtt-port", "-1")) {
            System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
            System.setProperty("belvodor.server", "https://" + server.host());
            StartApp.prepareHost(RuntimeEnvironment.getApplication());
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

            awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.usernameTextInputEditText)).setText("anna");
            ((EditText) sheet.findViewById(R.id.passwordTextInputEditText)).setText("anna-pass");
            sheet.findViewById(R.id.loginButton).performClick();
            // The JVM has no Play services, so the app says it has no push token; OK logs in without.
            awaitDialog("FCM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);

            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            await(() -> texts(home.getWindow().getDecorView()).contains("Clara Vogt"));
            assertTrue(texts(home.getWindow().getDecorView()).contains("David Roth"));
        }
    }

    private static AlertDialog awaitDialog(String text) throws InterruptedException {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).toString().contains(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's network runs on its own threads: the main looper is turned until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

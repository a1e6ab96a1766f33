package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.audio.CrashHandler;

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

    /**
     * BelvodorOS sets up the channels, the looping alarm ringtone and the crash handler, whose
     * stored log is offered to the server after the next login; the login screen shows its banners.
     */
    @Test
    public void appStartPreparesNotificationsCrashLogAndBanners() throws Exception {
        ShadowBuild.setManufacturer("OnePlus");
        try (AppSession session = AppSession.start(-1)) {
            BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            for (String channel : new String[] {"harmonyNotification", "harmonyAudioRecordService", "harmonyAlarm"}) {
                assertNotNull(channel, notifications.getNotificationChannel(channel));
            }
            assertTrue(app.alarmRingtone.isLooping());
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashHandler);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            assertTrue(app.appointments.prefs.getString("crashLog", "").trim().length() > 0);

            Activity login = AppSession.submitLogin("anna", "anna-pass");
            AppSession.awaitDialog("FCM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.awaitNext(login);
            AppSession.awaitDialog(app.getString(R.string.error_log_msg)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.await(() -> app.appointments.prefs.getString("crashLog", null) == null);

            // No Play services on the JVM: the warning shows; the OnePlus banner opens its tutorial.
            assertEquals(View.VISIBLE, login.findViewById(R.id.playServicesWarning).getVisibility());
            login.findViewById(R.id.batteryOptimizationKillsAppWarning).performClick();
            assertEquals(BatteryOnePlusTutorialActivity.class.getName(),
                    Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Without camera and microphone the explanation asks for them; a denial asks again. */
    @Test
    public void deniedPermissionsAreAskedForAgain() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
            Activity activity = AppSession.launch();
            String explanation = activity.getString(R.string.permission_explanation);

            AlertDialog first = AppSession.awaitDialog(explanation);
            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertEquals(3, request.requestedPermissions.length);

            activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {
                    PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertNotSame(first, AppSession.awaitDialog(explanation));
        }
    }

    /** An unreachable server offers Retry (asks again) and Ignore (login sheet); a mandatory update offers only OK. */
    @Test
    public void updateCheckFailureAndMandatoryUpdate() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            String server = System.getProperty("belvodor.server");
            System.setProperty("belvodor.server", "https://127.0.0.1:1");
            Activity activity = AppSession.launch();
            String failed = activity.getString(R.string.connection_failed_msg);

            AlertDialog offer = AppSession.awaitDialog(failed);
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog again = AppSession.awaitDialog(failed);
            assertNotSame(offer, again);
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loginButton));

            System.setProperty("belvodor.server", server);
            session.admin("update", new JSONObject().put("mandatory", true));
            AppSession.launch();
            AlertDialog mandatory = AppSession.awaitDialog(activity.getString(R.string.install_update_mandatory));
            assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        }
    }

    /**
     * A wrong password (and empty fields alike) shows wrong_password on the field until it is
     * edited; a user with several accounts picks the company, whose account logs in with its
     * password stored encrypted.
     */
    @Test
    public void loginSheetRefusesWrongPasswordAndAsksForTheCompany() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.submitLogin("anna", "wrong");
            Dialog sheet = ShadowDialog.getLatestDialog();
            TextInputLayout passwordLayout = sheet.findViewById(R.id.passwordTextInputLayout);
            EditText username = sheet.findViewById(R.id.usernameTextInputEditText);
            EditText password = sheet.findViewById(R.id.passwordTextInputEditText);
            AppSession.await(() -> passwordLayout.getError() != null);
            assertEquals(login.getString(R.string.wrong_password), passwordLayout.getError().toString());
            username.setText("");
            password.setText("");
            assertNull(passwordLayout.getError());
            sheet.findViewById(R.id.loginButton).performClick();
            AppSession.await(() -> passwordLayout.getError() != null);

            username.setText("ben");
            password.setText("ben-pass");
            sheet.findViewById(R.id.loginButton).performClick();
            AppSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.companiesRecyclerView) != null);
            Dialog companies = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            assertTrue(AppSession.texts(companies.getWindow().getDecorView()).contains("North Optics"));
            RecyclerView list = companies.findViewById(R.id.companiesRecyclerView);
            list.getChildAt(1).performClick();
            AppSession.awaitDialog("FCM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(MainActivity.class, AppSession.awaitNext(login).getClass());

            BelvodorOS app = (BelvodorOS) login.getApplication();
            assertEquals("acc-ben-south", app.getCurrentAppointment().id);
            String stored = app.appointments.prefs.getString("acc-ben-south", null);
            assertNotNull(stored);
            assertNotEquals("ben-pass", stored);
        }
    }
}

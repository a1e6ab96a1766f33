package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The appointment details and the connection screen its Start button opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppointmentDetailsActivityTest {

    /** Waits until the server has received a message of the type with these key/value pairs. */
    static void awaitReceived(AppSession session, String type, String... pairs) throws InterruptedException {
        AppSession.await(() -> {
            try {
                JSONArray received = session.admin("state", null).getJSONArray("received");
                for (int i = 0; i < received.length(); i++) {
                    JSONObject message = received.getJSONObject(i).getJSONObject("message");
                    boolean all = type.equals(message.optString("type"));
                    for (int k = 0; k < pairs.length; k += 2) all &= pairs[k + 1].equals(String.valueOf(message.opt(pairs[k])));
                    if (all) return true;
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Contacts and products of the one customer; Resend email, live update, Inform delay, Start through the camera sheet, AR through the orientation sheet; a deleted appointment closes it. */
    @Test
    public void detailsShowTheAppointmentAndStartIt() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            AppSession.await(() -> HomeScreenTest.row(home, "Clara Vogt") != null);
            HomeScreenTest.row(home, "Clara Vogt").performClick();
            Activity details = AppSession.awaitNext(home);
            assertEquals("clara@example.org", ((TextView) details.findViewById(R.id.emailTextView)).getText().toString());
            assertEquals("+49 30 1234567", ((TextView) details.findViewById(R.id.phoneTextView)).getText().toString());
            assertTrue(AppSession.texts(details).contains("Aurora frame"));
            assertEquals(View.INVISIBLE, details.findViewById(R.id.onlineBadge).getVisibility());
            assertFalse(details.findViewById(R.id.startButton).isEnabled());

            details.findViewById(R.id.resendEmailButton).performClick();
            awaitReceived(session, "resendLinkEmail", "customerHashes", "[\"cu-1\"]");

            session.admin("customer", new JSONObject().put("appointmentHash", "ap-anna-1").put("customerHash", "cu-1").put("isOnline", true));
            AppSession.await(() -> details.findViewById(R.id.onlineBadge).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, details.findViewById(R.id.resendEmailButton).getVisibility());
            details.findViewById(R.id.informDelayButton).performClick();
            awaitReceived(session, "informCustomer", "appointmentHash", "ap-anna-1", "reason", "delay");

            assertTrue(details.findViewById(R.id.startButton).isEnabled());
            details.findViewById(R.id.startButton).performClick();
            AppSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mainCameraButton) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.frontCameraButton).performClick();
            Intent start = Shadows.shadowOf(details).getNextStartedActivity();
            assertEquals(EstablishingConnectionActivity.class.getName(), start.getComponent().getClassName());
            assertEquals("ap-anna-1", start.getStringExtra("appointmentHash"));
            assertEquals(1, start.getIntExtra("cameraIndex", -1));

            // AR (the host has ARCore, and the product has AR content): the orientation sheet, then
            // the AR screen in the chosen orientation.
            assertEquals(View.VISIBLE, details.findViewById(R.id.arButton).getVisibility());
            Dialog cameraSheet = ShadowDialog.getLatestDialog();
            details.findViewById(R.id.arButton).performClick();
            AppSession.await(() -> ShadowDialog.getLatestDialog() != cameraSheet);
            ShadowDialog.getLatestDialog().findViewById(R.id.portraitRadioButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.mainCameraButton).performClick();
            Intent ar = Shadows.shadowOf(details).getNextStartedActivity();
            assertEquals(ArActivityPortrait.class.getName(), ar.getComponent().getClassName());
            assertEquals("ap-anna-1", ar.getStringExtra("appointmentHash"));

            session.push("appointment", new JSONObject().put("type", "delete").put("hash", "ap-anna-1"));
            AppSession.await(details::isFinishing);
        }
    }

    /** The connection screen sends the start with the orientation setting; Cancel sends the stop; the server's error is shown. */
    @Test
    public void establishingConnectionStartsCancelsAndShowsTheServersError() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            AppSession.await(() -> HomeScreenTest.row(home, "David Roth") != null);
            Activity connecting = establishRunning("ap-anna-2");
            awaitReceived(session, "appointmentStart", "appointmentHash", "ap-anna-2", "orientation", "landscape");
            AppSession.await(() -> AppSession.texts(connecting).contains("- " + connecting.getString(R.string.host_connected)));
            connecting.findViewById(R.id.cancelButton).performClick();
            ShadowLooper.idleMainLooper();
            awaitReceived(session, "appointmentStop");
            assertTrue(connecting.isFinishing());
            destroyEstablished();

            // An event, with the landscape setting, waits while the device is held upright; turned,
            // it starts, and a second start of the live event shows the server's eventInProgress.
            establish("ap-anna-ev");
            assertFalse(Shadows.shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
            Shadows.shadowOf(connecting.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
            Activity event = establishRunning("ap-anna-ev");
            Activity again = establish("ap-anna-ev");
            AppSession.awaitDialog(again.getString(R.string.event_in_progress));
            event.findViewById(R.id.cancelButton).performClick();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(connecting.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
            destroyEstablished();
        }
    }

    /** The connection screen once the server answered its start and the call's capture runs. */
    static Activity establishRunning(String hash) throws InterruptedException {
        Activity screen = establish(hash);
        AppSession.await(() -> ((BelvodorOS) screen.getApplication()).rtcManager.networkMonitor.running);
        return screen;
    }

    static final List<ActivityController<?>> established = new ArrayList<>();

    static Activity establish(String hash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstablishingConnectionActivity.class)
                .putExtra("appointmentHash", hash).putExtra("cameraIndex", 0);
        established.add(Robolectric.buildActivity(EstablishingConnectionActivity.class, intent).setup());
        return established.get(established.size() - 1).get();
    }

    /** The system destroys the finished connection screens (they unregister from ArRegistry). */
    static void destroyEstablished() {
        for (ActivityController<?> controller : established) controller.pause().stop().destroy();
        established.clear();
        ShadowLooper.idleMainLooper();
    }
}

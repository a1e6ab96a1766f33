package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The home screen: its appointment list, its status-bar rows and the add sheet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeScreenTest {

    /** A row of one of the home screen's lists that shows the text, or null. */
    static View row(Activity home, int list, String text) {
        RecyclerView recycler = home.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (AppSession.texts(child).stream().anyMatch(t -> t.contains(text))) return child;
        }
        return null;
    }

    static View row(Activity home, String text) {
        return row(home, R.id.appointmentsRecyclerView, text);
    }

    /** An appointment with one offline customer as the server's "new" carries it. */
    static JSONObject appointment(String hash, long startMillis) throws Exception {
        return new JSONObject().put("hash", hash).put("dateStart", startMillis / 1000).put("dateEnd", startMillis / 1000 + 1800)
                .put("hostName", "Anna").put("hostSurname", "Berg").put("products", new JSONArray())
                .put("customers", new JSONArray().put(new JSONObject().put("hash", "cu-" + hash).put("firstname", "Lena").put("lastname", "Wolf")))
                .put("isOnline", false);
    }

    /** Pushes change the list: a customer comes online, joins, an appointment goes; the spectator poll; a tap opens details. */
    @Test
    public void theListFollowsThePushesAndThePollAndOpensTheDetails() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            AppSession.await(() -> row(home, "Clara Vogt") != null);
            assertEquals(View.INVISIBLE, row(home, "Clara Vogt").findViewById(R.id.onlineBadge).getVisibility());

            session.admin("customer", new JSONObject().put("appointmentHash", "ap-anna-1").put("customerHash", "cu-1").put("isOnline", true));
            AppSession.await(() -> row(home, "Clara Vogt").findViewById(R.id.onlineBadge).getVisibility() == View.VISIBLE);
            // A joining customer who sent no language or contacts.
            session.push("appointment", new JSONObject().put("type", "addCustomer").put("hash", "ap-anna-1")
                    .put("customer", new JSONObject().put("hash", "cu-9").put("firstname", "Ida").put("lastname", "Kern")));
            AppSession.await(() -> AppSession.texts(row(home, "Clara Vogt")).contains("(+1)"));
            session.push("appointment", new JSONObject().put("type", "delete").put("hash", "ap-anna-2"));
            AppSession.await(() -> row(home, "David Roth") == null);

            session.admin("spectators", new JSONObject().put("eventHash", "ev-spring").put("count", 30));
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            AppSession.await(() -> AppSession.texts(row(home, "Spring collection live")).contains("(30)"));

            // Two appointments a month apart on the same day of the month: the later one opens its own day.
            RecyclerView.Adapter list = ((RecyclerView) home.findViewById(R.id.appointmentsRecyclerView)).getAdapter();
            int rows = list.getItemCount();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.MONTH, 2);
            day.set(Calendar.DAY_OF_MONTH, 15);
            JSONArray later = new JSONArray().put(appointment("ap-later-1", day.getTimeInMillis()));
            day.add(Calendar.MONTH, 1);
            later.put(appointment("ap-later-2", day.getTimeInMillis()));
            session.push("appointment", new JSONObject().put("type", "new").put("appointments", later));
            AppSession.await(() -> list.getItemCount() == rows + 4);

            row(home, "Clara Vogt").performClick();
            Activity details = AppSession.awaitNext(home);
            assertEquals(AppointmentDetailsActivity.class, details.getClass());
            assertEquals("ap-anna-1", details.getIntent().getStringExtra("appointmentHash"));
        }
    }

    /** Status rows: the queue call is accepted and a new one declined (/service/app/ia); the update is asked for; the push check's Retry. */
    @Test
    public void statusRowsAnswerQueueCallsAndRetryThePushCheck() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Queue: Polar sun lens") != null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View accept = row(home, R.id.statusBarRecyclerView, "Queue: Polar sun lens").findViewById(R.id.acceptButton);
            assertEquals(View.VISIBLE, ((View) accept.getParent()).getVisibility());
            accept.performClick();
            // The accepted call joins the list as an appointment, first as it starts now; the others stay.
            RecyclerView list = home.findViewById(R.id.appointmentsRecyclerView);
            AppSession.await(() -> list.getAdapter().getItemCount() == 4 && row(home, "Hugo Brandt") == list.getChildAt(0));
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Queue: Polar") == null);

            session.admin("queue", new JSONObject().put("account", "acc-anna-north").put("product", "p-aurora").put("customerName", "Ina Falk"));
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Queue: Aurora frame") != null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            row(home, R.id.statusBarRecyclerView, "Queue: Aurora frame").findViewById(R.id.declineButton).performClick();
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Queue: Aurora frame") == null);
            String answers = session.admin("state", null).getJSONArray("queueAnswers").toString();
            assertTrue(answers, answers.contains("\"action\":\"accept\"") && answers.contains("\"action\":\"decline\""));

            // The update row: installing asks the server for the file.
            row(home, R.id.statusBarRecyclerView, home.getString(R.string.update_available)).performClick();
            AppSession.awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppointmentDetailsActivityTest.awaitReceived(session, "updateRequest");

            // No push came within 10 s of the login (the JVM has no Play services): the check row.
            String failed = home.getString(R.string.fcm_connection_check_failed);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, failed) != null);
            row(home, R.id.statusBarRecyclerView, failed).performClick();
            AppSession.awaitDialog(home.getString(R.string.retry)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppointmentDetailsActivityTest.awaitReceived(session, "connectionCheck");
        }
    }

    /** The add sheet: a quick appointment for a product chosen in the category browser; its code row asks before it goes, and expires. */
    @Test
    public void addSheetMakesQuickAppointmentsAndMediaCollections() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            home.findViewById(R.id.floatingActionButton).performClick();
            ShadowLooper.idleMainLooper();
            clickText(lastSheet(), "Quick appointment");
            Activity choose = AppSession.awaitNext(home);
            assertEquals(ChooseProductActivity.class, choose.getClass());
            AppSession.await(() -> AppSession.texts(choose).contains("Glasses"));
            assertTrue(AppSession.texts(choose).contains("Lens cleaner"));
            clickText(choose.getWindow().getDecorView(), "Glasses");
            AppSession.await(() -> AppSession.texts(choose).contains("Aurora frame"));
            Shadows.shadowOf(choose).clickMenuItem(android.R.id.home);
            AppSession.await(() -> AppSession.texts(choose).contains("Lens cleaner"));
            clickText(choose.getWindow().getDecorView(), "Glasses");
            AppSession.await(() -> AppSession.texts(choose).contains("Polar sun lens"));
            clickText(choose.getWindow().getDecorView(), "Polar sun lens");
            returnResult(home, choose);
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Quick appointment:") != null);

            row(home, R.id.statusBarRecyclerView, "Quick appointment:").performClick();
            AppSession.awaitDialog(home.getString(R.string.deleting_quick_app_question)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(row(home, R.id.statusBarRecyclerView, "Quick appointment:") != null);
            row(home, R.id.statusBarRecyclerView, "Quick appointment:").performClick();
            AppSession.awaitDialog(home.getString(R.string.deleting_quick_app_question)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Quick appointment:") == null);

            // A quick appointment without a product; its code expires after 15 minutes.
            home.findViewById(R.id.floatingActionButton).performClick();
            ShadowLooper.idleMainLooper();
            clickText(lastSheet(), "Quick appointment");
            Activity none = AppSession.awaitNext(home);
            none.findViewById(R.id.noProductButton).performClick();
            returnResult(home, none);
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Quick appointment:") != null);
            ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
            AppSession.await(() -> row(home, R.id.statusBarRecyclerView, "Quick appointment:") == null);

            // Media collection: the chosen product goes to the recording screen.
            home.findViewById(R.id.floatingActionButton).performClick();
            ShadowLooper.idleMainLooper();
            clickText(lastSheet(), "Media collection");
            Activity media = AppSession.awaitNext(home);
            AppSession.await(() -> AppSession.texts(media).contains("Lens cleaner"));
            clickText(media.getWindow().getDecorView(), "Lens cleaner");
            returnResult(home, media);
            Intent record = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(RecordMediaActivity.class.getName(), record.getComponent().getClassName());
            assertEquals("p-cleaner", record.getStringExtra("productHash"));
        }
    }

    /** A presentation whose connection was lost: on resume the home screen offers to reconnect; No forgets it, Yes goes through the camera sheet. */
    @Test
    public void lostCallPromptForgetsOrReconnects() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            AppSession.await(() -> row(home, "David Roth") != null);
            BelvodorOS app = (BelvodorOS) home.getApplication();
            for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                AppointmentDetailsActivityTest.establishRunning("ap-anna-2");
                // What the socket's disconnect does to a running presentation.
                app.rtcManager.teardown(true);
                ShadowLooper.idleMainLooper();
                Activity resumed = Robolectric.buildActivity(MainActivity.class).setup().get();
                AppSession.awaitDialog(home.getString(R.string.appointment_disconnected_reconnect_msg)).getButton(button).performClick();
                ShadowLooper.idleMainLooper();
                if (button == DialogInterface.BUTTON_NEGATIVE) {
                    assertNull(app.preferences.lastAppointment);
                } else {
                    lastSheet().findViewById(R.id.mainCameraButton).performClick();
                    Intent start = Shadows.shadowOf(resumed).getNextStartedActivity();
                    assertEquals(EstablishingConnectionActivity.class.getName(), start.getComponent().getClassName());
                    assertEquals("ap-anna-2", start.getStringExtra("appointmentHash"));
                }
            }
            AppointmentDetailsActivityTest.destroyEstablished();
        }
    }

    static View lastSheet() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void clickText(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.isClickable()) found = (View) found.getParent();
        if (found == null) throw new AssertionError("no " + text + " in " + AppSession.texts(root));
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The chooser finished with a result: the home screen receives it as the system would hand it back. */
    static void returnResult(Activity home, Activity chooser) throws InterruptedException {
        AppSession.await(chooser::isFinishing);
        Shadows.shadowOf(home).receiveResult(chooser.getIntent(), Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
    }
}

package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.StartApp;
import com.belvodor.vypiios.customs.SlideView;
import com.belvodor.vypiios.customs.Slider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** Queue calls pushed to the app: the alarm notification, its actions and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QAlarmActivityTest {

    /**
     * A push rings the alarm (the screen reports callReceived), a second call queues behind it, the
     * server's removal closes it and shows the next, whose Decline posts decline; Accept posts accept.
     * Other pushes are notifications whose tap carries their data.
     */
    @Test
    public void pushedCallsRingInTurnAndTheNotificationAnswersTheServer() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.launch();
            Activity home = AppSession.login(login, "anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) home.getApplication();
            String second = newCall(session);

            StartApp.push(call("appointmentQueue", "q-anna-1"));
            Activity alarm = AppSession.awaitNext(home);
            assertTrue(AppSession.texts(alarm).contains("Polar sun lens (POL-2)"));
            AppSession.await(() -> answers(session).contains("callReceived q-anna-1 true"));
            StartApp.push(call("appointmentQueue", second));
            assertEquals(2, app.pendingAlarms.size());

            StartApp.push(call("appointmentQueueItemDeleted", "q-anna-1"));
            assertTrue(alarm.isFinishing());
            Notification next = alarmNotification(app);
            assertTrue(next.extras.getString(Notification.EXTRA_TEXT).contains("Aurora frame"));
            next.actions[1].actionIntent.send();
            AppSession.await(() -> answers(session).contains("decline " + second + " null"));
            assertNull(alarmNotification(app));

            StartApp.push(call("appointmentQueue", "q-anna-1"));
            Notification again = alarmNotification(app);
            ((LoginActivity) login).onNewIntent(Shadows.shadowOf(again.actions[0].actionIntent).getSavedIntent());
            AppSession.await(() -> answers(session).contains("accept q-anna-1 null"));
            assertNull(alarmNotification(app));

            // Another push is a notification whose tap hands its data to the login screen; one for
            // an account that is not logged in is dropped.
            StartApp.push(new JSONObject().put("type", "onlineStateChanged").put("isOnline", "true")
                    .put("appointmentHash", "ap-anna-1").put("accountHash", "acc-ben-north").put("title", "Online"));
            assertNull(Shadows.shadowOf(app.notificationManager).getNotification(1));
            StartApp.push(new JSONObject().put("type", "onlineStateChanged").put("isOnline", "true")
                    .put("appointmentHash", "ap-anna-1").put("accountHash", "acc-anna-north").put("title", "Online"));
            Notification tap = Shadows.shadowOf(app.notificationManager).getNotification(1);
            ((LoginActivity) login).onNewIntent(Shadows.shadowOf(tap.contentIntent).getSavedIntent());
            assertEquals("ap-anna-1", app.lastToken);
        }
    }

    /** With two calls queued behind the ringing one, each rings in turn as the one before it goes. */
    @Test
    public void queuedCallsRingOneAfterAnother() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) home.getApplication();
            String second = newCall(session);
            String third = newCall(session);
            StartApp.push(call("appointmentQueue", "q-anna-1"));
            AppSession.awaitNext(home);
            StartApp.push(call("appointmentQueue", second));
            StartApp.push(call("appointmentQueue", third));

            StartApp.push(call("appointmentQueueItemDeleted", "q-anna-1"));
            assertEquals(second, ringing(app));
            alarmNotification(app).actions[1].actionIntent.send();
            AppSession.await(() -> answers(session).contains("decline " + second + " null"));
            assertEquals(third, ringing(app));
        }
    }

    /** The slider declines below 10, accepts past 90 and returns to the middle between; a long press on the account stops the alarm. */
    @Test
    public void theSliderAnswersAtItsEndsAndALongPressStopsTheAlarm() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) home.getApplication();

            StartApp.push(call("appointmentQueue", "q-anna-1"));
            Activity alarm = AppSession.awaitNext(home);
            Slider slider = ((SlideView) alarm.findViewById(R.id.slider)).slider;
            slide(slider, 0.5f);
            assertEquals(50, slider.getProgress());
            assertFalse(alarm.isFinishing());
            slide(slider, 0f);
            assertTrue(alarm.isFinishing());
            AppSession.await(() -> answers(session).contains("decline q-anna-1 null"));

            String second = newCall(session);
            StartApp.push(call("appointmentQueue", second));
            alarm = AppSession.awaitNext(home);
            assertTrue(AppSession.texts(alarm).contains("Aurora frame (AUR-1)"));
            slide(((SlideView) alarm.findViewById(R.id.slider)).slider, 1f);
            AppSession.await(() -> answers(session).contains("accept " + second + " null"));
            assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());

            String third = newCall(session);
            StartApp.push(call("appointmentQueue", third));
            alarm = AppSession.awaitNext(home);
            assertTrue(alarm.findViewById(R.id.changeAccountButton).performLongClick());
            assertNull(alarmNotification(app));
            assertFalse(app.pendingAlarms.containsKey(third));
            assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String newCall(AppSession session) throws Exception {
        return session.admin("queue", new JSONObject().put("account", "acc-anna-north").put("product", "p-aurora")
                .put("customerName", "Ida Kern").put("language", "de")).getString("hash");
    }

    /** A push's data as the server sends it for a queue call (the stand-in's data: products by hash). */
    private static JSONObject call(String type, String hash) throws Exception {
        boolean first = hash.equals("q-anna-1");
        return new JSONObject().put("type", type).put("accountHash", "acc-anna-north").put("hash", hash)
                .put("productName", first ? "Polar sun lens" : "Aurora frame").put("productKey", first ? "POL-2" : "AUR-1");
    }

    private static Notification alarmNotification(BelvodorOS app) {
        return Shadows.shadowOf(app.notificationManager).getNotification(0);
    }

    /** The call whose alarm notification is up, or null. */
    private static String ringing(BelvodorOS app) {
        Notification alarm = alarmNotification(app);
        return alarm == null ? null : Shadows.shadowOf(alarm.fullScreenIntent).getSavedIntent().getStringExtra("appointmentHash");
    }

    /** "action hash locked" of each answer the server got on /service/app/ia. */
    private static List<String> answers(AppSession session) {
        List<String> out = new ArrayList<>();
        try {
            JSONArray answers = session.admin("state", null).getJSONArray("queueAnswers");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                out.add(answer.getString("action") + " " + answer.getString("hash") + " " + answer.get("locked"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** A finger that takes the thumb and lets go at the fraction of the track. */
    private static void slide(Slider slider, float fraction) {
        Rect thumb = slider.thumbDrawable.getBounds();
        float x = slider.getPaddingLeft() + fraction * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, thumb.centerY(), 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, thumb.centerY(), 0));
    }
}

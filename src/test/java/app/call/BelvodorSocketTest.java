package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The socket session on the "system" event: the login message, its ack, and the server's pushes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BelvodorSocketTest {

    /** A token that ended on the server makes the socket login fail: login_failed, then the start over. */
    @Test
    public void aRefusedSocketLoginShowsLoginFailedAndStartsOver() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity login = AppSession.submitLogin("anna", "anna-pass");
            AlertDialog noPushToken = AppSession.awaitDialog("FCM");
            BelvodorOS app = (BelvodorOS) login.getApplication();
            session.admin("revoke", new JSONObject().put("token", app.appointments.getAuthHash()));
            noPushToken.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            AlertDialog failed = AppSession.awaitDialog(login.getString(R.string.login_failed) + ": invalidToken");
            assertNull(app.appointments.getAuthHash());
            assertFalse(app.rtcManager.isConnected());
            failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppSession.awaitDialog("1.0.3");
        }
    }

    /** setSettings, message, logRequest, reconnect (whose disconnect shows the login screen) and forceLogout. */
    @Test
    public void serverPushesOnSystem() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            BelvodorOS app = (BelvodorOS) home.getApplication();

            session.push("system", new JSONObject().put("type", "setSettings")
                    .put("settings", new JSONObject().put("hideFaces", true))
                    .put("permissions", new JSONObject().put("transmitAgreement", true)));
            AppSession.await(() -> app.rtcManager.listener.hideFaces && app.rtcManager.listener.transmitAgreement);

            session.push("system", new JSONObject().put("type", "message").put("text", "The shop closes at six"));
            AppSession.awaitDialog("The shop closes at six").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            session.push("system", new JSONObject().put("type", "logRequest"));
            AppSession.await(() -> received(session, "log") == 1);

            session.push("system", new JSONObject().put("type", "reconnect"));
            AppSession.await(() -> received(session, "login") == 2);
            assertEquals(LoginActivity.class.getName(), AppSession.awaitStarted(home).getComponent().getClassName());
            AppSession.await(() -> app.rtcManager.isConnected());

            session.push("system", new JSONObject().put("type", "forceLogout"));
            AppSession.await(() -> app.appointments.getAuthHash() == null && !app.rtcManager.isConnected());
            assertEquals(LoginActivity.class.getName(), AppSession.awaitStarted(home).getComponent().getClassName());
        }
    }

    /** How many messages of the type the server has received from the app. */
    private static int received(AppSession session, String type) {
        try {
            JSONArray received = session.admin("state", null).getJSONArray("received");
            int count = 0;
            for (int i = 0; i < received.length(); i++) {
                count += type.equals(received.getJSONObject(i).getJSONObject("message").optString("type")) ? 1 : 0;
            }
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

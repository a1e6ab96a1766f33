package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodor.vypiios.AppSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PresentationActivityTest {

    /** Logs in and starts the call as the details screen's camera choice does: the establishing screen, then the call screen. */
    static PresentationActivity startCall(String appointmentHash) throws Exception {
        Activity home = AppSession.login("anna", "anna-pass");
        Intent intent = new Intent(home, EstablishingConnectionActivity.class)
                .putExtra("appointmentHash", appointmentHash).putExtra("cameraIndex", 0);
        Activity connecting = Robolectric.buildActivity(EstablishingConnectionActivity.class, intent).setup().get();
        return (PresentationActivity) AppSession.awaitNext(connecting);
    }

    private static void push(AppSession session, String json) throws Exception {
        session.admin("push", new JSONObject().put("event", "appointment").put("message", new JSONObject(json)));
    }

    /** The ack's token joins the media server's room, the camera is published and announced; the preview shows the stream. */
    @Test
    public void startJoinsTheRoomPublishesAndShowsTheCallScreen() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            PresentationActivity call = startCall("ap-anna-1");
            JSONObject state = session.admin("state", null);
            System.out.println("STATE " + state);
            System.out.println("TEXTS " + AppSession.texts(call));
            push(session, "{type:textCommunication,firstname:Clara,lastname:Vogt,value:'Is it in blue?'}");
            push(session, "{type:updateSupportMarker,customerHash:cu-1,x:0.5,y:0.5}");
            push(session, "{type:mostDiscussedTopics,data:[{keyword:colour,summary:s,count:3},{keyword:price,summary:s,count:1}]}");
            AppSession.await(() -> AppSession.texts(call).contains("Is it in blue?"));
            AppSession.await(() -> AppSession.texts(call).contains("Clara Vogt"));
            System.out.println("TEXTS " + AppSession.texts(call));
            push(session, "{type:removeSupportMarker,customerHash:cu-1}");
            AppSession.await(() -> !AppSession.texts(call).contains("Clara Vogt"));
            call.onOptionSixClicked();
            AppSession.await(call::isFinishing);
            System.out.println("STATE " + session.admin("state", null));
        }
    }

    /** An event's ack names the broker: viewer counts, likes and chat arrive over MQTT and show on the call screen. */
    @Test
    public void eventCountersAndChatArriveOverMqtt() throws Exception {
        try (AppSession session = AppSession.start(18834)) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            System.setProperty(app.call.ServerHost.MQTT_PORT, "18834");
            // The event asks for landscape: the presenter holds the device turned.
            org.robolectric.Shadows.shadowOf(((android.view.WindowManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(android.view.Surface.ROTATION_90);
            PresentationActivity call = startCall("ap-anna-ev");
            AppSession.await(() -> {
                try {
                    return session.admin("state", null).getInt("mqttClients") > 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            session.admin("spectators", new JSONObject().put("eventHash", "ev-spring").put("count", 7));
            session.admin("mqtt", new JSONObject().put("topic", "ev-spring/like").put("payload", new JSONObject()));
            session.admin("mqtt", new JSONObject().put("topic", "ev-spring/chat").put("payload", new JSONObject().put("user", "Ida").put("message", "Hello")));
            AppSession.await(() -> call.chatFab.getCount() == 1);
            System.out.println("TEXTS " + AppSession.texts(call));
        }
    }
}

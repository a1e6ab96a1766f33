package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManagerGlobal;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.BelvodorOS;

import app.call.CaptureController;
import app.call.ServerHost;
import app.call.VideoQuality;
import app.callbacks.SecondaryPresentation;
import rtc.ErrorInfo;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PresentationActivityTest {

    /** From the home screen, opens the appointment's details as the home list does, taps Start and taps the views on the camera sheet. */
    static Activity connect(Activity home, String appointmentHash, int... sheetTaps) throws Exception {
        Intent details = new Intent(home, AppointmentDetailsActivity.class).putExtra("appointmentHash", appointmentHash);
        Activity detailsScreen = Robolectric.buildActivity(AppointmentDetailsActivity.class, details).setup().get();
        detailsScreen.findViewById(R.id.startButton).performClick();
        AppSession.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mainCameraButton) != null);
        for (int tap : sheetTaps) {
            ShadowDialog.getLatestDialog().findViewById(tap).performClick();
        }
        return AppSession.awaitNext(detailsScreen);
    }

    static PresentationActivity startCall(String appointmentHash) throws Exception {
        return (PresentationActivity) AppSession.awaitNext(connect(AppSession.login("anna", "anna-pass"), appointmentHash, R.id.mainCameraButton));
    }

    /** The server's state (GET /admin/state), usable in await's conditions. */
    private static JSONObject state(AppSession session) {
        try {
            return session.admin("state", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The sheet's portrait radio and front camera lead to the connection screen, which asks the server in portrait. */
    @Test
    public void cameraSheetChoiceStartsTheConnection() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity connecting = connect(AppSession.login("anna", "anna-pass"), "ap-anna-1", R.id.portraitRadioButton, R.id.frontCameraButton);

            assertEquals(1, connecting.getIntent().getIntExtra("cameraIndex", -1));
            AppSession.awaitNext(connecting);
            assertTrue(String.valueOf(state(session).optJSONArray("received")).contains("\"orientation\":\"portrait\""));
        }
    }

    /** The ack's token joins the media server's room; the camera stream is published, announced and previewed. */
    @Test
    public void startPublishesTheCameraAndOpensTheCallScreen() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            PresentationActivity call = startCall("ap-anna-1");

            JSONArray streams = state(session).getJSONArray("sessions").getJSONObject(0)
                    .getJSONObject("presentation").getJSONArray("streams");
            CaptureController controller = call.rtcSession;
            assertEquals(controller.trackSource.streamId, streams.getString(0));
            assertTrue(controller.renderers.contains(call.videoView));
        }
    }

    /** A refused publish reports "Failed to publish…" on the connection screen and stops the call. */
    @Test
    public void refusedPublishShowsTheErrorAndStops() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity connecting = connect(AppSession.login("anna", "anna-pass"), "ap-anna-1", R.id.mainCameraButton);
            CaptureController controller = ((BelvodorOS) connecting.getApplication()).rtcManager.networkMonitor;
            AppSession.await(() -> controller.room != null && controller.retryTask != null);

            controller.retryTask.onError(new ErrorInfo("roomClosed"));

            AppSession.awaitDialog("Failed to publish: roomClosed").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(controller.running);
            AppSession.await(connecting::isFinishing);
        }
    }

    /** Chat, a raised hand, ring markers and topics pushed by the server show on the call screen. */
    @Test
    public void callScreenShowsChatMarkersAndTopics() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            PresentationActivity call = startCall("ap-anna-1");

            session.push("appointment", new JSONObject("{type:textCommunication,firstname:Clara,lastname:Vogt,value:'Is it in blue?'}"));
            session.push("appointment", new JSONObject("{type:updateSupportMarker,customerHash:cu-1,x:0.5,y:0.5}"));
            session.push("appointment", new JSONObject("{type:raiseHand,firstname:David}"));
            session.push("appointment", new JSONObject("{type:mostDiscussedTopics,data:[{keyword:colour,summary:s,count:3},{keyword:price,summary:s,count:1}]}"));
            AppSession.await(() -> AppSession.texts(call.messagesLayout).contains("Is it in blue?"));
            AppSession.await(() -> AppSession.texts(call.messagesLayout).contains("raised a hand"));
            AppSession.await(() -> AppSession.texts(call.ringMarkerParent).contains("Clara Vogt"));
            assertTrue(AppSession.texts(call).contains("colour (75%)"));

            session.push("appointment", new JSONObject("{type:removeSupportMarker,customerHash:cu-1}"));
            AppSession.await(() -> !AppSession.texts(call.ringMarkerParent).contains("Clara Vogt"));
        }
    }

    /** The server's appointmentStop ends the call: the app answers with its stop, leaves the room and closes the call screen. */
    @Test
    public void serverStopEndsTheCall() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            PresentationActivity call = startCall("ap-anna-1");

            session.push("appointment", new JSONObject("{type:appointmentStop,hash:ap-anna-1,error:''}"));

            AppSession.await(call::isFinishing);
            assertFalse(call.rtcSession.running);
            AppSession.await(() -> String.valueOf(state(session).optJSONArray("received")).contains("appointmentStop"));
            assertTrue(state(session).getJSONArray("sessions").getJSONObject(0).isNull("presentation"));
        }
    }

    /** An event's ack names the broker: viewer counts, likes and chat arrive over MQTT and show on the call screen; the chat button opens the chat. */
    @Test
    public void eventCountersAndChatArriveOverMqtt() throws Exception {
        try (AppSession session = AppSession.start(18834)) {
            System.setProperty(ServerHost.MQTT_PORT, "18834");
            // The event asks for landscape: the presenter holds the device turned.
            Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Shadows.shadowOf(display).setRotation(Surface.ROTATION_90);
            PresentationActivity call = startCall("ap-anna-ev");
            // Told again until the app's subscriptions are in place.
            AppSession.await(() -> {
                try {
                    session.admin("spectators", new JSONObject().put("eventHash", "ev-spring").put("count", 7));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return ((TextView) call.findViewById(R.id.spectatorCountTextView)).getText().toString().equals("7");
            });
            session.admin("mqtt", new JSONObject().put("topic", "ev-spring/like").put("payload", new JSONObject()));
            session.admin("mqtt", new JSONObject().put("topic", "ev-spring/chat").put("payload", new JSONObject().put("user", "Ida").put("message", "Hello")));

            AppSession.await(() -> call.chatFab.getCount() == 1);
            assertEquals("1", ((TextView) call.findViewById(R.id.likesCountTextView)).getText().toString());

            // Opening the chat shows the message and clears the badge.
            call.chatFab.performClick();
            assertEquals(0, call.chatFab.getCount());
            assertTrue(AppSession.texts(call.chatRecyclerView).contains("Hello"));
        }
    }

    /** Little upload lowers the quality and shows the alert; more upload raises it to the server's limit. */
    @Test
    public void bandwidthStepsTheVideoQuality() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            ShadowTrafficStats.setTotalTxBytes(0);
            PresentationActivity call = startCall("ap-anna-1");
            app.ads.ArRegistry registry = call.rtcSession.stateStore;

            AppSession.await(() -> registry.quality == VideoQuality.SD_LOW);
            assertEquals(View.VISIBLE, call.bandwidthAlertView.getVisibility());

            int[] sent = {0};
            AppSession.await(() -> {
                ShadowTrafficStats.setTotalTxBytes(sent[0] += 200000);
                return registry.quality == registry.getTier();
            });
            AppSession.await(() -> call.bandwidthAlertView.getVisibility() != View.VISIBLE);
        }
    }

    /**
     * With an external presentation display connected, the home screen asks to calibrate its viewport (stored for
     * the account); the call screen's mirror then shows on the display, and goes when the display does.
     */
    @Test
    public void externalDisplayIsCalibratedAndMirrorsTheCall() throws Exception {
        // An external display (type 2, TYPE_EXTERNAL) that takes presentations, there before the app starts.
        int display = ShadowDisplayManager.addDisplay("w1280dp-h720dp", 2);
        Shadows.shadowOf(DisplayManagerGlobal.getInstance().getRealDisplay(display)).setFlags(Display.FLAG_PRESENTATION);
        try (AppSession session = AppSession.start(-1)) {
            BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
            Activity home = AppSession.login("anna", "anna-pass");
            Button next = AppSession.awaitDialog("Continue").getButton(DialogInterface.BUTTON_POSITIVE);
            ShadowDialog.getLatestDialog().findViewById(R.id.arrowRight).performClick();
            for (int step = 0; step < 3; step++) {
                next.performClick();
            }
            assertEquals(4, app.appointments.getViewport(app.getCurrentAppointment().id).size());

            AppSession.awaitNext(connect(home, "ap-anna-1", R.id.mainCameraButton));
            AppSession.await(() -> app.sessionStore.getViewportPresentation() != null);
            SecondaryPresentation mirror = app.sessionStore.getViewportPresentation();
            assertEquals(display, mirror.getDisplay().getDisplayId());

            ShadowDisplayManager.removeDisplay(display);
            AppSession.await(() -> !mirror.isShowing());
        }
    }
}

package com.belvodor.vypiios.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belvodor.vypiios.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PresentationActivityTest {

    /** The details screen's camera choice starts the call: the ack's token joins the room, the camera is published. */
    @Test
    public void startJoinsTheRoomAndOpensTheCallScreen() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            Activity home = AppSession.login("anna", "anna-pass");
            Intent intent = new Intent(home, EstablishingConnectionActivity.class)
                    .putExtra("appointmentHash", "ap-anna-1").putExtra("cameraIndex", 0);
            Activity connecting = Robolectric.buildActivity(EstablishingConnectionActivity.class, intent).setup().get();
            Activity call;
            try { call = AppSession.awaitNext(connecting); } finally { System.out.println("STATE " + session.admin("state", null)); }
            assertEquals(PresentationActivity.class, call.getClass());
            System.out.println("STATE " + session.admin("state", null));
            System.out.println("TEXTS " + AppSession.texts(call));
        }
    }
}

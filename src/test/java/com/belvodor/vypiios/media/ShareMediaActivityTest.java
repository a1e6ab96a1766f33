package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareMediaActivityTest {

    /** The appointment's recorded media are listed checked; Share sends them and the screen closes. */
    @Test
    public void sharesTheCheckedRecordedMediaOfTheAppointment() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            Activity home = AppSession.login("anna", "anna-pass");
            Intent intent = new Intent(home, ShareMediaActivity.class).putExtra("appointmentHash", "ap-anna-1");
            ShareMediaActivity share = Robolectric.buildActivity(ShareMediaActivity.class, intent).setup().get();

            AppSession.await(() -> AppSession.texts(share).contains("Share (1)"));
            share.findViewById(R.id.shareButton).performClick();

            AppSession.await(share::isFinishing);
            JSONObject sent = session.received("recordedMediaShare");
            assertEquals("ap-anna-1", sent.getString("appointmentHash"));
            assertEquals("[\"rm-1\"]", sent.getJSONArray("media").toString());
        }
    }
}

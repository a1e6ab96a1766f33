package com.belvodor.vypiios.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvodor.android.R;
import com.belvodor.vypiios.AppSession;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivityPortrait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.ads.MediaType;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StreamAttachmentActivityTest {

    /** An image attachment opens in the viewer MediaClickListener starts; the close button ends it. */
    @Test
    public void imageAttachmentIsDownloadedShownAndClosed() throws Exception {
        try (AppSession session = AppSession.start(-1)) {
            AppSession.login("anna", "anna-pass");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamAttachmentActivityPortrait.class)
                    .putExtra("url", "https://" + session.server.host() + "/files/aurora.png")
                    .putExtra("hash", "at-1").putExtra("attachmentType", MediaType.IMAGE);
            StreamAttachmentActivity viewer = Robolectric.buildActivity(StreamAttachmentActivityPortrait.class, intent).setup().get();

            AppSession.await(() -> viewer.image != null);
            assertNotNull(viewer.imageView.getDrawable());
            viewer.findViewById(R.id.closeButton).performClick();
            assertTrue(viewer.isFinishing());
        }
    }
}

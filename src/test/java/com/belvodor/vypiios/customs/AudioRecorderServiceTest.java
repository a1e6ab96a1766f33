package com.belvodor.vypiios.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The manifest's application class joins the build with the start's gaps; until then the plain one.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderServiceTest {

    @Test
    public void startRunsInTheForegroundWithItsOngoingNotification() {
        AudioRecorderService service = Robolectric.setupService(AudioRecorderService.class);

        int mode = service.onStartCommand(null, 0, 1);

        assertEquals(Service.START_NOT_STICKY, mode);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
        // startForeground adds its own flag to the ongoing bit that the service leaves.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & ~Notification.FLAG_FOREGROUND_SERVICE);
        assertEquals("Recording audio", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}

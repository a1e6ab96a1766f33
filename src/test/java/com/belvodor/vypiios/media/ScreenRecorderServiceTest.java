package com.belvodor.vypiios.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belvodor.vypiios.StartApp;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.customs.ScreenRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenRecorderServiceTest {

    /** The screen share's service runs in the foreground on the channel the app creates; a tap opens the home screen. */
    @Test
    public void runsInTheForegroundOnTheAppsChannelAndOpensHome() {
        StartApp.prepareMedia();
        ScreenRecorderService service = Robolectric.setupService(ScreenRecorderService.class);
        service.onStartCommand(null, 0, 1);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

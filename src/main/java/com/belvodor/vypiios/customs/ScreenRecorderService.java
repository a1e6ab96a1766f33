/*
 * Follows the same foreground-service pattern as the audio recorder, but uses the screen-record
 * description text, and tapping its ongoing notification reopens MainActivity. It is started,
 * never bound, and posts the notification again on every start command.
 */
package com.belvodor.vypiios.customs;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.MainActivity;

public class ScreenRecorderService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String NOTIFICATION_DESCRIPTION = getString(R.string.screen_record_foreground_service_description);

        // Uses the same channel id as the audio recorder service, so both notifications share that
        // channel's settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "harmonyAudioRecordService");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setShowWhen(false);
        builder.setChannelId("harmonyAudioRecordService");
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        builder.setContentText(NOTIFICATION_DESCRIPTION);

        Intent intentBack = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE declares the mutability that Android 12 and later require for every
        // PendingIntent; request code 0 is the only one used here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentBack, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // android.app.Notification.FLAG_ONGOING_EVENT
        notification.flags = 2;

        // Id 5 keeps this notification apart from the audio service's id 4.
        startForeground(5, notification);

        return START_NOT_STICKY;
    }
}

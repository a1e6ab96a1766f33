/*
 * Promotes itself to a foreground service on each start command, posting an ongoing notification
 * whose text comes from the audio-record description string; binding is not supported.
 */
package com.belvodor.vypiios.customs;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belvodor.android.R;

public class AudioRecorderService extends Service {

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
        String NOTIFICATION_DESCRIPTION = getString(R.string.audio_record_foreground_service_description);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "harmonyAudioRecordService");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setShowWhen(false);
        builder.setChannelId("harmonyAudioRecordService");
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        builder.setContentText(NOTIFICATION_DESCRIPTION);
        builder.setContentIntent(null);

        Notification notification = builder.build();
        // android.app.Notification.FLAG_ONGOING_EVENT
        notification.flags = 2;

        // Notification id 4 differs from the screen recorder's 5, so the two services post
        // separate notifications.
        startForeground(4, notification);

        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }
}

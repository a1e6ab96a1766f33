package com.belvodor.vypiios.server;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ads.Account2;
import app.media.PresentationManager;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.customs.NotificationBroadcastReceiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the server's push messages. The data of a push carries a "type" like the socket's
 * "appointment" messages: a queue call rings the alarm, a removed queue call stops it, any other
 * push is shown as a plain notification whose tap opens the login screen with the push's data.
 * Pushes for another account than the registered one are dropped.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The account whose pushes are shown; null after logout or an account switch.
     */
    public Account2 serverInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        BelvodorOS app = (BelvodorOS) getApplication();
        app.messagingService = this;
        serverInfo = app.getCurrentAppointment();
    }

    @Override
    public void onDestroy() {
        BelvodorOS app = (BelvodorOS) getApplication();
        if (app.messagingService == this) {
            app.messagingService = null;
        }
        super.onDestroy();
    }

    public final void setServerInfo(Account2 account) {
        this.serverInfo = account;
    }

    /**
     * The token goes with the next login and token refresh.
     */
    @Override
    public void onNewToken(String token) {
        ((BelvodorOS) getApplication()).sessionStore.pendingUrl = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if ("connectionCheck".equals(data.get("type"))) {
            // The push that answers a connection check (sent after the login and from the FCM
            // check item): the push connection works, so the 10 s resetTask is dropped and the
            // problem flag cleared, on the main thread where both are used.
            final PresentationManager sessionStore = ((BelvodorOS) getApplication()).sessionStore;
            sessionStore.mainHandler.post(() -> {
                sessionStore.mainHandler.removeCallbacks(sessionStore.resetTask);
                sessionStore.fcmConnectionProblem = false;
            });
            return;
        }
        String accountHash = data.get("accountHash");
        Account2 account = this.serverInfo;
        if (account == null || (accountHash != null && !accountHash.equals(account.id))) {
            Log.e("MyFirebaseMessagingSer", "Push for an account that is not logged in was dropped");
            return;
        }
        BelvodorOS app = (BelvodorOS) getApplication();
        String type = data.get("type");
        String hash = data.get("hash");
        if ("appointmentQueue".equals(type) && hash != null) {
            app.showAlarmNotification(hash, data.get("productName"), data.get("productKey"));
            return;
        }
        if ("appointmentQueueItemDeleted".equals(type) && hash != null) {
            Intent cancelIntent = new Intent(this, NotificationBroadcastReceiver.class).setAction("cancelByServer");
            cancelIntent.putExtra("appointmentHash", hash);
            sendBroadcast(cancelIntent);
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null && notification.getTitle() != null ? notification.getTitle() : data.get("title");
        String body = notification != null && notification.getBody() != null ? notification.getBody() : data.get("body");
        if (title == null && body == null) {
            Log.e("MyFirebaseMessagingSer", "Push without text: " + data);
            return;
        }
        // A tap opens the login screen, which reads the push's data (LoginActivity.onNewIntent).
        Intent tapIntent = new Intent(this, LoginActivity.class);
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            tapIntent.putExtra(entry.getKey(), entry.getValue());
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "harmonyNotification");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if (app.notificationManager != null) {
            // Id 1: the alarm keeps id 0.
            app.notificationManager.notify(1, builder.build());
        }
    }
}

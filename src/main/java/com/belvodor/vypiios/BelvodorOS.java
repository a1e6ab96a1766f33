/*
 * Holds process-wide state for the app: onCreate builds the preferences, crash handler, session
 * and call objects, vibrator, notification channels and alarm ringtone that the other methods
 * read, and registers this object for activity lifecycle callbacks. Incoming alarms go through
 * showAlarmNotification, which posts one full-screen, ongoing notification under id 0 and queues
 * further requests in pendingAlarms in arrival order, so the first key is normally the alarm on
 * screen. cancelAppointment drops an entry and removes the notification when it was the shown one,
 * and showNextPendingAlarm posts the first remaining entry. Each method here that touches
 * pendingAlarms synchronizes on the map itself.
 */
package com.belvodor.vypiios;

import app.ads.Account2;
import app.ads.ArRegistry;
import app.ads.TaskScheduler;
import app.audio.CrashHandler;
import app.audio.ItemFilter;
import app.call.SocketController;
import app.callbacks.ActivityEventCallback;
import app.callbacks.BaseBelvodorActivity;
import app.callbacks.UiActionRunnable;
import app.camera.capture.CaptureSession;
import app.media.AppPreferences;
import app.media.PresentationManager;
import app.media.SameIdPredicate;
import app.media.TaskQueues;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.ar.core.ArCoreApk;
import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.QAlarmActivity;
import com.belvodor.vypiios.customs.NotificationBroadcastReceiver;
import com.belvodor.vypiios.server.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

import org.webrtc.EglBase;

import app.notification.NotificationChannelHelper;

import app.ringtone.RingtoneHelper;

public class BelvodorOS extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Not assigned in this class; cancelAppointment finishes it only when its name equals the
     * cancelled hash.
     */
    public BaseBelvodorActivity activeActivity;
    /**
     * Maps appointment hash to {product name, category}. Insertion order matters because the first
     * key is taken as the alarm being shown; queued entries keep the raw category, the shown entry
     * the bracketed one.
     */
    public LinkedHashMap pendingAlarms;
    /**
     * Set on every resume, so it tracks the most recently resumed activity; nothing here clears it
     * on pause or destroy.
     */
    public AppCompatActivity resumedActivity;
    public Ringtone alarmRingtone;
    public NotificationManager notificationManager;
    public Vibrator vibrator;
    public TaskQueues connector;
    /**
     * Also serves as the alarm notification id: showAlarmNotification posts under 0 and
     * cancelAppointment cancels this id, so both address the same single notification.
     */
    public static final int defaultRequestCode = 0;
    public MyFirebaseMessagingService messagingService;
    public AppPreferences appointments;
    public Account2 currentAppointment;
    public PresentationManager sessionStore;
    public ArRegistry preferences;
    public TaskScheduler userSession;
    public CaptureSession callStateHolder;
    public SocketController rtcManager;
    public String lastToken;

    /**
     * Lazily falls back to the first stored account when none is set; with an empty list it
     * returns null and tries again on the next call.
     */
    public final Account2 getCurrentAppointment() {
        if(this.currentAppointment == null){
            ArrayList list = appointments.getAccounts();
            if(list.size() > 0){
                currentAppointment = ((Account2)list.get(0));
            }
        }
        return currentAppointment;
    }
    /**
     * A null listener keeps the previously bound one; the shared TaskQueues is returned either
     * way.
     */
    public final TaskQueues bindListener(ActivityEventCallback listener) {
        if (listener != null) {
            connector.listener = listener;
        }
        return connector;
    }


    /**
     * Does nothing when startup found no default ringtone URI and left alarmRingtone null.
     */
    public final void setRingtonePlaying(boolean shouldPlay) {
        Ringtone ringtone = this.alarmRingtone;
        if (ringtone != null) {
            if (shouldPlay) {
                ringtone.play();
            } else {
                ringtone.stop();
            }
        }
    }

    /**
     * A hash already recorded, shown or queued, is ignored. If any other alarm is recorded the
     * request is only queued; otherwise the notification is built and posted. Example: calls with
     * A then B post A and keep B behind it until showNextPendingAlarm runs.
     */
    public final void showAlarmNotification(String appointmentId, String productName, String productCategory) {
        synchronized (this.pendingAlarms) {
            if (this.pendingAlarms.containsKey(appointmentId)) {
                return;
            }
            if (this.pendingAlarms.size() > 0) {
                LinkedHashMap linkedHashMap = this.pendingAlarms;
                String[] productInfo = new String[]{productName, productCategory};
                linkedHashMap.put(appointmentId, productInfo);
                return;
            }
            // Used below as the full-screen intent, carrying the product and the hash to
            // QAlarmActivity.
            Intent intent = new Intent(this, QAlarmActivity.class);
            intent.putExtra("productName", productName);
            intent.putExtra("productKey", productCategory);
            intent.putExtra("appointmentHash", appointmentId);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 335544320);
            // Decline goes to a broadcast receiver rather than an activity, carrying the hash of
            // this appointment.
            Intent cancelIntent = new Intent(this, NotificationBroadcastReceiver.class).setAction("cancelByApp");
            cancelIntent.putExtra("appointmentHash", appointmentId);
            Intent acceptIntent = new Intent(this, LoginActivity.class).setAction("acceptByApp");
            acceptIntent.putExtra("appointmentHash", appointmentId);
            // To the running login screen's onNewIntent, which accepts (a new instance's onCreate would not).
            acceptIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Wraps a non-empty category in brackets: "Tea" becomes "(Tea)", while null or ""
            // passes through unchanged.
            String formattedCategory = productCategory != null && productCategory.length() > 0 ? "(" + productCategory + ")" : productCategory;
            // The channel id must match the "harmonyAlarm" channel created in onCreate, or the
            // notification has no channel to post to.
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "harmonyAlarm");
            builder.setChannelId("harmonyAlarm");
            builder.setCategory("call");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setShowWhen(false);
            builder.setContentTitle(this.getString(R.string.queue_appointment));
            builder.setContentText(this.getString(R.string.queue_alarm_notification_msg, productName, formattedCategory));
            builder.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle());
            builder.setPriority(2);
            String acceptLabel = this.getString(R.string.accept2);
            PendingIntent acceptPendingIntent = PendingIntent.getActivity(this, 0, acceptIntent, 201326592);
            builder.mActions.add(new androidx.core.app.NotificationCompat.Action(0, acceptLabel, acceptPendingIntent));
            String declineLabel = this.getString(R.string.decline);
            PendingIntent declinePendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 201326592);
            builder.mActions.add(new androidx.core.app.NotificationCompat.Action(0, declineLabel, declinePendingIntent));
            builder.setFullScreenIntent(pendingIntent, true);
            Notification notification = builder.build();
            notification.flags |= 4;
            // Recording the entry while the map is empty makes it the first key, marking it as the
            // shown alarm; later calls find the map non-empty and queue.
            LinkedHashMap linkedHashMap = this.pendingAlarms;
            String[] productInfo = new String[]{productName, formattedCategory};
            linkedHashMap.put(appointmentId, productInfo);
            NotificationManager notificationManager = this.notificationManager;
            // A fixed id means posting again replaces any existing alarm notification instead of
            // adding a second one.
            int alarmNotificationId = 0;
            notificationManager.notify(alarmNotificationId, notification);
        }
    }

    /**
     * Posts the first recorded entry and does nothing on an empty map. showAlarmNotification only
     * posts when the map is empty, so the rest is set aside, the map cleared, and the rest put
     * back after the call, leaving the posted key first. The nested lock on the same map is
     * reentrant, so the call does not block. Example: {B, C} ends as {B, C} with B's notification
     * posted.
     */
    public final void showNextPendingAlarm (){
        synchronized (pendingAlarms)
        {
            Iterator<String> iterator = pendingAlarms.keySet().iterator();
            if(iterator.hasNext())
            {
                String key = ((String)iterator.next());
                String[] value = (String[])pendingAlarms.get(key);
                // Remove the data from the map
                pendingAlarms.remove(key);
                // The copy must be taken before clear, or the queued entries would be lost.
                LinkedHashMap rest = new LinkedHashMap(pendingAlarms);
                pendingAlarms.clear();
                showAlarmNotification(key, value[0], value[1]);
                pendingAlarms.putAll(rest);

            }
        }
    }
    /**
     * This cancels the single alarm notification when the hash is the shown alarm or nothing is
     * recorded. It closes the active
     * activity only when its name equals the hash.
     */
    public final void cancelAppointment (String appointmentHash)
    {
        synchronized (pendingAlarms) {
            // The first key is the alarm on screen, so cancelling a queued hash only takes it out
            // of the queue and leaves the shown notification in place.
            if (pendingAlarms.isEmpty() || pendingAlarms.keySet().iterator().next().equals(appointmentHash)) {
                notificationManager.cancel(defaultRequestCode);
            }
            pendingAlarms.remove(appointmentHash);
            if(activeActivity != null)
            {
                String name = activeActivity.name;
                if(name != null)
                if (name.equals(appointmentHash))
                {
                    activeActivity.finish();
                }
            }

        }
    }

    /**
     * Moves the appointment to the front of the stored list, replacing the entry the
     * SameIdPredicate matches and taking over that entry's position; an unmatched appointment gets
     * position 0. Example: [A, B, C] with B matching gives [appointment, A, C] and
     * appointment.position = B.position. A null appointment throws at the position assignment.
     */
    public final void setCurrentAppointment(Account2 appointment){
        this.currentAppointment = appointment;

        AppPreferences accountManager = appointments;
        ArrayList appointments = accountManager.getAccounts();
        IntPredicate matchesAppointment = new SameIdPredicate(appointments, appointment);
        int currentAppointmentIndex = IntStream.range(0, appointments.size()).
                filter(matchesAppointment).findFirst().orElse(-1);
        appointment.position = currentAppointmentIndex > -1 ? ((Account2) appointments.remove(currentAppointmentIndex)).position : 0;
        // Add the appointment to the 0 position
        appointments.add(0, appointment);

        // The updated list is handed to UiActionRunnable on a new thread, so this method returns
        // before that work finishes.
        UiActionRunnable task2 = new UiActionRunnable(18, accountManager, appointments);

        Thread thread2 = new Thread(task2);
        thread2.start();
    }
    /**
     * A one-shot 50 ms pulse, skipped when startup got no vibrator service.
     */
    public final void vibrateBriefly () {
        if (vibrator != null)
            vibrator.vibrate(VibrationEffect.createOneShot(50, 1));
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Every activity in the app must be an AppCompatActivity, or this cast throws.
        resumedActivity = (AppCompatActivity)activity;
        List list = (List)callStateHolder.second;

        // When any entry of the call state list passes ItemFilter(0) and the resumed screen is not
        // PresentationActivity, the ringtone is started again if it had stopped, so it keeps
        // ringing on return to the app.
        boolean activeCallPresent = list
                .stream().
                anyMatch(new ItemFilter(0));

        if (
               !(activity instanceof PresentationActivity) && (activeCallPresent && !alarmRingtone.isPlaying())) {
            alarmRingtone.play();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    /**
     * The preferences are created first and the crash handler right after them, so failures later
     * in startup reach it and their log is stored. Every field the other methods use is created here.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // The preferences come first: the crash handler keeps them to store the crash log.
        appointments = new AppPreferences(this);
        Thread.UncaughtExceptionHandler crashExceptionHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashExceptionHandler);

        // Registered before callStateHolder exists; that works because activities only start after
        // Application.onCreate returns, and onActivityResumed needs callStateHolder.
        registerActivityLifecycleCallbacks(this);

        userSession = new TaskScheduler();
        callStateHolder = new CaptureSession(this);

        sessionStore = new PresentationManager(this);
        preferences = new ArRegistry();
        rtcManager = new SocketController(this);
        connector = new TaskQueues();
        // Must exist before any alarm method runs, since they all lock on it.
        pendingAlarms = new LinkedHashMap();

        // A missing service leaves vibrator null, which vibrateBriefly checks for.
        Object vibratorManager = getSystemService("vibrator");

        vibrator = (Vibrator)vibratorManager;

        this.notificationManager = getSystemService(NotificationManager.class);

        //Checking if we got a notification manager object from the system

        if (this.notificationManager != null) {
            // Built with its badge hidden and no sound or vibration settings, unlike the other two
            // channels.
            NotificationChannel audioRecordChannel = new NotificationChannel("harmonyAudioRecordService",
                    "harmony Audio Record Service", 1);
            audioRecordChannel.setShowBadge(false);
            audioRecordChannel.setDescription("This channel is used to inform the user about audio recordings");
            NotificationChannel notificationChannel =
                    new NotificationChannel("harmonyNotification", "harmony Notifications", 4);
            notificationChannel.setVibrationPattern(new long[] { 1000L, 500L });
            notificationChannel.enableVibration(true);
            // On API levels with channels, sound and vibration come from the channel, not from
            // each notification.
            notificationChannel.setSound(RingtoneManager.getActualDefaultRingtoneUri(this, 2), (new AudioAttributes.Builder()).setUsage(5).setContentType(0).build());
            notificationChannel.setDescription("Important notifications related to the harmony Application");
            NotificationChannel alarmChannel =
                    new NotificationChannel("harmonyAlarm", "harmony Alarms", 4);
            alarmChannel.setVibrationPattern(new long[] { 1000L, 500L });
            alarmChannel.enableVibration(true);
            alarmChannel.setSound(RingtoneManager.getActualDefaultRingtoneUri(this, 1), (new AudioAttributes.Builder()).setUsage(5).setContentType(0).build());
            // NotificationChannelHelper runs only from API 29; on older versions the alarm channel
            // keeps only the settings above.
            if (Build.VERSION.SDK_INT >= 29) {
                NotificationChannelHelper.configure(alarmChannel);
            }
            alarmChannel.setDescription("This channel is used to trigger fullscreen notifications that require immediate action");
            // Register the notification channels
            NotificationManager notificationManager = this.notificationManager;
            // Creating a channel whose id already exists does not reset its sound or vibration, so
            // changes to those settings do not reach channels already created on a device.
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.createNotificationChannel(audioRecordChannel);
            notificationManager.createNotificationChannel(alarmChannel);
        } else {
            //If we got null as a notification manager ,lets not use it! :)
            Log.e("BelvodorOS", "Was not able to create notification channels due to inaccessible notification manager");
        }

        // If the system has no default for this type, alarmRingtone stays null.
        Uri ringtoneUri = RingtoneManager.getDefaultUri(1);
        if (ringtoneUri != null) {
            alarmRingtone = RingtoneManager.getRingtone(this, ringtoneUri);
            Ringtone ringtone = alarmRingtone;
            if (Build.VERSION.SDK_INT >= 28) {
                RingtoneHelper.prepare(ringtone);
            }

        }
        ArCoreApk.getInstance().checkAvailability(this);
    }

    @Override
    public final void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this cleanup cannot be relied on to run.
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
        SocketController session = rtcManager;
        if (session != null) {
            // The auth hash is read here, before clearAuthHash below empties it, so the logout
            // carries the current value.
            session.sendLogout(appointments.getAuthHash(), null);
            rtcManager.disconnect();
            // The EGL context is released after disconnect, and only when one exists.
            EglBase eglBase = rtcManager.networkMonitor.eglBase;
            if (eglBase != null) {
                eglBase.release();
            }
        }

        // messagingService is not set in this class; when it is set elsewhere, its server info is
        // cleared.
        MyFirebaseMessagingService service = messagingService;
        if (service != null)
            service.setServerInfo(null);
        AppPreferences appPreferences = appointments;
        appPreferences.clearHost();
        appPreferences.clearAuthHash();
    }

}

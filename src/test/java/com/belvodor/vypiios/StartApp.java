package com.belvodor.vypiios;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.RetryPolicy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.call.ServerHost;
import stubs.server.ServerProcess;

/**
 * The start command (README): launches the manifest's launcher activity through the real application
 * class, then runs the steps of -Dstart.steps, separated by ';':
 * {@code tap:idName} (the view, or its first clickable parent), {@code text:Button text} (the view showing it, or its first clickable parent), {@code type:idName=text}, {@code wait:ms}, {@code back},
 * {@code push:{json data}} (a push message, handed to the app's messaging service as the system does),
 * {@code rotate:degrees} (the device turned), {@code display} (a second display connected),
 * {@code server:{event, message}} (the company server's stand-in pushes that message, as a customer's answer reaches the app).
 * A step that finishes the screen returns to the one below it.
 * After the start and after each step it prints the texts on the screen (its top window's: a dialog, sheet or popup)
 * and saves a PNG of it under target/screens. It first starts the company server's stand-in
 * (stubs/server) and points the app at it through the setting belvodor.server; the broker listens on
 * -Dstart.mqttPort (443 by default, the port the app's code names). Surefire's default includes leave it
 * out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    private int shot;
    /** The activities under the current one, newest first: a step that finishes one returns to the one below. */
    private final ArrayDeque<Activity> below = new ArrayDeque<>();
    /** The request code each started activity was started for (-1: none). */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The server stand-in's admin calls. */
    private AppSession session;

    @Test
    public void start() throws Exception {
        prepareMedia();
        try (ServerProcess server = ServerProcess.start("--port", "0", "--mqtt-port", System.getProperty("start.mqttPort", "443"))) {
            System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
            System.setProperty("belvodor.server", "https://" + server.host());
            System.setProperty(ServerHost.MQTT_PORT, System.getProperty("start.mqttPort", "443"));
            session = new AppSession(server);
            run();
        }
    }

    /**
     * The host's part before the application is created (the class loads it lazily, on the first
     * getApplication): a device has a default ringtone, which BelvodorOS.onCreate loads and sets
     * looping; Robolectric's media player knows no sound until it is told that every source plays
     * (here for one second). The device also has ARCore (prepareAr), which BelvodorOS.onCreate asks.
     */
    public static void prepareMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prepareAr();
    }

    /**
     * The host's part of a device with ARCore, before the application is created (BelvodorOS asks
     * ARCore at its start): ARCore's package is installed, in the version the SDK's manifest asks for.
     * Without it, ARCore asks the Play Store's install service, which Robolectric binds with no
     * service behind it.
     */
    public static void prepareAr() {
        PackageInfo arcore = new PackageInfo();
        arcore.packageName = "com.google.ar.core";
        arcore.versionCode = 262080300;
        new ShadowPackageManager().installPackage(arcore);
    }

    /** A device's GPU with OpenGL ES 3.0, which the AR screen needs to add its AR view. */
    public static void prepareGles(Context context) {
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x30000;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    /**
     * The host's part before the app logs in, which a device's system and the libraries' start-up
     * providers do there: the runtime permissions the login screen asks for are granted (as a user
     * who allows them would), and FirebaseApp and WorkManager are initialised (the manifest here is
     * the app's own, without the libraries' merged InitializationProvider and FirebaseInitProvider).
     * The Firebase options are the stand-in project's. A token needs Google Play services, which
     * the JVM has not (MISSING_INSTANCEID_SERVICE), so the login shows the app's own "Failed to
     * create FCM token" message; its OK logs in without a push token.
     */
    public static void prepareHost(Application application) {
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application, new FirebaseOptions.Builder()
                    .setApplicationId("1:100000000000:android:0000000000000000")
                    .setApiKey("AIzaStandInKeyForTheLocalHost0000000000")
                    .setProjectId("belvodor-stand-in")
                    .setGcmSenderId("100000000000")
                    .build());
        }
        // The device's cameras (the call's capturer picks one by facing): a back camera "0", a front "1".
        CameraManager cameras = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (cameras.getCameraIdList().length == 0) {
                for (int facing : new int[]{CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
                    CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
                    Shadows.shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
                    Shadows.shadowOf(cameras).addCamera(String.valueOf(cameras.getCameraIdList().length), camera);
                }
            }
            // CameraX's default (camera2) configuration, which the library's merged manifest names. The host has no
            // camera service behind these ids, so CameraX's start fails at once (no retries) and the capture reports it.
            ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
                    .setCameraProviderInitRetryPolicy(RetryPolicy.NEVER).build());
        } catch (android.hardware.camera2.CameraAccessException | IllegalStateException e) {
            // configured already in this JVM
        }
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(application, new Configuration.Builder()
                    .setExecutor(Executors.newSingleThreadExecutor())
                    .build());
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        prepareHost(RuntimeEnvironment.getApplication());
        prepareGles(context);
        // -Dstart.manufacturer: the device's maker (OnePlus: the login screen shows its battery warning banner).
        ShadowBuild.setManufacturer(System.getProperty("start.manufacturer", Build.MANUFACTURER));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> started = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = started.get();
        controllers.put(activity, started);
        show(activity, "start");
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            activity = current(activity);
            View root = top(activity);
            if (step.startsWith("tap:")) {
                View view = find(root, activity, step.substring(4));
                // The view, or the first parent that takes taps (a list row).
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                // A user can't tap a disabled view.
                if (!view.isEnabled()) throw new IllegalArgumentException(step.substring(4) + " is disabled");
                view.performClick();
            } else if (step.startsWith("text:")) {
                AppSession.tapText(root, step.substring(5), true);
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                ((EditText) find(root, activity, parts[0])).setText(parts[1]);
            } else if (step.startsWith("wait:")) {
                long until = System.currentTimeMillis() + Long.parseLong(step.substring(5));
                while (System.currentTimeMillis() < until) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                }
            } else if (step.equals("back")) {
                // The back key goes to the top window: a dialog, sheet or popup window takes it before the screen.
                if (root != activity.getWindow().getDecorView()) {
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    activity.onBackPressed();
                }
            } else if (step.startsWith("rotate:")) {
                // The host's part: the device turned to that many degrees; the screen gets the new configuration.
                int degrees = Integer.parseInt(step.substring(7));
                RuntimeEnvironment.setQualifiers(degrees % 180 == 0 ? "+port" : "+land");
                Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(degrees / 90);
                ActivityController<? extends Activity> controller = controllers.remove(activity);
                Integer code = requestCodes.remove(activity);
                activity = controller.configurationChange().get();
                controllers.put(activity, controller);
                requestCodes.put(activity, code);
            } else if (step.startsWith("push:")) {
                push(new JSONObject(step.substring(5)));
            } else if (step.startsWith("server:")) {
                session.admin("push", new JSONObject(step.substring(7)));
            } else if (step.equals("display")) {
                ShadowDisplayManager.addDisplay("w1280dp-h720dp", android.view.Display.TYPE_EXTERNAL); // the host's part: a second display (HDMI) is connected
            } else {
                throw new IllegalArgumentException("Unknown step " + step);
            }
            completeDownloads(activity);
            ShadowLooper.idleMainLooper();
            activity = current(activity);
            show(activity, step);
        }
    }

    /**
     * The host's part of a push: the system starts the manifest's messaging service (once; it stays
     * while the app runs) and hands it a RemoteMessage with the data. An alarm notification's full
     * screen intent is then started, as the system does on a locked device.
     */
    public static void push(JSONObject data) throws Exception {
        BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
        if (app.messagingService == null) {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create();
        }
        RemoteMessage.Builder message = new RemoteMessage.Builder("stand-in@fcm.googleapis.com");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.addData(key, data.getString(key));
        }
        Notification before = Shadows.shadowOf(app.notificationManager).getNotification(0);
        app.messagingService.onMessageReceived(message.build());
        ShadowLooper.idleMainLooper();
        Notification alarm = Shadows.shadowOf(app.notificationManager).getNotification(0);
        if (alarm != null && alarm != before && alarm.fullScreenIntent != null) {
            alarm.fullScreenIntent.send();
        }
    }

    /**
     * The host's part of the system's DownloadManager (Robolectric's only records the requests): a queued
     * download is fetched to its destination and the app hears that it completed.
     */
    public static void completeDownloads(Context context) throws IOException {
        // The app asks its application context for the download manager.
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < downloads.getRequestCount(); id++) { // the shadow numbers downloads from 0
            ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(request.getDestination().getPath());
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /**
     * The activity the app started last, once it is running. A finished one hands its result to
     * the activity that started it, which resumes (the profile tab's account switch and sign out).
     */
    private Activity current(Activity activity) {
        while (activity.isFinishing() && !below.isEmpty()) {
            Activity parent = below.pop();
            Integer code = requestCodes.remove(activity);
            // The system hands a result only to a screen started for one, under its request code.
            if (code != null && code >= 0) {
                Shadows.shadowOf(parent).callOnActivityResult(code, Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
            }
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(parent);
            ShadowLooper.idleMainLooper();
            activity = parent;
        }
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        while (started != null) {
            Intent next = started.intent;
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("   (a system screen: " + (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()) + ")");
                started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!activity.isFinishing()) below.push(activity);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                activity = controller.get();
                controllers.put(activity, controller);
                requestCodes.put(activity, started.requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        }
        return activity;
    }

    /**
     * The top window of the screen: the newest of the highest layer among the screen's own window and the windows
     * it shows over itself (dialogs and sheets by their type, above the screen; a popup window just above the window
     * it opened from), from the window manager's windows in the order they were added.
     */
    private static View top(Activity activity) throws ReflectiveOperationException {
        View decor = activity.getWindow().getDecorView();
        View top = decor;
        int topLayer = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        Map<Object, Integer> layers = new HashMap<>();
        layers.put(decor.getWindowToken(), topLayer);
        for (View root : windows()) {
            if (root == decor || !root.isShown() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Integer layer = params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW ? layers.get(params.token)
                    : params.type > WindowManager.LayoutParams.TYPE_BASE_APPLICATION && Objects.equals(params.token, activity.getWindow().getAttributes().token) ? params.type : null;
            if (layer == null) continue;
            layers.put(root.getWindowToken(), layer);
            if (layer >= topLayer) {
                top = root;
                topLayer = layer;
            }
        }
        return top;
    }

    /** The root views of the window manager's windows, in the order they were added. */
    private static List<View> windows() throws ReflectiveOperationException {
        Object manager = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = manager.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<View>((List<View>) views.get(manager));
    }

    private static View find(View root, Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) throw new IllegalArgumentException("No view " + idName + " on the screen");
        return view;
    }

    private void show(Activity activity, String step) throws Exception {
        View root = top(activity);
        System.out.println("== " + step + " -> " + activity.getClass().getSimpleName());
        print(root);
        // A window shown on the second display (the presentation's), after the screen's.
        for (View window : windows()) {
            if (window.isShown() && window.getDisplay() != null && window.getDisplay().getDisplayId() != android.view.Display.DEFAULT_DISPLAY) {
                System.out.println("   (second display)");
                print(window);
            }
        }
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? "" : // no id, or one made in code
                    view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("   " + id + ((TextView) view).getText());
        }
        // A web view's page (the JVM draws none): its address.
        if (view instanceof android.webkit.WebView) {
            System.out.println("   page: " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}

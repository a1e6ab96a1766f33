package com.belvodor.vypiios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import app.ads.ArRegistry;
import app.ads.ContentStatus;
import app.call.CaptureController;
import app.media.OverlayDialogs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stubs.server.ServerProcess;

/**
 * The tests' way through the app as a user goes: starts the company server's stand-in, points the app
 * at it, launches the manifest's launcher and logs in on the login sheet. Its helpers turn the main
 * looper while the app's network threads work.
 */
public final class AppSession implements AutoCloseable {

    public final ServerProcess server;

    AppSession(ServerProcess server) {
        this.server = server;
    }

    /** Starts the server (mqttPort -1: no broker) and does the host's part before the app starts. */
    public static AppSession start(int mqttPort) throws IOException {
        StartApp.prepareMedia();
        // One JVM runs several tests, each a fresh start of the app; its dialog queue and the
        // presentation's listeners (screens of an earlier test that were never destroyed) are static.
        OverlayDialogs.currentDialog = null;
        OverlayDialogs.pendingDialogs.clear();
        ArRegistry.listeners.clear();
        ArRegistry.state = ContentStatus.HIDE_CONTENT;
        ArRegistry.trackIndex = -1;
        ServerProcess server = ServerProcess.start("--port", "0", "--mqtt-port", String.valueOf(mqttPort));
        System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
        System.setProperty("belvodor.server", "https://" + server.host());
        StartApp.prepareHost(RuntimeEnvironment.getApplication());
        return new AppSession(server);
    }

    /** The launcher as the system starts it; its first dialog is the update offer. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Launches the app, declines the update, logs in on the sheet and returns the home screen. */
    public static Activity login(String username, String password) throws InterruptedException {
        return login(launch(), username, password);
    }

    /** The same on a launched login screen that the test keeps (for the intents the system hands it later). */
    public static Activity login(Activity login, String username, String password) throws InterruptedException {
        submitLogin(login, username, password);
        // The JVM has no Play services, so the app says it has no push token; OK logs in without.
        awaitDialog("FCM").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitNext(login);
    }

    /** Launches the app, declines the update, types on the login sheet and taps login; returns the launcher. */
    public static Activity submitLogin(String username, String password) throws InterruptedException {
        return submitLogin(launch(), username, password);
    }

    private static Activity submitLogin(Activity login, String username, String password) throws InterruptedException {
        awaitDialog("1.0.3").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.usernameTextInputEditText)).setText(username);
        ((EditText) sheet.findViewById(R.id.passwordTextInputEditText)).setText(password);
        sheet.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** As the system does when a child started for result finishes: its result reaches the parent, which resumes. */
    public static void returnTo(Activity parent, Activity child) {
        Shadows.shadowOf(parent).callOnActivityResult(0, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(parent);
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity starts another and builds that one as the system would. */
    public static Activity awaitNext(Activity from) throws InterruptedException {
        Intent next = awaitStarted(from);
        // A singleTop screen on top that starts itself gets the intent as a new one (the login screen,
        // told of the old session's disconnect while it logs in again).
        while (next.getComponent() != null && next.getComponent().getClassName().equals(from.getClass().getName())
                && launchMode(from) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(from, next);
            next = awaitStarted(from);
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int launchMode(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another and gives its intent (the started one is not built). */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Taps the view showing the text as a user would: the nearest view around it that takes clicks. */
    public static void tapText(View root, String text) {
        tapText(root, text, false);
    }

    /** As a user taps a text: where visibleOnly, only a text on the screen (a row's hidden twin is passed by). */
    public static void tapText(View root, String text, boolean visibleOnly) {
        View view = find(root, text, visibleOnly);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap shows " + text);
        view.performClick();
    }

    private static View find(View view, String text, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, visibleOnly);
            if (found != null) return found;
        }
        return null;
    }

    public static AlertDialog awaitDialog(String text) throws InterruptedException {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).toString().contains(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's network runs on its own threads: the main looper is turned until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** POSTs to the server's /admin/ (push, mqtt, queue, spectators, customer); GET state with body null. */
    public JSONObject admin(String what, JSONObject body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + server.host() + "/admin/" + what).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The server pushes the message on the event ("system" or "appointment") to the logged-in app. */
    public void push(String event, JSONObject message) throws Exception {
        admin("push", new JSONObject().put("event", event).put("message", message));
    }

    /** The last message of that type the server received from the app (null when none). */
    public JSONObject received(String type) {
        try {
            org.json.JSONArray all = admin("state", null).getJSONArray("received");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject message = all.getJSONObject(i).getJSONObject("message");
                if (type.equals(message.optString("type"))) return message;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void close() {
        // A call still running is ended, and the call's shared executor drained, before the next test.
        BelvodorOS app = (BelvodorOS) RuntimeEnvironment.getApplication();
        if (app.rtcManager != null && app.rtcManager.networkMonitor.running) {
            app.rtcManager.teardown(false);
        }
        Future<?> drained = CaptureController.executor.submit(() -> { });
        try {
            await(drained::isDone);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.close();
        }
    }
}

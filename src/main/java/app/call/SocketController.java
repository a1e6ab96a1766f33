/*
 * Holds one socket session and one MQTT client for the application and builds the JSON requests
 * sent over the socket. Each send method returns silently when no session exists. It builds a
 * payload with a "type" field and emits it on the "appointment" or "system" channel, passing an
 * Ack that parses the reply. Connection state lives in connected and session, which disconnect,
 * the socket event handlers and the message handlers all update. Reconnection uses a single
 * delayed task on the main looper, and teardown stops the network monitor, the active registry and
 * the MQTT client.
 */
package app.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.WorkManager;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.MqttWebSocketConfig;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.hivemq.client.mqtt.mqtt3.Mqtt3ClientBuilder;
import com.hivemq.client.mqtt.mqtt3.message.auth.Mqtt3SimpleAuth;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.Appointment;
import app.ads.ArRegistry;
import app.ads.TitledText;
import app.ads.TimedSlot;
import app.callbacks.ShareResponseCallback;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the socket session and the MQTT client and sends the app's requests over the socket.
 */
public final class SocketController {
    public static final int ZERO = 0;
    public final BelvodorOS app;
    public BelvodorSocket session;
    public Boolean connected;             // null before the first connection; FALSE once it was lost
    /**
     * Starts true and is set true again by sendLogout. While true, the login that runs when the
     * socket connects deletes the push messaging token before logging in.
     */
    public boolean tokenRefreshNeeded;
    public final Handler delayHandler;
    public final Handler mainHandler;
    public final CaptureController networkMonitor;
    /**
     * Posted on delayHandler by scheduleReconnect; reconnectScheduled tracks whether a post is
     * pending.
     */
    public final SpectatorPoller reconnectTask;
    /**
     * Built with this controller so socket event handlers can reach it through the listener's
     * controller field.
     */
    public final androidx.appcompat.app.ServerEventListener listener = new androidx.appcompat.app.ServerEventListener(this);
    /**
     * Set by connectMqtt and cleared by teardown after disconnecting.
     */
    public Mqtt3AsyncClient mqttClient;
    public boolean paused;
    public boolean reconnectScheduled;

    /**
     * ctx is cast to BelvodorOS, so any other Context throws ClassCastException. Both handlers run on
     * the main looper.
     */
    public SocketController(final Context ctx) {
        // The network callback receives this controller before any field below is assigned.
        final VideoFrameSender networkCallback = new VideoFrameSender(this);
        app = (BelvodorOS) ctx;
        connected = null;
        tokenRefreshNeeded = true;
        mainHandler = new Handler(Looper.getMainLooper());
        networkMonitor = new CaptureController(ctx, networkCallback);
        paused = false;
        delayHandler = new Handler(Looper.getMainLooper());
        reconnectTask = new SpectatorPoller(0, this);
    }

    /**
     * Returns at once; each call starts a new thread that runs i0.Callback with the given values
     * and cb.
     */
    public static void connectAsync(final String baseUrl, final String username, final String credential, final String hash, final ApiResponseCallback cb) {
        (new Thread(new i0.Callback(baseUrl, username, credential, hash, cb, 3))).start();
    }

    /**
     * Like connectAsync, starts a new thread per call, here running AppointmentRequestTask with
     * the login values and cb.
     */
    public static void loginAsync(final ApiResponseCallback cb, final String baseUrl, final String username, final String password, final String hash, final boolean appOnly) {
        (new Thread(new AppointmentRequestTask(
                         baseUrl, appOnly, username, password, hash, cb, 0))).start();
    }

    /**
     * Connects over a WebSocket at path "mqtt" with TLS and automatic reconnect, using a fresh
     * random client id on each call. keepAlive is in seconds. Two subscriptions share one
     * ViewerTracker: "moderation/<hash>/#" goes to MessageHandler kind 0, and "<hash>/#" goes to
     * kind 1. A second call replaces mqttClient without disconnecting the earlier client.
     */
    public final void connectMqtt(final String host, final String username, final String password, final String hash) {
        final ViewerTracker tracker = new ViewerTracker(this);
        final Mqtt3ClientBuilder builder = MqttClient.builder().useMqttVersion3()
                .identifier(UUID.randomUUID().toString()).serverHost(host).serverPort(ServerHost.mqttPort(443))
                .simpleAuth(Mqtt3SimpleAuth.builder().username(username)
                .password(password.getBytes()).build());
        final Mqtt3AsyncClient client = builder.webSocketConfig(MqttWebSocketConfig.builder()
                .serverPath("mqtt").build()).sslWithDefaultConfig().automaticReconnectWithDefaultConfig()
                .addConnectedListener(new ConnectionId(host)).addDisconnectedListener(new DisconnectLogger()).buildAsync();
        client.connectWith().keepAlive(30).send();
        client.subscribeWith().topicFilter("moderation/" + hash + "/#").callback(new MessageHandler(0, tracker, hash)).send();
        client.subscribeWith().topicFilter(hash + "/#").callback(new MessageHandler(1, tracker, hash)).send();
        this.mqttClient = client;
    }

    public final void disconnect() {
        // A null state stays null, so "never connected" is kept apart from "lost". Any earlier
        // value becomes FALSE.
        connected = ((connected == null) ? null : Boolean.FALSE);
        if (session != null) {
            session.socket.disconnect();
            session = null;
        }
    }

    public final boolean isConnected() {
        // True only for Boolean.TRUE; both null and FALSE read as disconnected.
        return connected != null && connected;
    }

    public final void sendPresentationStart(final Appointment appointment, final IceServersCallback cb) {
        if (session == null) {
            return;
        }
        // The orientation sent is the last one saved in settings, not the device's current
        // orientation.
        final boolean landscape = app.appointments.settings.lastOrientationLandscape;
        // A TimedSlot starts as an "eventStart" and any other Appointment as an
        // "appointmentStart". Both go on the "appointment" channel with the same fields, and cb
        // parses the ICE server reply.
        if (appointment instanceof TimedSlot) {
            final String appointmentHash = appointment.hash;
            JSONObject payload = null;
            try {
                payload = new JSONObject();
                payload.put("type", "eventStart");
                payload.put("appointmentHash", appointmentHash);
                payload.put("orientation", landscape ? "landscape" : "portrait");
            }
            catch (final JSONException e) {
                Log.e("eventStart", "JSON Exception");
                return;
            }
            session.socket.emit("appointment", new Object[]{payload.toString()}, cb);
        }
        else {
            final String appointmentHash = appointment.hash;
            JSONObject payload = null;
            try {
                payload = new JSONObject();
                payload.put("type", "appointmentStart");
                payload.put("appointmentHash", appointmentHash);
                payload.put("orientation", landscape ? "landscape" : "portrait");
            }
            catch (final JSONException e) {
                Log.e("appointmentStart", "JSON Exception");
                return;
            }
            session.socket.emit("appointment", new Object[]{payload.toString()}, cb);
        }
    }

    public final void sendUploadStatus(final String collectionHash, final boolean success, final ApiResponseCallback cb) {
        if (session == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "collectionUploadVideoStatus");
            msg.put("collectionUploadHash", collectionHash);
            msg.put("successful", success);
        }
        catch (final JSONException e) {
            Log.e("sendUploadRequest", "JSON Exception");
            return;
        }
        // Upload status messages go on the "system" channel, not the "appointment" channel.
        session.socket.emit("system", new Object[]{msg.toString()}, cb);
    }

    public final void sendSpectatorCountRequest(final String appointmentHash, final SpectatorCountCallback cb) {
        if (session == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "eventSpectatorCountRequest");
            msg.put("eventHash", appointmentHash);
        }
        catch (final JSONException e) {
            Log.e("sendEventSpectatorReq", "JSON Exception");
            return;
        }
        session.socket.emit("appointment", new Object[]{msg.toString()}, cb);
    }

    public final void sendLogout(final String token, final ApiResponseCallback cb) {
        if (session == null) {
            return;
        }
        final WorkManager workManager = WorkManager.getInstance(app);
        // Pending token refresh work is cancelled and the refresh flag is set before the logout is
        // sent. Both happen even if building the JSON then fails.
        workManager.cancelAllWorkByTag("TokenRefreshWoker");
        tokenRefreshNeeded = true;
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "logout");
            msg.put("token", token);
        }
        catch (final JSONException e) {
            Log.e("sendLogout", "JSON Exception");
            return;
        }
        session.socket.emit("system", new Object[]{msg.toString()}, cb);
    }

    public final void sendOverlayWithTime(final TitledText overlay, final int timeMs) {
        if (session == null) {
            return;
        }

        if (overlay != null) {
            // The result of this first call is not used; the title sent is taken from the second
            // call below.
            overlay.truncatedTitle();
        }
        final OverlayFailureHandler onFailure = new OverlayFailureHandler(1);
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "eventChangeOverlay");
            if (overlay != null) {
                final JSONObject details = new JSONObject();
                details.put("title", overlay.truncatedTitle());
                details.put("content", overlay.content);
                msg.put("overlay", details);
            }
            else {
                // A null overlay is sent as an explicit JSON null, so the message always has an
                // "overlay" key.
                msg.put("overlay", JSONObject.NULL);
            }
            // Integer division drops the remainder, so 61999 ms is sent as 61 seconds.
            msg.put("secSinceStart", timeMs / 1000);
        }
        catch (final JSONException e) {
            Log.e("sendOverlayChange", "JSON Exception");
            return;
        }
        session.socket.emit("appointment", new Object[]{msg.toString()}, onFailure);
    }

    public final void sendOverlayChange(final TitledText overlay) {
        if (session == null) {
            return;
        }

        if (overlay != null) {
            overlay.truncatedTitle();
        }
        final OverlayFailureHandler onFailure = new OverlayFailureHandler(0);
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "changeOverlay");
            if (overlay != null) {
                final JSONObject details = new JSONObject();
                details.put("title", overlay.truncatedTitle());
                details.put("content", overlay.content);
                msg.put("overlay", details);
            }
            else {
                msg.put("overlay", JSONObject.NULL);
            }
        }
        catch (final JSONException e) {
            Log.e("sendOverlayChange", "JSON Exception");
            return;
        }
        session.socket.emit("appointment", new Object[]{msg.toString()}, onFailure);
    }

    public final void sendProductsRequest(final String categoryHash, final ApiResponseCallback cb) {
        if (session == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "productsRequest");
            // A null category is sent as JSON null rather than omitted; showActiveOnly is always
            // false.
            msg.put("categoryHash", (categoryHash == null) ? JSONObject.NULL : categoryHash);
            msg.put("showActiveOnly", false);
        }
        catch (final JSONException e) {
            Log.e("sendProductsRequest", "JSON Exception");
            return;
        }
        session.socket.emit("system", new Object[]{msg.toString()}, cb);
    }

    public final void sendRecordedMediaRequest(final String appointmentHash, final ShareResponseCallback cb) {
        if (session == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "recordedMediaRequest");
            msg.put("appointmentHash", appointmentHash);
        }
        catch (final JSONException e) {
            Log.e("sendRecordedMediaReq", "JSON Exception");
            return;
        }
        session.socket.emit("appointment", new Object[]{msg.toString()}, cb);
    }

    public final void sendStartRecording(final ApiResponseCallback cb) {
        if (session == null) {
            return;
        }
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("type", "startRecording");
        }
        catch (final JSONException e) {
            Log.e("sendStartRecording", "JSON Exception");
            return;
        }
        session.socket.emit("appointment", new Object[]{msg.toString()}, cb);
    }

    public final void sendStopPresentation(final ApiResponseCallback cb) {
        if (session == null) {
            return;
        }
        // The stop type follows the appointment stored in preferences, not the one passed to
        // sendPresentationStart. With none stored, nothing is sent and an error is logged.
        final Appointment running = app.preferences.appointment;
        if (running == null) {
            Log.e("r", "sendStopPresentation had no running presentation to stop");
            return;
        }
        if (running instanceof TimedSlot) {
            JSONObject msg = null;
            try {
                msg = new JSONObject();
                msg.put("type", "eventStop");
            }
            catch (final JSONException e) {
                Log.e("sendStopLiveEvent", "JSON Exception");
                return;
            }
            session.socket.emit("appointment", new Object[]{msg.toString()}, cb);
        }
        else {
            JSONObject msg = null;
            try {
                msg = new JSONObject();
                msg.put("type", "appointmentStop");
            }
            catch (final JSONException e) {
                Log.e("sendStopAppointment", "JSON Exception");
                return;
            }
            session.socket.emit("appointment", new Object[]{msg.toString()}, cb);
        }
    }

    public final void sendStopRecording() {
        // Unlike the other senders, this takes no callback; the fixed OverlayFailureHandler kind 2
        // receives the reply.
        final OverlayFailureHandler callback = new OverlayFailureHandler(2);
        if (session != null) {
            JSONObject msg = null;
            try {
                msg = new JSONObject();
                msg.put("type", "stopRecording");
            }
            catch (final JSONException e) {
                Log.e("sendStopRecording", "JSON Exception");
                return;
            }
            session.socket.emit("appointment", new Object[]{msg.toString()}, callback);
        }
    }

    /**
     * Only one reconnect is pending at a time. With none pending it runs after 0 ms or 30000 ms.
     * If one is pending, a delayed request is ignored, while an immediate request cancels it and
     * recurses once into the first branch to post with 0 ms delay.
     */
    public final void scheduleReconnect(final boolean immediate) {
        if (!reconnectScheduled) {
            reconnectScheduled = true;
            delayHandler.postDelayed(reconnectTask, immediate ? 0L : 30000L);
        }
        else {
            if (!immediate) {
                return;
            }
            if (reconnectScheduled) {
                reconnectScheduled = false;
                delayHandler.removeCallbacks(reconnectTask);
            }
            scheduleReconnect(true);
        }
    }

    /**
     * clearCred is passed to stopRegistry only when the registry is active. The MQTT client
     * cleared here is the one held by the application's rtcManager controller.
     */
    public final void teardown(final boolean clearCred) {
        networkMonitor.stop();
        final ArRegistry registry = app.preferences;
        if (registry.active) {
            registry.stopRegistry(clearCred);
        }
        final SocketController controller = app.rtcManager;
        final Mqtt3AsyncClient client = controller.mqttClient;
        if (client != null) {
            client.disconnect();
            controller.mqttClient = null;
        }
    }
}

// Check of the stand-in for the company's server (stubs/server): starts it in this JVM and talks to
// it the way the app does: HTTP login (right and wrong password), the real socket.io client on
// /belvodorOS with acks and pushes, token refresh, and the MQTT broker over secure websocket.
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CompanyServerTest {
    private static CompanyServer server;
    private static TrustManagerFactory trust;
    private static SSLContext ssl;
    private static int mqttPort;

    @BeforeClass
    public static void start() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            mqttPort = free.getLocalPort();
        }
        server = CompanyServer.start(0, mqttPort, null, null);
        KeyStore store = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(server.tls.trustStore)) {
            store.load(in, Tls.PASSWORD.toCharArray());
        }
        trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String base() {
        return "https://127.0.0.1:" + server.port;
    }

    /** POSTs a form and gives {status, body}. */
    private static Object[] post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return request("POST", path, "application/x-www-form-urlencoded", body.toString());
    }

    private static Object[] request(String method, String path, String contentType, String body) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(base() + path).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        connection.setRequestMethod(method);
        connection.setRequestProperty("Version-Code", "102");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new Object[]{status, text};
    }

    /** The form post of the app's swift upload (FormUploadTask), with the same library. */
    private static int swiftPost(JSONObject form, java.io.File file, String signature) throws Exception {
        cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder builder =
                cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder.create();
        builder.setMode(cz.msebera.android.httpclient.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(cz.msebera.android.httpclient.Consts.UTF_8);
        cz.msebera.android.httpclient.entity.ContentType text = cz.msebera.android.httpclient.entity.ContentType.TEXT_PLAIN;
        builder.addPart("redirect", new cz.msebera.android.httpclient.entity.mime.content.StringBody(form.getString("redirectUrl"), text));
        builder.addPart("max_file_size", new cz.msebera.android.httpclient.entity.mime.content.StringBody("" + form.getLong("maxFileSize"), text));
        builder.addPart("max_file_count", new cz.msebera.android.httpclient.entity.mime.content.StringBody("" + form.getInt("maxFileCount"), text));
        builder.addPart("expires", new cz.msebera.android.httpclient.entity.mime.content.StringBody("" + form.getLong("expires"), text));
        builder.addPart("signature", new cz.msebera.android.httpclient.entity.mime.content.StringBody(signature, text));
        builder.addPart("file", new cz.msebera.android.httpclient.entity.mime.content.StringBody(form.getString("fileName"), text));
        builder.addPart("file", new cz.msebera.android.httpclient.entity.mime.content.FileBody(file,
                cz.msebera.android.httpclient.entity.ContentType.MULTIPART_FORM_DATA, form.getString("fileName")));
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        cz.msebera.android.httpclient.HttpEntity entity = builder.build();
        entity.writeTo(body);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(form.getString("url")).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toByteArray());
        }
        return connection.getResponseCode();
    }

    private static Socket connect(String host, String... transports) throws Exception {
        OkHttpClient http = new OkHttpClient.Builder()
                .sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) trust.getTrustManagers()[0]).build();
        IO.Options options = new IO.Options();
        options.callFactory = http;
        options.webSocketFactory = http;
        options.reconnection = false;
        if (transports.length > 0) {
            options.transports = transports;
        }
        return IO.socket("https://" + host + "/belvodorOS", options);
    }

    private static JSONObject emit(Socket socket, String event, JSONObject message) throws Exception {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        socket.emit(event, new Object[]{message.toString()}, (Ack) args -> replies.add(args[0]));
        Object reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no ack for " + message, reply);
        return new JSONObject(reply.toString());
    }

    private static JSONObject waitFor(BlockingQueue<JSONObject> pushes, String type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JSONObject push = pushes.poll(500, TimeUnit.MILLISECONDS);
            if (push != null && push.getString("type").equals(type)) {
                return push;
            }
        }
        throw new AssertionError("no push of type " + type);
    }

    @Test
    public void runsAsItsOwnProcess() throws Exception {
        try (ServerProcess process = ServerProcess.start("--port", "0", "--mqtt-port", "-1")) {
            KeyStore store = KeyStore.getInstance("JKS");
            try (FileInputStream in = new FileInputStream(process.trustStore)) {
                store.load(in, null);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + process.host() + "/service/app/update").openConnection();
            connection.setSSLSocketFactory(context.getSocketFactory());
            connection.setRequestProperty("Version-Code", "102");
            assertEquals(200, connection.getResponseCode());
            JSONObject update = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(103, update.getInt("code"));
        }
    }

    @Test
    public void socketIoOverWebSocketOnly() throws Exception {
        JSONObject login = new JSONObject((String) post("/service/app/login", "username", "anna", "password", "anna-pass")[1]);
        Socket socket = connect(login.getString("host"), "websocket");
        BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();
        socket.on(Socket.EVENT_CONNECT, args -> connected.add(true));
        socket.connect();
        try {
            assertNotNull("socket.io did not connect over websocket", connected.poll(10, TimeUnit.SECONDS));
            JSONObject ack = emit(socket, "system", new JSONObject().put("type", "login").put("token", login.getString("token"))
                    .put("hash", "acc-anna-north").put("timezone", "UTC").put("versionCode", 103));
            assertTrue(ack.toString(), ack.getBoolean("success"));
            assertFalse(ack.has("updateAvailable"));
            JSONObject start = emit(socket, "appointment", new JSONObject().put("type", "appointmentStart")
                    .put("appointmentHash", "ap-anna-1").put("orientation", "landscape"));
            assertTrue(start.toString(), start.getBoolean("success"));
            assertTrue(start.isNull("mq"));
            String id = socket.id();
            assertTrue(((String) request("GET", "/admin/state", null, null)[1]).contains(id));
            socket.close();
            // The server forgets the socket (and its presentation) once it disconnects.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && ((String) request("GET", "/admin/state", null, null)[1]).contains(id)) {
                Thread.sleep(100);
            }
            assertFalse(((String) request("GET", "/admin/state", null, null)[1]).contains(id));
        } finally {
            socket.close();
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Object[] reply = post("/service/app/login", "username", "anna", "password", "nope");
        assertEquals(401, reply[0]);
    }

    @Test
    public void severalAccountsGiveTheCompanyChoice() throws Exception {
        Object[] reply = post("/service/app/login", "username", "ben", "password", "ben-pass");
        assertEquals(201, reply[0]);
        assertEquals(2, new JSONObject((String) reply[1]).getJSONArray("accounts").length());
        reply = post("/service/app/login", "username", "ben", "password", "ben-pass", "companyHash", "co-south");
        JSONObject body = new JSONObject((String) reply[1]);
        assertEquals(1, body.getJSONArray("accounts").length());
        assertEquals("acc-ben-south", body.getJSONArray("accounts").getJSONObject(0).getString("hash"));
        assertTrue(body.getString("token").length() > 0);
    }

    @Test
    public void loginOverHttpAndSocketThenPresent() throws Exception {
        Object[] reply = post("/service/app/login", "username", "anna", "password", "anna-pass");
        assertEquals(201, reply[0]);
        JSONObject login = new JSONObject((String) reply[1]);
        String token = login.getString("token");
        String host = login.getString("host");
        assertEquals("127.0.0.1:" + server.port, host);
        String account = login.getJSONArray("accounts").getJSONObject(0).getString("hash");

        Socket socket = connect(host);
        BlockingQueue<JSONObject> pushes = new LinkedBlockingQueue<>();
        BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();
        socket.on(Socket.EVENT_CONNECT, args -> connected.add(true));
        socket.on("appointment", args -> {
            try {
                pushes.add(new JSONObject(args[0].toString()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        socket.connect();
        try {
            assertNotNull("socket.io did not connect", connected.poll(10, TimeUnit.SECONDS));

            JSONObject bad = new JSONObject().put("type", "login").put("token", "t-wrong").put("hash", account)
                    .put("timezone", "Europe/Berlin").put("versionCode", 102);
            assertFalse(emit(socket, "system", bad).optBoolean("success"));

            JSONObject ack = emit(socket, "system", new JSONObject().put("type", "login").put("token", token).put("hash", account)
                    .put("timezone", "Europe/Berlin").put("versionCode", 102));
            assertTrue(ack.toString(), ack.getBoolean("success"));
            assertEquals(token, ack.getString("token"));
            assertTrue(ack.getJSONObject("settings").has("quickAppointmentUrl"));
            assertTrue(ack.getJSONObject("permissions").getBoolean("transmitAgreement"));
            assertEquals("1.0.3", ack.getJSONObject("updateAvailable").getString("version"));

            JSONArray appointments = waitFor(pushes, "new").getJSONArray("appointments");
            assertEquals(3, appointments.length());
            assertTrue(appointments.getJSONObject(0).getLong("dateStart") > System.currentTimeMillis() / 1000);
            assertEquals(1, waitFor(pushes, "appointmentQueue").getJSONArray("queue").length());

            JSONObject products = emit(socket, "system", new JSONObject().put("type", "productsRequest")
                    .put("categoryHash", "cat-glasses").put("showActiveOnly", false));
            assertEquals(2, products.getJSONArray("products").length());

            JSONObject start = emit(socket, "appointment", new JSONObject().put("type", "eventStart")
                    .put("appointmentHash", "ap-anna-ev").put("orientation", "portrait"));
            assertTrue(start.toString(), start.getBoolean("success"));
            assertTrue(start.getString("token").length() > 0);
            assertEquals(720, start.getInt("maxResolution"));
            JSONObject mq = start.getJSONObject("mq");
            assertEquals("eventStateChanged", waitFor(pushes, "eventStateChanged").getString("type"));

            // The broker takes the credentials from the start reply, over TLS websocket at /mqtt.
            BlockingQueue<String> viewers = new LinkedBlockingQueue<>();
            Mqtt3AsyncClient mqtt = MqttClient.builder().useMqttVersion3().identifier("test-client")
                    .serverHost(mq.getString("host")).serverPort(mqttPort)
                    .sslConfig().trustManagerFactory(trust).applySslConfig()
                    .webSocketConfig().serverPath("mqtt").applyWebSocketConfig()
                    .simpleAuth().username(mq.getString("username")).password(mq.getString("password").getBytes()).applySimpleAuth()
                    .buildAsync();
            mqtt.connect().get(10, TimeUnit.SECONDS);
            mqtt.subscribeWith().topicFilter("moderation/ev-spring/#")
                    .callback(publish -> viewers.add(new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8)))
                    .send().get(10, TimeUnit.SECONDS);
            Object[] set = request("POST", "/admin/spectators", "application/json", "{\"eventHash\":\"ev-spring\",\"count\":42}");
            assertEquals(200, set[0]);
            String viewerMessage = viewers.poll(10, TimeUnit.SECONDS);
            assertEquals(42, new JSONObject(viewerMessage).getInt("viewerCount"));
            mqtt.disconnect().get(10, TimeUnit.SECONDS);

            JSONObject count = emit(socket, "appointment", new JSONObject().put("type", "eventSpectatorCountRequest").put("eventHash", "ev-spring"));
            assertEquals(42, count.getInt("spectatorCount"));
            assertTrue(emit(socket, "appointment", new JSONObject().put("type", "eventStop")).getBoolean("success"));
            assertFalse(emit(socket, "appointment", new JSONObject().put("type", "eventStop")).getBoolean("success"));

            assertTrue(emit(socket, "liveEvent", new JSONObject().put("type", "informCustomer").put("reason", "delay")
                    .put("appointmentHash", "ap-anna-ev")).getBoolean("success"));
            assertFalse(emit(socket, "appointment", new JSONObject().put("type", "informCustomer").put("reason", "delay")
                    .put("appointmentHash", "ap-ben-n1")).getBoolean("success"));

            socket.emit("appointment", new JSONObject().put("type", "quickAppointmentAdd").put("productHash", "p-aurora").toString());
            String code = waitFor(pushes, "quickAppointment").getString("hash");
            JSONObject check = emit(socket, "appointment", new JSONObject().put("type", "quickAppointmentValidationCheck")
                    .put("codes", new JSONArray().put(code).put("qa-unknown")));
            assertEquals(new JSONArray().put("qa-unknown").toString(), check.getJSONArray("invalidCodes").toString());

            // A queue call accepted over HTTP leaves the queue and becomes an appointment.
            Object[] accepted = post("/service/app/ia", "action", "accept", "token", token, "accountHash", account, "hash", "q-anna-1");
            assertEquals(201, accepted[0]);
            assertEquals("q-anna-1", waitFor(pushes, "appointmentQueueItemDeleted").getString("hash"));
            assertEquals(404, post("/service/app/ia", "action", "accept", "token", token, "accountHash", account, "hash", "q-anna-1")[0]);

            // Media collection: an image over the socket, a video as the app's multipart form post.
            JSONObject collection = emit(socket, "system", new JSONObject().put("type", "collectionUploadRequest").put("productHash", "p-aurora"));
            String collectionHash = collection.getString("collectionUploadHash");
            assertTrue(emit(socket, "system", new JSONObject().put("type", "collectionUploadImage").put("collectionUploadHash", collectionHash)
                    .put("data", java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})).put("timestamp", 1234L)).getBoolean("success"));
            java.io.File video = java.io.File.createTempFile("tempMediaFile-", ".mp4");
            java.nio.file.Files.write(video.toPath(), new byte[2048]);
            JSONObject slot = emit(socket, "system", new JSONObject().put("type", "collectionUploadVideoRequest")
                    .put("collectionUploadHash", collectionHash).put("fileSize", video.length()).put("timestamp", 5678L));
            JSONObject form = slot.getJSONObject("formData");
            assertEquals(201, swiftPost(form, video, form.getString("signature")));
            assertEquals(403, swiftPost(form, video, form.getString("signature")));
            assertEquals(401, swiftPost(form, video, "forged"));
            JSONObject complete = emit(socket, "system", new JSONObject().put("type", "collectionUploadComplete").put("collectionUploadHash", collectionHash));
            String sharingUrl = complete.getString("sharingUrl");
            Object[] shared = request("GET", sharingUrl.substring(base().length()), null, null);
            assertEquals(2, new JSONObject((String) shared[1]).getJSONArray("files").length());

            // A customer coming online is pushed to the presenter.
            Object[] online = request("POST", "/admin/customer", "application/json",
                    "{\"appointmentHash\":\"ap-anna-1\",\"customerHash\":\"cu-1\",\"isOnline\":true}");
            assertEquals(200, online[0]);
            assertTrue(waitFor(pushes, "onlineStateChanged").getBoolean("isOnline"));

            // Admin pushes reach the logged-in socket.
            Object[] pushed = request("POST", "/admin/push", "application/json",
                    "{\"event\":\"appointment\",\"message\":{\"type\":\"like\"},\"account\":\"" + account + "\"}");
            assertEquals(200, pushed[0]);
            waitFor(pushes, "like");
        } finally {
            socket.close();
        }

        Object[] refreshed = post("/service/app/refresh", "token", token, "hash", account, "pushNotification", "{}");
        assertEquals(201, refreshed[0]);
        assertTrue(new JSONObject((String) refreshed[1]).getString("token").length() > 0);
        assertEquals(401, post("/service/app/refresh", "token", token, "hash", account, "pushNotification", "{}")[0]);
    }
}

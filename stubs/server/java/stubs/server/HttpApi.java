// Stand-in for the company's server (not the company's code): the HTTP side on the same host:port as
// socket.io. /socket.io/ goes to the engine.io server; /service/app/update, login, ia and refresh
// answer as the app's HTTP code reads them (success is status 201 where the app says so);
// /upload/swift/ takes the multipart form post of the media upload; /files/ serves stored files;
// /q/<code> is the customer's side of a quick appointment; /admin/ lets tests push messages.
package stubs.server;

import io.socket.engineio.server.EngineIoServer;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public final class HttpApi extends HttpServlet {
    public static final long MAX_UPLOAD = 500L * 1024 * 1024;
    private final State state;
    private final EngineIoServer engine;
    private final Messages messages;

    public HttpApi(State state, EngineIoServer engine, Messages messages) {
        this.state = state;
        this.engine = engine;
        this.messages = messages;
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String path = request.getRequestURI();
        if (path.startsWith("/socket.io/")) {
            engine.handleRequest(request, response);
            return;
        }
        String method = request.getMethod();
        try {
            if (path.equals("/service/app/update") && method.equals("GET")) {
                update(request, response);
            } else if (path.equals("/service/app/login") && method.equals("POST")) {
                login(request, response);
            } else if (path.equals("/service/app/ia") && method.equals("POST")) {
                queueAnswer(request, response);
            } else if (path.equals("/service/app/refresh") && method.equals("POST")) {
                refresh(request, response);
            } else if (path.startsWith("/upload/swift/") && method.equals("POST")) {
                swiftUpload(request, response, path.substring("/upload/swift/".length()));
            } else if (path.equals("/upload/done")) {
                send(response, 200, "text/plain", "uploaded");
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                file(response, path.substring("/files/".length()));
            } else if (path.startsWith("/share/") && method.equals("GET")) {
                share(response, path.substring("/share/".length()));
            } else if (path.startsWith("/q/") && method.equals("GET")) {
                customerJoins(response, path.substring("/q/".length()));
            } else if (path.equals("/conference") && method.equals("POST")) {
                conference(request, response);
            } else if (path.startsWith("/admin/")) {
                admin(request, response, path.substring("/admin/".length()));
            } else {
                sendJson(response, 404, error("notFound"));
            }
        } catch (JSONException | RuntimeException e) {
            sendJson(response, 400, error("badRequest: " + e.getMessage()));
        }
    }

    private static JSONObject error(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", false);
            json.put("error", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void send(HttpServletResponse response, int status, String contentType, String body) throws IOException {
        response.setStatus(status);
        response.setContentType(contentType + "; charset=utf-8");
        response.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpServletResponse response, int status, JSONObject body) throws IOException {
        send(response, status, "application/json", body.toString());
    }

    private static JSONObject jsonBody(HttpServletRequest request) throws IOException, JSONException {
        try (InputStream in = request.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---- /conference (the media server's replacement) ------------------------------------------

    private void conference(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        try {
            sendJson(response, 200, messages.conference.handle(jsonBody(request)));
        } catch (Conference.Refusal refusal) {
            JSONObject reply = new JSONObject();
            reply.put("error", refusal.getMessage());
            sendJson(response, 403, reply);
        }
    }

    // ---- /service/app -----------------------------------------------------------------------

    /** GET /service/app/update: the newest version from the data file; the app compares the code. */
    private void update(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        String versionCode = request.getHeader("Version-Code");
        if (versionCode == null || !versionCode.matches("\\d+")) {
            sendJson(response, 400, error("Version-Code header missing"));
            return;
        }
        JSONObject update = state.data.getJSONObject("update");
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("url", state.url(update.getString("path")));
        reply.put("name", update.getString("name"));
        reply.put("code", update.getInt("code"));
        reply.put("mandatory", update.optBoolean("mandatory") && Integer.parseInt(versionCode) < update.getInt("code"));
        sendJson(response, 200, reply);
    }

    /**
     * POST /service/app/login, form username, password, companyHash (optional): 201 {host, accounts[],
     * token}. Several accounts and no companyHash: all of them, no token (the app then asks for the
     * company and logs in again with its hash). Wrong name or password: 401.
     */
    private void login(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        JSONObject user = state.findUser(request.getParameter("username"), request.getParameter("password"));
        if (user == null) {
            sendJson(response, 401, error("wrongPassword"));
            return;
        }
        String companyHash = request.getParameter("companyHash");
        if (companyHash != null && companyHash.isEmpty()) {
            companyHash = null;
        }
        JSONArray accounts = new JSONArray();
        List<String> hashes = new ArrayList<>();
        JSONArray owned = user.getJSONArray("accounts");
        for (int i = 0; i < owned.length(); i++) {
            JSONObject account = state.accounts.get(owned.getString(i));
            if (account != null && (companyHash == null || companyHash.equals(account.getString("companyHash")))) {
                accounts.put(state.accountJson(user, account));
                hashes.add(account.getString("hash"));
            }
        }
        if (hashes.isEmpty()) {
            sendJson(response, 403, error(companyHash == null ? "noAccounts" : "notInCompany"));
            return;
        }
        JSONObject reply = new JSONObject();
        reply.put("host", state.host);
        reply.put("accounts", accounts);
        reply.put("token", hashes.size() == 1 ? state.issueToken(hashes.get(0)) : JSONObject.NULL);
        sendJson(response, 201, reply);
    }

    /** POST /service/app/ia, form action (accept|decline|callReceived), locked, token, accountHash, hash. */
    private void queueAnswer(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        String accountHash = request.getParameter("accountHash");
        String account = state.accountOf(request.getParameter("token"));
        if (account == null || !account.equals(accountHash)) {
            sendJson(response, 401, error("invalidToken"));
            return;
        }
        String action = String.valueOf(request.getParameter("action"));
        String hash = request.getParameter("hash");
        JSONObject newAppointment = null;
        synchronized (state) {
            JSONObject item = state.queueItem(hash);
            if (item == null || !item.getString("account").equals(account)) {
                sendJson(response, 404, error("unknownQueueAppointment"));
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("action", action);
            answer.put("hash", hash);
            answer.put("account", account);
            answer.put("locked", request.getParameter("locked") == null ? JSONObject.NULL : request.getParameter("locked"));
            switch (action) {
                case "callReceived":
                    item.put("received", true);
                    break;
                case "accept": {
                    state.queue.remove(item);
                    long now = System.currentTimeMillis() / 1000;
                    newAppointment = new JSONObject();
                    newAppointment.put("hash", hash);
                    newAppointment.put("account", account);
                    newAppointment.put("dateStart", now);
                    newAppointment.put("dateEnd", now + 1800);
                    newAppointment.put("isInstant", true);
                    newAppointment.put("products", new JSONArray().put(item.optString("product")));
                    String[] name = item.optString("customerName").split(" ", 2);
                    JSONObject customer = new JSONObject();
                    customer.put("hash", "cu-" + hash);
                    customer.put("firstname", name[0]);
                    customer.put("lastname", name.length > 1 ? name[1] : "");
                    customer.put("isOnline", true);
                    customer.put("phone", item.optString("phone"));
                    customer.put("language", item.optString("language"));
                    newAppointment.put("customers", new JSONArray().put(customer));
                    state.appointments.add(newAppointment);
                    break;
                }
                case "decline":
                    state.queue.remove(item);
                    break;
                default:
                    sendJson(response, 400, error("unknownAction"));
                    return;
            }
            state.queueAnswers.add(answer);
        }
        if (!action.equals("callReceived")) {
            JSONObject deleted = new JSONObject();
            deleted.put("type", "appointmentQueueItemDeleted");
            deleted.put("hash", hash);
            messages.pushToAccount(account, "appointment", deleted.toString());
        }
        if (newAppointment != null) {
            JSONObject list = new JSONObject();
            list.put("type", "new");
            list.put("appointments", new JSONArray().put(state.appointmentJson(newAppointment)));
            messages.pushToAccount(account, "appointment", list.toString());
        }
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        sendJson(response, 201, reply);
    }

    /** POST /service/app/refresh, form token, hash, pushNotification: 201 {token}; the old token ends. */
    private void refresh(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {
        String token = request.getParameter("token");
        String hash = request.getParameter("hash");
        String account = state.accountOf(token);
        if (account == null || !account.equals(hash)) {
            sendJson(response, 401, error("invalidToken"));
            return;
        }
        state.revokeToken(token);
        JSONObject reply = new JSONObject();
        reply.put("token", state.issueToken(account));
        sendJson(response, 201, reply);
    }

    // ---- uploads and files ------------------------------------------------------------------

    /** The form post the app's swift upload sends (FormUploadTask), checked against the slot handed out. */
    private void swiftUpload(HttpServletRequest request, HttpServletResponse response, String collectionHash) throws IOException, ServletException, JSONException {
        String redirect = request.getParameter("redirect");
        String maxFileSize = request.getParameter("max_file_size");
        String maxFileCount = request.getParameter("max_file_count");
        String expires = request.getParameter("expires");
        String signature = request.getParameter("signature");
        if (redirect == null || maxFileSize == null || maxFileCount == null || expires == null || signature == null) {
            sendJson(response, 400, error("formFieldsMissing"));
            return;
        }
        String expected = state.sign("/upload/swift/" + collectionHash + "\n" + redirect + "\n" + maxFileSize + "\n" + maxFileCount + "\n" + expires);
        if (!expected.equals(signature)) {
            sendJson(response, 401, error("invalidSignature"));
            return;
        }
        if (Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
            sendJson(response, 401, error("expired"));
            return;
        }
        Part filePart = null;
        for (Part part : request.getParts()) {
            if (part.getName().equals("file") && part.getSubmittedFileName() != null) {
                filePart = part;
            }
        }
        if (filePart == null) {
            sendJson(response, 400, error("noFile"));
            return;
        }
        String fileName = new File(filePart.getSubmittedFileName()).getName();
        synchronized (state) {
            JSONObject slot = state.uploadSlots.get(collectionHash + "/" + fileName);
            JSONObject collection = state.collections.get(collectionHash);
            if (slot == null || collection == null || slot.optBoolean("used")) {
                sendJson(response, 403, error("noUploadSlot"));
                return;
            }
            if (filePart.getSize() > Long.parseLong(maxFileSize)) {
                sendJson(response, 413, error("fileTooLarge"));
                return;
            }
            File dir = new File(state.filesDir, collectionHash);
            dir.mkdirs();
            try (InputStream in = filePart.getInputStream()) {
                Files.copy(in, new File(dir, fileName).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            slot.put("used", true);
            collection.getJSONArray("files").put(fileName);
        }
        send(response, 201, "text/plain", "created");
    }

    private void file(HttpServletResponse response, String name) throws IOException, JSONException {
        File file = new File(state.filesDir, name).getCanonicalFile();
        if (!file.toPath().startsWith(state.filesDir.getCanonicalFile().toPath()) || !file.isFile()) {
            sendJson(response, 404, error("notFound"));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        response.setStatus(200);
        response.setContentType(type == null ? "application/octet-stream" : type);
        response.setContentLengthLong(file.length());
        Files.copy(file.toPath(), response.getOutputStream());
    }

    private void share(HttpServletResponse response, String hash) throws IOException, JSONException {
        JSONObject collection;
        synchronized (state) {
            collection = state.collections.get(hash);
        }
        if (collection == null || !collection.optBoolean("complete")) {
            sendJson(response, 404, error("notFound"));
            return;
        }
        JSONArray files = new JSONArray();
        JSONArray names = collection.getJSONArray("files");
        for (int i = 0; i < names.length(); i++) {
            files.put(state.url("/files/" + hash + "/" + names.getString(i)));
        }
        JSONObject reply = new JSONObject();
        reply.put("product", collection.getString("productHash"));
        reply.put("files", files);
        sendJson(response, 200, reply);
    }

    /** A customer opens a quick appointment code: the presenter gets the appointment and "accepted". */
    private void customerJoins(HttpServletResponse response, String code) throws IOException, JSONException {
        JSONObject appointment;
        String account;
        synchronized (state) {
            JSONObject entry = state.quickCodes.get(code);
            if (entry == null || entry.optBoolean("used") || entry.getLong("timestamp") + 900 < System.currentTimeMillis() / 1000) {
                sendJson(response, 404, error("invalidCode"));
                return;
            }
            entry.put("used", true);
            account = entry.getString("account");
            long now = System.currentTimeMillis() / 1000;
            appointment = new JSONObject();
            appointment.put("hash", "ap-" + code);
            appointment.put("account", account);
            appointment.put("dateStart", now);
            appointment.put("dateEnd", now + 1800);
            appointment.put("isInstant", true);
            appointment.put("products", entry.isNull("productHash") ? new JSONArray() : new JSONArray().put(entry.getString("productHash")));
            JSONObject customer = new JSONObject();
            customer.put("hash", "cu-" + code);
            customer.put("isOnline", true);
            appointment.put("customers", new JSONArray().put(customer));
            state.appointments.add(appointment);
        }
        JSONObject list = new JSONObject();
        list.put("type", "new");
        list.put("appointments", new JSONArray().put(state.appointmentJson(appointment)));
        messages.pushToAccount(account, "appointment", list.toString());
        JSONObject accepted = new JSONObject();
        accepted.put("type", "quickAppointmentAccepted");
        accepted.put("hash", code);
        messages.pushToAccount(account, "appointment", accepted.toString());
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("appointmentHash", appointment.getString("hash"));
        sendJson(response, 200, reply);
    }

    // ---- /admin (tests) ---------------------------------------------------------------------

    private void admin(HttpServletRequest request, HttpServletResponse response, String what) throws IOException, JSONException {
        JSONObject reply = new JSONObject();
        switch (what) {
            case "push": {
                // {event: "system"|"appointment", message: {...} or "json text", account: hash (optional)}
                JSONObject body = jsonBody(request);
                String event = body.getString("event");
                if (!event.equals("system") && !event.equals("appointment")) {
                    sendJson(response, 400, error("event must be system or appointment"));
                    return;
                }
                Object message = body.get("message");
                String account = body.isNull("account") ? null : body.optString("account", null);
                reply.put("sent", messages.pushToAccount(account, event, message.toString()));
                break;
            }
            case "mqtt": {
                // {topic, payload (object or text)}
                JSONObject body = jsonBody(request);
                if (messages.broker == null) {
                    sendJson(response, 409, error("no broker running"));
                    return;
                }
                messages.broker.publish(body.getString("topic"), body.get("payload").toString());
                reply.put("published", true);
                break;
            }
            case "queue": {
                // {account, product, customerName, phone, language}: a new queue call for the account
                JSONObject body = jsonBody(request);
                String account = body.getString("account");
                if (!state.accounts.containsKey(account)) {
                    sendJson(response, 404, error("unknownAccount"));
                    return;
                }
                JSONObject item = new JSONObject();
                item.put("hash", state.newId("q-"));
                item.put("account", account);
                item.put("product", body.optString("product"));
                item.put("customerName", body.optString("customerName"));
                item.put("phone", body.optString("phone"));
                item.put("language", body.optString("language"));
                item.put("timestamp", System.currentTimeMillis() / 1000);
                JSONArray queue;
                synchronized (state) {
                    state.queue.add(item);
                    queue = state.queueOf(account);
                }
                JSONObject push = new JSONObject();
                push.put("type", "appointmentQueue");
                push.put("queue", queue);
                reply.put("hash", item.getString("hash"));
                reply.put("sent", messages.pushToAccount(account, "appointment", push.toString()));
                break;
            }
            case "spectators": {
                // {eventHash, count}: sets the count and tells the event's MQTT topic
                JSONObject body = jsonBody(request);
                String eventHash = body.getString("eventHash");
                synchronized (state) {
                    state.spectators.put(eventHash, body.getInt("count"));
                }
                if (messages.broker != null) {
                    JSONObject payload = new JSONObject();
                    payload.put("viewerCount", body.getInt("count"));
                    messages.broker.publish("moderation/" + eventHash + "/viewerCount", payload.toString());
                }
                reply.put("count", body.getInt("count"));
                break;
            }
            case "customer": {
                // {appointmentHash, customerHash, isOnline}: a customer joins or leaves an appointment
                JSONObject body = jsonBody(request);
                String account;
                synchronized (state) {
                    JSONObject appointment = state.appointment(body.getString("appointmentHash"));
                    JSONObject customer = null;
                    JSONArray customers = appointment == null ? null : appointment.optJSONArray("customers");
                    for (int i = 0; customers != null && i < customers.length(); i++) {
                        if (customers.getJSONObject(i).optString("hash").equals(body.getString("customerHash"))) {
                            customer = customers.getJSONObject(i);
                        }
                    }
                    if (customer == null) {
                        sendJson(response, 404, error("unknownCustomer"));
                        return;
                    }
                    customer.put("isOnline", body.getBoolean("isOnline"));
                    account = appointment.getString("account");
                }
                JSONObject push = new JSONObject();
                push.put("type", "onlineStateChanged");
                push.put("hash", body.getString("appointmentHash"));
                push.put("customerHash", body.getString("customerHash"));
                push.put("isOnline", body.getBoolean("isOnline"));
                reply.put("sent", messages.pushToAccount(account, "appointment", push.toString()));
                break;
            }
            case "update": {
                // {code?, name?, mandatory?}: the version /service/app/update offers from now on
                JSONObject body = jsonBody(request);
                JSONObject update = state.data.getJSONObject("update");
                synchronized (state) {
                    for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        update.put(key, body.get(key));
                    }
                }
                reply.put("update", update);
                break;
            }
            case "revoke":
                // {token}: the token ends as if it had been refreshed elsewhere
                reply.put("revoked", state.revokeToken(jsonBody(request).getString("token")));
                break;
            case "state":
                synchronized (state) {
                    reply.put("sessions", messages.describeSessions());
                    reply.put("received", new JSONArray(state.received));
                    reply.put("queueAnswers", new JSONArray(state.queueAnswers));
                    reply.put("queue", new JSONArray(state.queue));
                    reply.put("quickCodes", new JSONObject(state.quickCodes));
                    reply.put("collections", new JSONObject(state.collections));
                    reply.put("mqttClients", messages.broker == null ? 0 : messages.broker.connectedClients());
                }
                break;
            default:
                sendJson(response, 404, error("notFound"));
                return;
        }
        sendJson(response, 200, reply);
    }

    // ---- sample files -----------------------------------------------------------------------

    /** Writes the small media files the data file names: a PNG picture, a one-page PDF and two 3D models. */
    static void writeSamples(File dir) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3B6EA5));
        graphics.fillRect(0, 0, 64, 48);
        graphics.setColor(Color.WHITE);
        graphics.fillOval(12, 14, 16, 16);
        graphics.fillOval(36, 14, 16, 16);
        graphics.dispose();
        ImageIO.write(image, "png", new File(dir, "aurora.png"));
        BufferedImage logo = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        graphics = logo.createGraphics();
        graphics.setColor(new Color(0xE0A030));
        graphics.fillRect(0, 0, 48, 48);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(12, 12, 24, 24);
        graphics.dispose();
        ImageIO.write(logo, "png", new File(dir, "logo.png"));
        String content = "BT /F1 18 Tf 40 100 Td (Price list) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        Files.write(new File(dir, "prices.pdf").toPath(), pdf.toString().getBytes(StandardCharsets.US_ASCII));
        // The update the app downloads: an APK is a zip; this one holds only its version's name.
        try (java.util.zip.ZipOutputStream apk = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(dir, "update.apk")))) {
            apk.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            apk.write("1.0.3".getBytes(StandardCharsets.US_ASCII));
        }
        writeGlb(new File(dir, "aurora.glb"), "{\"asset\":{\"version\":\"2.0\"},\"scenes\":[{\"nodes\":[]}]}");
        writeGlb(new File(dir, "aurora-rotate.glb"),
                "{\"asset\":{\"version\":\"2.0\"},\"scenes\":[{\"nodes\":[]}],\"animations\":[{\"name\":\"Rotate\",\"channels\":[],\"samplers\":[]}]}");
    }

    /** A binary glTF (.glb) of one JSON chunk (the 3D models the data file names; no meshes). */
    private static void writeGlb(File file, String json) throws IOException {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        int padded = (text.length + 3) / 4 * 4;
        java.nio.ByteBuffer glb = java.nio.ByteBuffer.allocate(20 + padded).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        glb.putInt(0x46546C67).putInt(2).putInt(20 + padded).putInt(padded).putInt(0x4E4F534A).put(text);
        while (glb.hasRemaining()) {
            glb.put((byte) ' ');
        }
        Files.write(file.toPath(), glb.array());
    }
}

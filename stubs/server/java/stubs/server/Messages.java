// Stand-in for the company's server (not the company's code): the socket.io side, namespace
// /belvodorOS. The app sends every message as one JSON string with a "type" on the events "system"
// and "appointment" (and "liveEvent" for an event's informCustomer), some with an ack; each type
// gets the reply the app's callbacks read, computed from the server's state. Pushes go out the
// same way, as one JSON string.
package stubs.server;

import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Messages {
    /** What the server knows about one connected socket. */
    static final class Session {
        String account;
        String token;
        final List<String[]> afterAck = new ArrayList<>();   // {event, json} pushes that follow the ack
        JSONObject presentation;   // {appointmentHash, eventHash, roomToken, recording, chatMode, overlay, streams[], frozen}
    }

    private final State state;
    final Map<SocketIoSocket, Session> sessions = new ConcurrentHashMap<>();
    Broker broker;
    /** The conference media server's replacement: rooms open while their presentation runs. */
    public final Conference conference = new Conference();

    public Messages(State state, SocketIoNamespace namespace) {
        this.state = state;
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            sessions.put(socket, new Session());
            socket.on("system", eventArgs -> receive(socket, "system", eventArgs));
            socket.on("appointment", eventArgs -> receive(socket, "appointment", eventArgs));
            // informCustomer for a live event comes on "liveEvent" (AppointmentActionListener).
            socket.on("liveEvent", eventArgs -> receive(socket, "liveEvent", eventArgs));
            socket.on("disconnect", eventArgs -> disconnected(socket));
        });
    }

    private void receive(SocketIoSocket socket, String event, Object[] args) {
        SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack = null;
        if (args.length > 0 && args[args.length - 1] instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback) {
            ack = (SocketIoSocket.ReceivedByLocalAcknowledgementCallback) args[args.length - 1];
        }
        Session session = sessions.computeIfAbsent(socket, s -> new Session());
        JSONObject reply;
        try {
            JSONObject message = new JSONObject(String.valueOf(args[0]));
            state.record(event, session.account, message);
            reply = handle(socket, session, message);
        } catch (JSONException | RuntimeException | IOException e) {
            reply = failure("badRequest: " + e.getMessage());
        }
        if (ack != null) {
            ack.sendAcknowledgement((reply == null ? success() : reply).toString());
        }
        synchronized (session.afterAck) {
            for (String[] push : session.afterAck) {
                socket.send(push[0], push[1]);
            }
            session.afterAck.clear();
        }
    }

    private void disconnected(SocketIoSocket socket) {
        Session session = sessions.remove(socket);
        if (session != null && session.presentation != null) {
            endPresentation(session);
        }
    }

    private static JSONObject success() {
        JSONObject reply = new JSONObject();
        try {
            reply.put("success", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private static JSONObject failure(String error) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("success", false);
            reply.put("error", error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private JSONObject handle(SocketIoSocket socket, Session session, JSONObject message) throws JSONException, IOException {
        String type = message.getString("type");
        if (type.equals("login")) {
            return login(socket, session, message);
        }
        if (session.account == null) {
            return failure("notLoggedIn");
        }
        JSONObject account = state.accounts.get(session.account);
        String company = account.getString("companyHash");
        synchronized (state) {
            switch (type) {
                case "logout":
                    state.revokeToken(message.optString("token"));
                    if (session.presentation != null) {
                        endPresentation(session);
                    }
                    session.account = null;
                    session.token = null;
                    return success();
                case "log":
                    writeLog(session, message.optString("logText"));
                    return success();
                case "connectionCheck":
                    return success();
                case "updateRequest": {
                    JSONObject reply = success();
                    reply.put("url", state.url(state.data.getJSONObject("update").getString("path")));
                    return reply;
                }
                case "productsRequest": {
                    String category = message.isNull("categoryHash") ? null : message.optString("categoryHash", null);
                    if (category != null && state.product(category) == null) {
                        return failure("unknownCategory");
                    }
                    JSONObject reply = success();
                    reply.put("products", state.products(company, category, message.optBoolean("showActiveOnly")));
                    reply.put("productDetails", 1);
                    return reply;
                }
                case "appointmentStart":
                case "eventStart":
                    return startPresentation(session, company, message, type.equals("eventStart"));
                case "appointmentStop":
                case "eventStop":
                    if (session.presentation == null) {
                        return failure("noPresentationRunning");
                    }
                    endPresentation(session);
                    return success();
                case "eventSpectatorCountRequest": {
                    String eventHash = message.getString("eventHash");
                    JSONObject appointment = state.appointmentOfEvent(eventHash);
                    if (appointment == null) {
                        appointment = state.appointment(eventHash);
                    }
                    if (appointment == null || !appointment.getString("account").equals(session.account)
                            || appointment.optString("eventHash").length() == 0) {
                        return failure("unknownEvent");
                    }
                    JSONObject reply = success();
                    reply.put("spectatorCount", state.spectators.getOrDefault(appointment.getString("eventHash"), 0));
                    reply.put("eventHash", eventHash);
                    return reply;
                }
                case "changeOverlay":
                case "eventChangeOverlay":
                    if (session.presentation == null) {
                        return failure("noPresentationRunning");
                    }
                    session.presentation.put("overlay", message.isNull("overlay") ? JSONObject.NULL : message.getJSONObject("overlay"));
                    return success();
                case "startRecording":
                    if (session.presentation == null) {
                        return failure("noPresentationRunning");
                    }
                    if (session.presentation.optBoolean("recording")) {
                        return failure("alreadyRecording");
                    }
                    session.presentation.put("recording", true);
                    return success();
                case "stopRecording":
                    if (session.presentation == null || !session.presentation.optBoolean("recording")) {
                        return failure("notRecording");
                    }
                    session.presentation.put("recording", false);
                    return success();
                case "publishStream":
                case "freezeVideo":
                case "shareLink":
                case "eventSetChatMode":
                    if (session.presentation == null) {
                        return failure("noPresentationRunning");
                    }
                    if (type.equals("publishStream")) {
                        session.presentation.getJSONArray("streams").put(message.getString("streamId"));
                    } else if (type.equals("freezeVideo")) {
                        session.presentation.put("frozen", message.getBoolean("freeze"));
                    } else if (type.equals("eventSetChatMode")) {
                        session.presentation.put("chatMode", message.getInt("chatMode"));
                    } else {
                        session.presentation.getJSONArray("sharedLinks").put(message);
                    }
                    return success();
                case "recordedMediaRequest":
                    return recordedMedia(session, message.getString("appointmentHash"));
                case "recordedMediaDelete": {
                    if (ownAppointment(session, message.getString("appointmentHash")) == null) {
                        return failure("unknownAppointment");
                    }
                    for (Iterator<JSONObject> it = state.recordedMedia.iterator(); it.hasNext(); ) {
                        JSONObject media = it.next();
                        if (media.optString("hash").equals(message.getString("hash"))
                                && media.optString("appointment").equals(message.getString("appointmentHash"))) {
                            it.remove();
                            return success();
                        }
                    }
                    return failure("unknownMedia");
                }
                case "recordedMediaShare":
                    return shareRecordedMedia(session, message.getString("appointmentHash"), message.getJSONArray("media"));
                case "quickAppointmentAdd": {
                    // The product chooser's "no product" button sends an empty hash: a quick
                    // appointment without a product.
                    String productHash = message.optString("productHash", null);
                    quickAppointmentAdd(session, company, productHash == null || productHash.isEmpty() ? null : productHash);
                    return success();
                }
                case "quickAppointmentValidationCheck": {
                    JSONArray codes = message.getJSONArray("codes");
                    JSONArray invalid = new JSONArray();
                    long now = System.currentTimeMillis() / 1000;
                    for (int i = 0; i < codes.length(); i++) {
                        JSONObject code = state.quickCodes.get(codes.getString(i));
                        if (code == null || !code.getString("account").equals(session.account)
                                || code.getLong("timestamp") + 900 < now || code.optBoolean("used")) {
                            invalid.put(codes.getString(i));
                        }
                    }
                    JSONObject reply = success();
                    reply.put("invalidCodes", invalid);
                    return reply;
                }
                case "informCustomer": {
                    JSONObject appointment = ownAppointment(session, message.getString("appointmentHash"));
                    if (appointment == null) {
                        return failure("unknownAppointment");
                    }
                    appointment.put("customerInformed", message.optString("reason"));
                    return success();
                }
                case "resendLinkEmail":
                    return resendLinkEmail(session, message);
                case "attachmentRequest": {
                    JSONArray attachments = new JSONArray();
                    for (JSONObject item : state.companyList("attachments", company)) {
                        JSONObject json = new JSONObject();
                        json.put("type", item.getString("type"));
                        json.put("hash", item.getString("hash"));
                        json.put("title", item.getString("title"));
                        json.put("url", state.url(item.getString("path")));
                        if (item.has("previewPath")) {
                            json.put("urlPreview", state.url(item.getString("previewPath")));
                            json.put("urlIcon", state.url(item.getString("previewPath")));
                        }
                        attachments.put(json);
                    }
                    JSONObject reply = success();
                    reply.put("attachments", attachments);
                    return reply;
                }
                case "linkListRequest": {
                    JSONArray links = new JSONArray();
                    for (JSONObject item : state.companyList("links", company)) {
                        JSONObject json = new JSONObject();
                        json.put("title", item.getString("title"));
                        json.put("url", item.getString("url"));
                        links.put(json);
                    }
                    JSONObject reply = success();
                    reply.put("links", links);
                    return reply;
                }
                case "pollStart":
                case "pollGetQuestions": {
                    JSONObject poll = null;
                    for (JSONObject item : state.companyList("polls", company)) {
                        if (item.getString("hash").equals(message.getString("hash"))) {
                            poll = item;
                        }
                    }
                    if (poll == null) {
                        return failure("unknownPoll");
                    }
                    if (type.equals("pollStart")) {
                        if (session.presentation == null) {
                            return failure("noPresentationRunning");
                        }
                        session.presentation.getJSONArray("polls").put(poll.getString("hash"));
                        return success();
                    }
                    JSONObject reply = success();
                    reply.put("pollQuestions", poll.getJSONArray("questions"));
                    return reply;
                }
                case "agreementListRequest": {
                    JSONObject appointment = ownAppointment(session, message.getString("appointmentHash"));
                    if (appointment == null) {
                        return failure("unknownAppointment");
                    }
                    JSONArray agreements = new JSONArray();
                    for (JSONObject item : state.companyList("agreements", company)) {
                        JSONObject json = new JSONObject();
                        json.put("title", item.getString("title"));
                        json.put("hash", item.getString("hash"));
                        json.put("priceNecessary", item.optBoolean("priceNecessary"));
                        agreements.put(json);
                    }
                    JSONObject reply = success();
                    reply.put("agreements", agreements);
                    reply.put("appointmentHash", appointment.getString("hash"));
                    // The appointment's first product, if any, with its price.
                    JSONArray products = appointment.optJSONArray("products");
                    JSONObject product = products != null && products.length() > 0 ? state.product(products.getString(0)) : null;
                    reply.put("productTitle", product != null ? product.getString("title") : JSONObject.NULL);
                    if (product != null && product.has("price")) {
                        reply.put("productPrice", product.getDouble("price"));
                    }
                    return reply;
                }
                case "agreementDeliver": {
                    for (JSONObject item : state.companyList("agreements", company)) {
                        if (item.getString("hash").equals(message.optString("agreementHash"))) {
                            if (item.optBoolean("priceNecessary") && message.isNull("price")) {
                                return failure("priceMissing");
                            }
                            return success();
                        }
                    }
                    return failure("unknownAgreement");
                }
                case "arAssetsRequest":
                    return arAssets(session, message.getString("hash"));
                case "videoFrame":
                    saveSnapshot(session, message.getString("data"));
                    return success();
                case "collectionUploadRequest": {
                    JSONObject product = state.product(message.optString("productHash"));
                    if (product == null || !product.optString("company").equals(company)) {
                        return failure("unknownProduct");
                    }
                    String hash = state.newId("col-");
                    JSONObject collection = new JSONObject();
                    collection.put("account", session.account);
                    collection.put("productHash", product.getString("hash"));
                    collection.put("files", new JSONArray());
                    collection.put("complete", false);
                    state.collections.put(hash, collection);
                    new File(state.filesDir, hash).mkdirs();
                    JSONObject reply = success();
                    reply.put("collectionUploadHash", hash);
                    return reply;
                }
                case "collectionUploadImage": {
                    JSONObject collection = ownCollection(session, message.getString("collectionUploadHash"));
                    if (collection == null) {
                        return failure("unknownCollection");
                    }
                    byte[] bytes = Base64.getMimeDecoder().decode(message.getString("data"));
                    String name = "image-" + message.optLong("timestamp") + ".jpg";
                    Files.write(new File(new File(state.filesDir, message.getString("collectionUploadHash")), name).toPath(), bytes);
                    collection.getJSONArray("files").put(name);
                    return success();
                }
                case "collectionUploadVideoRequest":
                    return uploadSlot(session, message);
                case "collectionUploadVideoStatus": {
                    JSONObject collection = ownCollection(session, message.getString("collectionUploadHash"));
                    if (collection == null) {
                        return failure("unknownCollection");
                    }
                    collection.put("lastVideoSuccessful", message.optBoolean("successful"));
                    return success();
                }
                case "collectionUploadComplete": {
                    String hash = message.getString("collectionUploadHash");
                    JSONObject collection = ownCollection(session, hash);
                    if (collection == null) {
                        return failure("unknownCollection");
                    }
                    collection.put("complete", true);
                    JSONObject reply = success();
                    reply.put("sharingUrl", state.url("/share/" + hash));
                    return reply;
                }
                default:
                    return failure("unknownType: " + type);
            }
        }
    }

    // ---- login ---------------------------------------------------------------------------

    private JSONObject login(SocketIoSocket socket, Session session, JSONObject message) throws JSONException {
        String token = message.optString("token", null);
        String hash = message.optString("hash", null);
        String account = state.accountOf(token);
        if (account == null || !account.equals(hash)) {
            return failure(account == null ? "invalidToken" : "tokenNotForThisAccount");
        }
        session.account = account;
        session.token = token;
        JSONObject accountData = state.accounts.get(account);
        JSONObject reply = success();
        reply.put("token", token);
        reply.put("serverTime", System.currentTimeMillis() / 1000);
        JSONObject settings = new JSONObject();
        JSONObject configured = state.data.optJSONObject("settings");
        settings.put("quickAppointmentUrl", state.url(configured == null ? "/q/" : configured.optString("quickAppointmentPath", "/q/")));
        settings.put("hideFaces", configured != null && configured.optBoolean("hideFaces"));
        reply.put("settings", settings);
        JSONObject permissions = new JSONObject();
        permissions.put("transmitAgreement", accountData.optBoolean("transmitAgreement"));
        reply.put("permissions", permissions);
        JSONObject update = state.data.optJSONObject("update");
        if (update != null && message.optInt("versionCode") < update.getInt("code")) {
            JSONObject available = new JSONObject();
            available.put("version", update.getString("name"));
            available.put("mandatory", update.optBoolean("mandatory"));
            reply.put("updateAvailable", available);
        }
        // The appointment list and the open queue calls follow the ack.
        JSONObject list = new JSONObject();
        list.put("type", "new");
        list.put("appointments", state.appointmentsOf(account));
        JSONArray queue = state.queueOf(account);
        later(session, "appointment", list.toString());
        if (queue.length() > 0) {
            JSONObject queueMessage = new JSONObject();
            queueMessage.put("type", "appointmentQueue");
            queueMessage.put("queue", queue);
            later(session, "appointment", queueMessage.toString());
        }
        return reply;
    }

    /** Queues a push to this socket that goes out right after the ack of the message being handled. */
    private static void later(Session session, String event, String json) {
        synchronized (session.afterAck) {
            session.afterAck.add(new String[]{event, json});
        }
    }

    // ---- presentations ------------------------------------------------------------------

    private JSONObject ownAppointment(Session session, String hash) throws JSONException {
        JSONObject appointment = state.appointment(hash);
        return appointment != null && appointment.getString("account").equals(session.account) ? appointment : null;
    }

    private JSONObject startPresentation(Session session, String company, JSONObject message, boolean event) throws JSONException {
        JSONObject appointment = ownAppointment(session, message.getString("appointmentHash"));
        if (appointment == null || event != appointment.optString("eventHash").length() > 0) {
            return failure("internalError");
        }
        if (event && appointment.optBoolean("isLive")) {
            return failure("eventInProgress");
        }
        if (session.presentation != null) {
            endPresentation(session);
        }
        JSONObject presentation = new JSONObject();
        presentation.put("appointmentHash", appointment.getString("hash"));
        presentation.put("eventHash", appointment.optString("eventHash"));
        presentation.put("orientation", message.optString("orientation", "portrait"));
        String room = state.newId("room-");
        presentation.put("room", room);
        presentation.put("roomToken", Conference.tokenFor(room, state.host, true));
        conference.openRoom(room);
        presentation.put("recording", false);
        presentation.put("chatMode", event ? 2 : 0);
        presentation.put("streams", new JSONArray());
        presentation.put("polls", new JSONArray());
        presentation.put("sharedLinks", new JSONArray());
        presentation.put("startedAt", System.currentTimeMillis() / 1000);
        session.presentation = presentation;

        JSONObject reply = success();
        reply.put("token", presentation.getString("roomToken"));
        reply.put("iceServers", state.data.optJSONArray("iceServers") == null ? new JSONArray() : state.data.getJSONArray("iceServers"));
        reply.put("chatMode", presentation.getInt("chatMode"));
        reply.put("maxResolution", state.data.optInt("maxResolution", 720));
        JSONArray polls = new JSONArray();
        for (JSONObject poll : state.companyList("polls", company)) {
            JSONObject json = new JSONObject();
            json.put("hash", poll.getString("hash"));
            json.put("title", poll.getString("title"));
            polls.put(json);
        }
        reply.put("polls", polls);
        if (event && broker != null) {
            JSONObject mq = new JSONObject();
            mq.put("username", "presenter-" + session.account);
            mq.put("password", state.newId("mq-"));
            mq.put("host", state.mqHost);
            state.addMqttLogin(mq.getString("username"), mq.getString("password"));
            reply.put("mq", mq);
        } else {
            reply.put("mq", JSONObject.NULL);
        }
        if (event) {
            appointment.put("isLive", true);
            pushEventState(session.account, appointment, true);
        }
        // The running presentation learns the company's overlays and how many attachments it can show.
        JSONObject overlays = new JSONObject();
        overlays.put("type", "loadOverlays");
        JSONArray overlayList = new JSONArray();
        for (JSONObject item : state.companyList("overlays", company)) {
            overlayList.put(new JSONObject().put("title", item.getString("title")).put("content", item.getString("content")));
        }
        overlays.put("overlays", overlayList);
        later(session, "appointment", overlays.toString());
        JSONObject attachments = new JSONObject();
        attachments.put("type", "attachmentStatus");
        attachments.put("count", state.companyList("attachments", company).size());
        later(session, "appointment", attachments.toString());
        return reply;
    }

    private void endPresentation(Session session) {
        try {
            JSONObject appointment = state.appointment(session.presentation.getString("appointmentHash"));
            conference.closeRoom(session.presentation.optString("room"));
            session.presentation = null;
            if (appointment != null && appointment.optBoolean("isLive")) {
                appointment.put("isLive", false);
                pushEventState(appointment.getString("account"), appointment, false);
            }
        } catch (JSONException e) {
            System.err.println("CompanyServer: cannot end presentation: " + e);
        }
    }

    private void pushEventState(String account, JSONObject appointment, boolean live) throws JSONException {
        JSONObject push = new JSONObject();
        push.put("type", "eventStateChanged");
        push.put("hash", appointment.getString("hash"));
        push.put("isLive", live);
        pushToAccount(account, "appointment", push.toString());
    }

    private JSONObject recordedMedia(Session session, String appointmentHash) throws JSONException {
        if (ownAppointment(session, appointmentHash) == null) {
            return failure("unknownAppointment");
        }
        JSONArray media = new JSONArray();
        for (JSONObject item : state.recordedMedia) {
            if (item.optString("appointment").equals(appointmentHash)) {
                JSONObject json = new JSONObject();
                json.put("hash", item.getString("hash"));
                json.put("type", item.getString("type"));
                json.put("url", state.url(item.getString("path")));
                json.put("urlThumbnail", state.url(item.optString("thumbnailPath", item.getString("path"))));
                json.put("landscape", item.optBoolean("landscape"));
                json.put("checked", true);
                media.put(json);
            }
        }
        JSONObject reply = success();
        reply.put("plugins", new JSONArray());
        reply.put("media", media);
        return reply;
    }

    /**
     * Shares the chosen recorded media of one of the account's appointments with its customers:
     * every hash must name a recorded medium of that appointment; they are marked shared and the
     * appointment keeps the list it was last shared with.
     */
    private JSONObject shareRecordedMedia(Session session, String appointmentHash, JSONArray hashes) throws JSONException {
        JSONObject appointment = ownAppointment(session, appointmentHash);
        if (appointment == null) {
            return failure("unknownAppointment");
        }
        if (hashes.length() == 0) {
            return failure("noMediaSelected");
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < hashes.length(); i++) {
            JSONObject found = null;
            for (JSONObject item : state.recordedMedia) {
                if (item.optString("appointment").equals(appointmentHash) && item.optString("hash").equals(hashes.getString(i))) {
                    found = item;
                }
            }
            if (found == null) {
                return failure("unknownMedia: " + hashes.getString(i));
            }
            chosen.add(found);
        }
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject item : chosen) {
            item.put("sharedAt", now);
        }
        appointment.put("sharedMedia", new JSONArray(hashes.toString()));
        JSONObject reply = success();
        reply.put("shared", chosen.size());
        return reply;
    }

    private void saveSnapshot(Session session, String data) throws IOException, JSONException {
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        String name = state.newId("snapshot-") + ".jpg";
        Files.write(new File(state.filesDir, name).toPath(), bytes);
        if (session.presentation != null) {
            JSONObject media = new JSONObject();
            media.put("appointment", session.presentation.getString("appointmentHash"));
            media.put("hash", name.substring(0, name.length() - 4));
            media.put("type", "image");
            media.put("path", "/files/" + name);
            media.put("landscape", "landscape".equals(session.presentation.optString("orientation")));
            state.recordedMedia.add(media);
        }
    }

    private JSONObject arAssets(Session session, String appointmentHash) throws JSONException {
        JSONObject appointment = ownAppointment(session, appointmentHash);
        if (appointment == null) {
            return failure("unknownAppointment");
        }
        List<String> products = new ArrayList<>();
        JSONArray hashes = appointment.optJSONArray("products");
        for (int i = 0; hashes != null && i < hashes.length(); i++) {
            products.add(hashes.getString(i));
        }
        JSONArray result = new JSONArray();
        JSONArray assets = state.data.optJSONArray("arAssets");
        for (int i = 0; assets != null && i < assets.length(); i++) {
            JSONObject entry = assets.getJSONObject(i);
            if (!products.contains(entry.optString("product"))) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("arObject", asset(entry.getJSONObject("arObject")));
            JSONArray animations = new JSONArray();
            JSONArray list = entry.optJSONArray("animations");
            for (int j = 0; list != null && j < list.length(); j++) {
                animations.put(asset(list.getJSONObject(j)));
            }
            item.put("arAssets", animations);
            result.put(item);
        }
        JSONObject reply = success();
        reply.put("arAssets", result);
        return reply;
    }

    private JSONObject asset(JSONObject entry) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", entry.getString("name"));
        json.put("hash", entry.optString("hash"));
        json.put("url", state.url(entry.getString("path")));
        json.put("preview", entry.has("previewPath") ? state.url(entry.getString("previewPath")) : "");
        File file = new File(state.filesDir, new File(entry.getString("path")).getName());
        json.put("size", file.isFile() ? file.length() : entry.optLong("size"));
        json.put("checksum", entry.optLong("checksum"));
        return json;
    }

    private JSONObject resendLinkEmail(Session session, JSONObject message) throws JSONException {
        JSONObject appointment = ownAppointment(session, message.getString("appointmentHash"));
        if (appointment == null) {
            return failure("unknownAppointment");
        }
        JSONArray wanted = message.getJSONArray("customerHashes");
        JSONArray customers = appointment.optJSONArray("customers");
        int sent = 0;
        for (int i = 0; i < wanted.length(); i++) {
            JSONObject customer = null;
            for (int j = 0; customers != null && j < customers.length(); j++) {
                if (customers.getJSONObject(j).optString("hash").equals(wanted.getString(i))) {
                    customer = customers.getJSONObject(j);
                }
            }
            if (customer == null) {
                return failure("unknownCustomer: " + wanted.getString(i));
            }
            if (customer.optString("mail").length() == 0) {
                return failure("noMailAddress: " + wanted.getString(i));
            }
            sent++;
        }
        appointment.put("linkEmailsSent", appointment.optInt("linkEmailsSent") + sent);
        JSONObject reply = success();
        reply.put("sent", sent);
        return reply;
    }

    private void quickAppointmentAdd(Session session, String company, String productHash) throws JSONException {
        JSONObject product = productHash == null ? null : state.product(productHash);
        JSONObject push = new JSONObject();
        if (productHash != null && (product == null || !product.optString("company").equals(company))) {
            push.put("type", "quickAppointmentError");
            later(session, "appointment", push.toString());
            return;
        }
        String code = state.newId("qa-").substring(0, 9);
        long now = System.currentTimeMillis() / 1000;
        JSONObject entry = new JSONObject();
        entry.put("account", session.account);
        entry.put("productHash", product == null ? JSONObject.NULL : product.getString("hash"));
        entry.put("timestamp", now);
        state.quickCodes.put(code, entry);
        push.put("type", "quickAppointment");
        push.put("hash", code);
        push.put("productName", product == null ? "" : product.getString("title"));
        push.put("productKey", product == null ? "" : product.optString("key"));
        push.put("timestamp", now);
        later(session, "appointment", push.toString());
    }

    private JSONObject ownCollection(Session session, String hash) throws JSONException {
        JSONObject collection = state.collections.get(hash);
        return collection != null && collection.getString("account").equals(session.account) && !collection.optBoolean("complete")
                ? collection : null;
    }

    /** Hands out a Swift form-post slot for one video file; HttpApi checks it on upload. */
    private JSONObject uploadSlot(Session session, JSONObject message) throws JSONException {
        String hash = message.getString("collectionUploadHash");
        if (ownCollection(session, hash) == null) {
            return failure("unknownCollection");
        }
        long size = message.getLong("fileSize");
        if (size <= 0 || size > HttpApi.MAX_UPLOAD) {
            return failure("fileSizeNotAllowed");
        }
        String path = "/upload/swift/" + hash;
        String redirect = state.url("/upload/done");
        long expires = System.currentTimeMillis() / 1000 + 3600;
        String fileName = "video-" + message.optLong("timestamp") + ".mp4";
        String signature = state.sign(path + "\n" + redirect + "\n" + size + "\n" + 1 + "\n" + expires);
        JSONObject slot = new JSONObject();
        slot.put("collection", hash);
        slot.put("maxFileSize", size);
        slot.put("expires", expires);
        slot.put("used", false);
        state.uploadSlots.put(hash + "/" + fileName, slot);
        JSONObject form = new JSONObject();
        form.put("technology", "swift");
        form.put("url", state.url(path));
        form.put("redirectUrl", redirect);
        form.put("maxFileSize", size);
        form.put("maxFileCount", 1);
        form.put("expires", expires);
        form.put("signature", signature);
        form.put("fileName", fileName);
        JSONObject reply = success();
        reply.put("formData", form);
        return reply;
    }

    private void writeLog(Session session, String text) throws IOException {
        File dir = new File(state.filesDir, "logs");
        dir.mkdirs();
        Files.write(new File(dir, session.account + "-" + System.currentTimeMillis() + ".txt").toPath(),
                text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- pushes --------------------------------------------------------------------------

    /** Sends one JSON string to every socket logged in to the account (all logged-in sockets if null). */
    public int pushToAccount(String account, String event, String json) {
        int sent = 0;
        for (Map.Entry<SocketIoSocket, Session> entry : sessions.entrySet()) {
            String logged = entry.getValue().account;
            if (logged != null && (account == null || account.equals(logged))) {
                entry.getKey().send(event, json);
                sent++;
            }
        }
        return sent;
    }

    /** The connected sockets and what they are doing (for tests). */
    public JSONArray describeSessions() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<SocketIoSocket, Session> entry : sessions.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("id", entry.getKey().getId());
            json.put("account", entry.getValue().account == null ? JSONObject.NULL : entry.getValue().account);
            json.put("presentation", entry.getValue().presentation == null ? JSONObject.NULL : entry.getValue().presentation);
            list.put(json);
        }
        return list;
    }
}

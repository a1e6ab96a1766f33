// Stand-in for the company's server (not the company's code): its state. Accounts, appointments,
// products, queue calls and media come from the data file (stubs/server/data.json); tokens, quick
// appointment codes, uploads, running presentations and MQTT logins are made at run time.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class State {
    public final JSONObject data;
    public final File filesDir;
    public final long startSeconds = System.currentTimeMillis() / 1000;
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    public String host;      // host:port of this server, as the login reply gives it
    public String mqHost;    // host of the MQTT broker, as the start reply gives it

    public final Map<String, JSONObject> accounts = new HashMap<>();
    /** Login tokens (HTTP login, refresh) to the account hash they were issued for. */
    public final Map<String, String> tokens = new HashMap<>();
    public final List<JSONObject> appointments = new ArrayList<>();
    public final List<JSONObject> queue = new ArrayList<>();
    /** Quick appointment codes (the hash the app keeps) to {account, productHash, timestamp}. */
    public final Map<String, JSONObject> quickCodes = new HashMap<>();
    public final List<JSONObject> recordedMedia = new ArrayList<>();
    /** Collection uploads by collectionUploadHash: {account, productHash, files[], complete}. */
    public final Map<String, JSONObject> collections = new HashMap<>();
    /** Upload slots handed out for video files, by file name: {collection, maxFileSize, expires}. */
    public final Map<String, JSONObject> uploadSlots = new HashMap<>();
    public final Map<String, String> mqttLogins = new HashMap<>();
    public final Map<String, Integer> spectators = new HashMap<>();
    /** Every client message received, newest last (for tests through GET /admin/state). */
    public final List<JSONObject> received = new ArrayList<>();
    /** Answers to queue calls over HTTP /service/app/ia. */
    public final List<JSONObject> queueAnswers = new ArrayList<>();

    public State(JSONObject data, File filesDir) throws JSONException, IOException {
        this.data = data;
        this.filesDir = filesDir;
        filesDir.mkdirs();
        random.nextBytes(secret);
        JSONArray accountList = data.getJSONArray("accounts");
        for (int i = 0; i < accountList.length(); i++) {
            JSONObject account = accountList.getJSONObject(i);
            accounts.put(account.getString("hash"), account);
        }
        JSONArray list = data.getJSONArray("appointments");
        for (int i = 0; i < list.length(); i++) {
            JSONObject appointment = new JSONObject(list.getJSONObject(i).toString());
            long start = startSeconds + appointment.optLong("startInMinutes") * 60;
            appointment.put("dateStart", start);
            appointment.put("dateEnd", start + appointment.optLong("durationMinutes", 30) * 60);
            appointments.add(appointment);
            if (appointment.optString("eventHash").length() > 0) {
                spectators.put(appointment.getString("eventHash"), appointment.optInt("spectatorCount"));
            }
        }
        list = data.optJSONArray("queue");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            item.put("timestamp", startSeconds - item.optLong("agoSeconds"));
            queue.add(item);
        }
        list = data.optJSONArray("recordedMedia");
        for (int i = 0; list != null && i < list.length(); i++) {
            recordedMedia.add(new JSONObject(list.getJSONObject(i).toString()));
        }
        HttpApi.writeSamples(filesDir);
    }

    public static JSONObject loadData(File file) throws IOException, JSONException {
        InputStream in = file != null ? new FileInputStream(file)
                : State.class.getClassLoader().getResourceAsStream("stubs/server/data.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/data.json");
        }
        try (InputStream stream = in) {
            return new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public synchronized void setHost(String host, String mqHost) {
        this.host = host;
        this.mqHost = mqHost;
    }

    public String newId(String prefix) {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    public String url(String path) {
        return "https://" + host + path;
    }

    // ---- accounts and tokens -------------------------------------------------------------

    /** The user whose name and password match, or null. */
    public synchronized JSONObject findUser(String username, String password) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    /** An account as the app reads it (Account2 gets this object plus "baseUrl"). */
    public JSONObject accountJson(JSONObject user, JSONObject account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", account.getString("hash"));
        json.put("hash", account.getString("hash"));
        json.put("accountHash", account.getString("hash"));
        json.put("companyHash", account.getString("companyHash"));
        json.put("companyName", account.getString("companyName"));
        json.put("username", user.getString("username"));
        json.put("firstname", account.optString("firstname"));
        json.put("lastname", account.optString("lastname"));
        json.put("displayName", (account.optString("firstname") + " " + account.optString("lastname")).trim());
        json.put("position", account.optString("position"));
        json.put("logo", url("/files/logo.png"));
        return json;
    }

    public synchronized String issueToken(String accountHash) {
        String token = newId("t-");
        tokens.put(token, accountHash);
        return token;
    }

    /** The account hash a valid token was issued for, or null. */
    public synchronized String accountOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized boolean revokeToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    public synchronized void addMqttLogin(String username, String password) {
        mqttLogins.put(username, password);
    }

    public synchronized boolean checkMqttLogin(String username, String password) {
        return password.equals(mqttLogins.get(username));
    }

    // ---- appointments, products, queue --------------------------------------------------

    public synchronized JSONObject product(String hash) {
        JSONArray products = data.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (product.optString("hash").equals(hash)) {
                return product;
            }
        }
        return null;
    }

    private String categoryTitle(JSONObject product) {
        JSONObject category = product.isNull("categoryHash") ? null : product(product.optString("categoryHash"));
        return category == null ? "" : category.optString("title");
    }

    /** A product as the appointment list ("new") carries it. */
    public JSONObject appointmentProduct(JSONObject product) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", product.getString("title"));
        json.put("hash", product.getString("hash"));
        json.put("key", product.optString("key"));
        json.put("category", categoryTitle(product));
        json.put("price", product.has("price") ? product.getDouble("price") : JSONObject.NULL);
        json.put("priceCurrency", product.optString("priceCurrency", "\u20ac"));
        json.put("arObject", product.optBoolean("arObject"));
        json.put("arAssets", product.optBoolean("arAssets"));
        return json;
    }

    /** A product as the products request answers it. */
    public JSONObject listedProduct(JSONObject product) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", product.getString("title"));
        json.put("hash", product.getString("hash"));
        json.put("key", product.optString("key"));
        json.put("description", product.optString("description"));
        json.put("descriptionTitle", product.optString("descriptionTitle"));
        json.put("categoryTitle", categoryTitle(product));
        json.put("categoryHash", product.isNull("categoryHash") ? "" : product.optString("categoryHash"));
        json.put("price", product.optDouble("price", 0.0));
        json.put("priceCurrency", product.optString("priceCurrency", "\u20ac"));
        json.put("isActive", product.optBoolean("isActive", product.optBoolean("isCategory")));
        json.put("isCategory", product.optBoolean("isCategory"));
        json.put("overlaysAvailable", product.optBoolean("overlaysAvailable"));
        json.put("arObject", product.optBoolean("arObject"));
        json.put("arAssets", product.optBoolean("arAssets"));
        return json;
    }

    /** Products (and sub-categories) of a company directly inside categoryHash (null = top level). */
    public synchronized JSONArray products(String company, String categoryHash, boolean activeOnly) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray products = data.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            String parent = product.isNull("categoryHash") ? null : product.optString("categoryHash", null);
            boolean inCategory = categoryHash == null ? parent == null : categoryHash.equals(parent);
            if (product.optString("company").equals(company) && inCategory
                    && (!activeOnly || product.optBoolean("isCategory") || product.optBoolean("isActive"))) {
                result.put(listedProduct(product));
            }
        }
        return result;
    }

    public synchronized JSONObject appointment(String hash) {
        for (JSONObject appointment : appointments) {
            if (appointment.optString("hash").equals(hash)) {
                return appointment;
            }
        }
        return null;
    }

    /** The appointment an event hash belongs to, or null. */
    public synchronized JSONObject appointmentOfEvent(String eventHash) {
        for (JSONObject appointment : appointments) {
            if (appointment.optString("eventHash").length() > 0 && appointment.optString("eventHash").equals(eventHash)) {
                return appointment;
            }
        }
        return null;
    }

    /** One appointment as the "new" push carries it. */
    public synchronized JSONObject appointmentJson(JSONObject appointment) throws JSONException {
        JSONObject host = accounts.get(appointment.getString("account"));
        JSONObject json = new JSONObject();
        json.put("hash", appointment.getString("hash"));
        json.put("dateStart", appointment.getLong("dateStart"));
        json.put("dateEnd", appointment.getLong("dateEnd"));
        json.put("hostName", host.optString("firstname"));
        json.put("hostSurname", host.optString("lastname"));
        JSONArray products = new JSONArray();
        JSONArray hashes = appointment.optJSONArray("products");
        for (int i = 0; hashes != null && i < hashes.length(); i++) {
            JSONObject product = product(hashes.getString(i));
            if (product != null) {
                products.put(appointmentProduct(product));
            }
        }
        json.put("products", products);
        String eventHash = appointment.optString("eventHash");
        if (eventHash.length() > 0) {
            json.put("eventHash", eventHash);
            json.put("eventTitle", appointment.optString("eventTitle"));
            json.put("eventDescription", appointment.optString("eventDescription"));
            json.put("subject", appointment.optString("subject"));
            json.put("spectatorCount", spectators.getOrDefault(eventHash, 0));
            json.put("isLive", appointment.optBoolean("isLive"));
        } else {
            JSONArray customers = appointment.optJSONArray("customers");
            json.put("customers", customers == null ? new JSONArray() : customers);
            json.put("connectionProblem", appointment.optBoolean("connectionProblem"));
            json.put("isInstant", appointment.optBoolean("isInstant"));
            boolean online = false;
            for (int i = 0; customers != null && i < customers.length(); i++) {
                online |= customers.getJSONObject(i).optBoolean("isOnline");
            }
            json.put("isOnline", online);
        }
        return json;
    }

    public synchronized JSONArray appointmentsOf(String accountHash) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject appointment : appointments) {
            if (appointment.getString("account").equals(accountHash)) {
                result.put(appointmentJson(appointment));
            }
        }
        return result;
    }

    public synchronized JSONObject queueItem(String hash) {
        for (JSONObject item : queue) {
            if (item.optString("hash").equals(hash)) {
                return item;
            }
        }
        return null;
    }

    /** Queue calls open to an account, as the "appointmentQueue" push carries them. */
    public synchronized JSONArray queueOf(String accountHash) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject item : queue) {
            if (item.getString("account").equals(accountHash)) {
                JSONObject product = product(item.optString("product"));
                JSONObject json = new JSONObject();
                json.put("hash", item.getString("hash"));
                json.put("productName", product == null ? "" : product.optString("title"));
                json.put("productKey", product == null ? "" : product.optString("key"));
                json.put("customerName", item.optString("customerName"));
                json.put("phone", item.optString("phone"));
                json.put("timestamp", item.getLong("timestamp"));
                json.put("language", item.optString("language"));
                result.put(json);
            }
        }
        return result;
    }

    /** Entries of a company-wide list in the data file (attachments, links, polls, agreements). */
    public synchronized List<JSONObject> companyList(String key, String company) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray list = data.optJSONArray(key);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item.optString("company").equals(company)) {
                result.add(item);
            }
        }
        return result;
    }

    public synchronized void record(String event, String account, JSONObject message) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("event", event);
            entry.put("account", account == null ? JSONObject.NULL : account);
            JSONObject copy = new JSONObject(message.toString());
            for (String key : keys(copy)) {
                Object value = copy.get(key);
                // Pictures (base64) and long logs are kept short here; the files hold them.
                if (value instanceof String && ((String) value).length() > 300) {
                    copy.put(key, "<" + ((String) value).length() + " chars>");
                }
            }
            entry.put("message", copy);
            received.add(entry);
            if (received.size() > 500) {
                received.remove(0);
            }
        } catch (JSONException e) {
            System.err.println("CompanyServer: cannot record message: " + e);
        }
    }

    // ---- upload signatures (Swift form post style) ---------------------------------------

    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}

// Stand-in for the app's server: its in-memory state (users, sessions, codes, goods, contents),
// seeded from stubs/server/seed.json at start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state. The seed's top-level arrays and objects are the stored contents; "users"
 * holds the accounts (password in plain text: this is a stand-in's data file). All access goes
 * through synchronized methods, since requests are served on several threads.
 */
final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    /** Login token (the app's Authorization header) to uid. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Login token to the key that the app stored at that login for "crypt" payloads. */
    private final Map<String, String> cryptKeys = new HashMap<>();
    /** SMS-code token to {mobile, code, type, expiredTime}. */
    private final Map<String, JsonObject> smsByToken = new HashMap<>();
    private final Map<String, JsonObject> lastSms = new HashMap<>();
    /** "event|device id" to the image code last shown to that device. */
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, JsonObject> lastImage = new HashMap<>();
    /** Wrong passwords in a row, per uid. */
    private final Map<String, Integer> failures = new HashMap<>();
    final Crypto crypto = new Crypto();

    private Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
    }

    /**
     * Reads the seed file, then each seed-*.json beside it (one per part of the server), whose
     * top-level entries are added to the stored contents (the items of an array already stored
     * are appended to it).
     */
    static Store load(Path seed) throws IOException {
        JsonObject data = read(seed);
        List<Path> parts = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(seed.getParent(), "seed-*.json")) {
            for (Path part : dir) parts.add(part);
        }
        Collections.sort(parts);
        for (Path part : parts) {
            for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                JsonElement kept = data.get(e.getKey());
                if (kept != null && kept.isJsonArray() && e.getValue().isJsonArray()) {
                    kept.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                } else {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Store(data);
    }

    private static JsonObject read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ---- stored contents ----

    /** A copy of the stored object under key, or null. */
    synchronized JsonObject object(String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsJsonObject().deepCopy();
    }

    /** Copies of the stored items under key (empty if none). */
    synchronized List<JsonObject> items(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = data.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsJsonObject().deepCopy());
        }
        return out;
    }

    /**
     * The stored array under key itself (made if missing), for changes in place; callers hold
     * the store's lock (synchronized (store)) while they read or change it.
     */
    synchronized JsonArray array(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** Appends an item to the stored array under key. */
    synchronized void append(String key, JsonObject item) {
        if (!data.has(key)) data.add(key, new JsonArray());
        data.getAsJsonArray(key).add(item);
    }

    // ---- users and sessions ----

    /** The user whose mobile or login name is identity. */
    synchronized JsonObject user(String identity) {
        if (identity == null) return null;
        for (JsonObject u : users) {
            if (identity.equals(str(u, "mobile")) || identity.equals(str(u, "loginName"))) return u;
        }
        return null;
    }

    synchronized JsonObject userByToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        if (uid == null) return null;
        for (JsonObject u : users) if (uid.equals(str(u, "uid"))) return u;
        return null;
    }

    /** Stores a new account of the member type (the app's UserTypeCode: 0 normal, 1 non-mainland, 2 company). */
    synchronized JsonObject addUser(String mobile, String password, int memberType) {
        long max = 10000;
        for (JsonObject u : users) max = Math.max(max, Long.parseLong(str(u, "uid")));
        JsonObject u = object("newUser");
        u.addProperty("uid", String.valueOf(max + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("loginName", mobile);
        u.addProperty("password", password);
        u.addProperty("memberType", memberType);
        users.add(u);
        data.getAsJsonArray("users").add(u);
        return u;
    }

    /** Starts a session for the user, with the key the app keeps for it, and returns its token. */
    synchronized String openSession(JsonObject user, String cryptKey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(user, "uid"));
        cryptKeys.put(token, cryptKey);
        failures.remove(str(user, "uid"));
        return token;
    }

    synchronized boolean closeSession(String token) {
        cryptKeys.remove(token);
        return token != null && sessions.remove(token) != null;
    }

    synchronized String cryptKey(String token) {
        return token == null ? null : cryptKeys.get(token);
    }

    /** Counts a wrong password and returns how many came in a row. */
    synchronized int failedLogin(JsonObject user) {
        return failures.merge(str(user, "uid"), 1, Integer::sum);
    }

    synchronized int failures(JsonObject user) {
        return failures.getOrDefault(str(user, "uid"), 0);
    }

    // ---- codes ----

    /** Makes and keeps an SMS code for the mobile; returns {mobile, code, type, token, expiredTime}. */
    synchronized JsonObject newSmsCode(String mobile, String type, long validMillis) {
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("code", digits(6));
        c.addProperty("type", type);
        c.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        c.addProperty("expiredTime", System.currentTimeMillis() + validMillis);
        smsByToken.put(str(c, "token"), c);
        lastSms.put(mobile, c);
        return c.deepCopy();
    }

    /** The SMS code issued under token, or null. */
    synchronized JsonObject smsCode(String token) {
        return token == null ? null : smsByToken.get(token);
    }

    synchronized void useSmsCode(String token) {
        smsByToken.remove(token);
    }

    synchronized JsonObject lastSmsCode(String mobile) {
        JsonObject c = lastSms.get(mobile);
        return c == null ? null : c.deepCopy();
    }

    /** Makes and keeps an image code for the event and device. */
    synchronized String newImageCode(String event, String device) {
        String code = digits(4);
        imageCodes.put(event + "|" + device, code);
        JsonObject c = new JsonObject();
        c.addProperty("event", event);
        c.addProperty("code", code);
        lastImage.put(event, c);
        return code;
    }

    /** Checks, and uses up, the image code shown to the device for the event. */
    synchronized boolean checkImageCode(String event, String device, String code) {
        String kept = imageCodes.remove(event + "|" + device);
        return kept != null && kept.equalsIgnoreCase(code);
    }

    synchronized JsonObject lastImageCode(String event) {
        JsonObject c = lastImage.get(event);
        return c == null ? null : c.deepCopy();
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

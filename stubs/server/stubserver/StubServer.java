// Stand-in for the app's server (the real one cannot be had): a small HTTP server on the JDK's
// HttpServer that answers the app's IServerApi calls from in-memory state seeded from
// stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Entry points: {@link #main} serves on the port given as the first argument (README command);
 * {@link #start} serves on a port (0: a free one) for tests and the start command.
 * Answers use the app's envelopes: {r, m, d} (BaseObjectBean), {r, m, c, dl} (BaseListBean),
 * {r, m, c, dl, s} (BaseMixedBean); r 1 is success, anything else an error code with message m.
 */
public class StubServer {

    /** The seed file, read by path: tests and runs have the project root as working directory. */
    public static final String SEED = "stubs/server/seed.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An answer other than JSON: its HTTP status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        /** A refusal with a plain-text message, as a server other than the app's answers one. */
        static Reply refuse(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One endpoint: method, path pattern ({name} matches one segment), and its work. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final Store store;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        AccountRoutes.register(this);
        StartRoutes.register(this);
        MarketRoutes.register(this);
        InvestRoutes.register(this);
        ServiceRoutes.register(this);
        MoneyRoutes.register(this);
        LoginSdkRoutes.register(this);
        HoldingsRoutes.register(this);
        ToolRoutes.register(this);
        route("GET", "stub/codes", this::codes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("[stub] serving on " + server.baseUrl());
    }

    /** Starts serving on the loopback address at port (0: a free port); see {@link #port()}. */
    public static StubServer start(int port) throws IOException {
        Store store = Store.load(Paths.get(SEED));
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, store);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to store as the app's host setting (mm_host), with its trailing slash. */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        String[] segs = path.split("/");
        String body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        try {
            Call call = null;
            Handler handler = null;
            for (Route route : routes) {
                Map<String, String> vars = match(route, ex.getRequestMethod(), segs);
                if (vars != null) {
                    call = new Call(this, ex, vars);
                    handler = route.handler;
                    break;
                }
            }
            if (handler == null) {
                status = 404;
                body = GSON.toJson(error(-404, "no such endpoint"));
            } else {
                Object answer = handler.handle(call);
                if (answer instanceof Reply) {
                    Reply reply = (Reply) answer;
                    status = reply.status;
                    type = reply.type;
                    bytes = reply.bytes;
                    body = type.startsWith("text/") ? new String(bytes, StandardCharsets.UTF_8)
                            : "(" + bytes.length + " bytes of " + type + ")";
                } else {
                    body = answer instanceof String ? (String) answer : GSON.toJson(answer);
                    if (answer instanceof JsonObject && isExpired((JsonObject) answer) && call.header("Authorization") == null) {
                        // no session was sent at all: the user is asked to log in, not told it expired
                        body = GSON.toJson(error(AccountRoutes.LOGIN_NEEDED, "请先登录"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(error(-500, String.valueOf(e.getMessage())));
            type = "application/json; charset=utf-8";
            bytes = null;
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " "
                + (body.length() > 160 ? body.substring(0, 160) + "..." : body));
        if (bytes == null) bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isExpired(JsonObject answer) {
        return answer.has("r") && answer.get("r").getAsInt() == AccountRoutes.SESSION_EXPIRED && !answer.has("d");
    }

    private static Map<String, String> match(Route route, String method, String[] segs) {
        if (!route.method.equals(method) || route.parts.length != segs.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < segs.length; i++) {
            String p = route.parts[i];
            String s = decode(segs[i]);
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), s);
            } else if (!p.equals(s)) {
                return null;
            }
        }
        return vars;
    }

    /** The stand-in's own endpoint: the last SMS code sent to ?mobile=, or image code of ?event=. */
    private Object codes(Call call) {
        String mobile = call.query("mobile");
        JsonObject out = mobile != null ? store.lastSmsCode(mobile)
                : store.lastImageCode(call.query("event") == null ? "login" : call.query("event"));
        return out == null ? new JsonObject() : out;
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- envelopes ----

    static JsonObject ok(Object d) {
        JsonObject o = envelope(1, "");
        o.add("d", d == null ? JsonNull.INSTANCE : GSON.toJsonTree(d));
        return o;
    }

    static JsonObject list(List<? extends JsonElement> items, int count) {
        JsonObject o = envelope(1, "");
        o.addProperty("c", count);
        o.add("dl", GSON.toJsonTree(items));
        return o;
    }

    static JsonObject error(int code, String message) {
        return envelope(code, message);
    }

    private static JsonObject envelope(int r, String m) {
        JsonObject o = new JsonObject();
        o.addProperty("r", r);
        o.addProperty("m", m);
        return o;
    }

    /** One request: path variables, query, headers, JSON body, and the logged-in user if any. */
    static final class Call {
        final StubServer server;
        final HttpExchange ex;
        final Map<String, String> vars;
        private final Map<String, String> query = new LinkedHashMap<>();
        private String body;

        Call(StubServer server, HttpExchange ex, Map<String, String> vars) {
            this.server = server;
            this.ex = ex;
            this.vars = vars;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) parseForm(raw, query);
        }

        String var(String name) {
            return vars.get(name);
        }

        /** A query parameter; a bare name (?temp) gives "". */
        String query(String name) {
            return query.get(name);
        }

        int queryInt(String name, int fallback) {
            String v = query.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String body() throws IOException {
            if (body == null) {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
            return body;
        }

        JsonObject json() throws IOException {
            String b = body();
            return b.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(b).getAsJsonObject();
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() throws IOException {
            Map<String, String> out = new LinkedHashMap<>();
            parseForm(body(), out);
            return out;
        }

        /** The user whose token the app sends as Authorization (RetrofitUtils' header map). */
        JsonObject user() {
            return server.store.userByToken(header("Authorization"));
        }

        private static void parseForm(String raw, Map<String, String> out) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                out.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                        eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }
}

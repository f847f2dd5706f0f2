// Stand-in for the servers of the app's tools, which cannot be had: the tracker's collector
// (TrackerServerApi.report), the lasso server (LassoServerApi), the monitoring tool's JIRA server
// (its ApiService) and the image upload host (IUploadServerApi.uploadImgs), answered from the stored tracker events, lasso pages and
// buttons, JIRA projects, users and bugs, and uploaded images.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ToolRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The stored contents that GET stub/tools/{key} shows (the stand-in's own look-up, as stub/codes). */
    private static final List<String> SHOWN = Arrays.asList("trackerEvents", "lassoButtons", "jiraBugs", "images");

    /** A refusal of the JIRA server: its message goes back as plain text with status 400. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private ToolRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "stub/tools/{key}", c -> SHOWN.contains(c.var("key")) ? ok(st.items(c.var("key"))) : ok(null));

        // A kept image at its address.
        s.route("GET", "files/{id}/{name}", c -> {
            for (JsonObject image : st.items("images")) {
                if (str(image, "id").equals(c.var("id"))) {
                    return new StubServer.Reply(200, str(image, "contentType"), Base64.getDecoder().decode(str(image, "data")));
                }
            }
            return StubServer.Reply.refuse(404, "no such file");
        });

        // ---- tracker ----

        // Form vid, branch and logs (a JSON array of events): each event is stored with the
        // visitor and branch it came with; a body that is no event array fails (the rows stay).
        s.route("POST", "receive_data/v1/action/UtmCustomAction", c -> {
            Map<String, String> form = c.form();
            JsonArray events = JsonParser.parseString(form.get("logs")).getAsJsonArray();
            synchronized (st) {
                for (JsonElement e : events) {
                    JsonObject event = e.getAsJsonObject();
                    event.addProperty("vid", form.get("vid"));
                    if (!event.has("branch")) event.addProperty("branch", form.get("branch"));
                    st.append("trackerEvents", event);
                }
            }
            return ok(events.size());
        });

        // ---- lasso (BaseBean {data, code, message}; code 0 is success) ----

        s.route("POST", "api/page/selectPageInfo", c -> {
            JsonObject q = c.json();
            return lasso(find(st, "lassoPages", q, "sitecode", "pagecode"));
        });
        s.route("POST", "api/page/save", c -> save(st, "lassoPages", c.json(), "sitecode", "pagecode"));
        s.route("POST", "api/page/update", c -> update(st, "lassoPages", c.json(), "pagename"));
        // ChartData list: the element's clicks among the stored tracker events (event.click of the
        // site, whose path, and content when asked, match), counted per day, oldest first.
        s.route("POST", "api/page/selectDataView", c -> {
            JsonObject q = c.json();
            Map<String, Integer> days = new TreeMap<>();
            for (JsonObject e : st.items("trackerEvents")) {
                JsonObject extra = e.has("extra") ? e.getAsJsonObject("extra") : new JsonObject();
                String utm = str(e, "utm") == null ? "" : str(e, "utm");
                if ("event.click".equals(str(e, "key")) && utm.substring(utm.lastIndexOf('.') + 1).equals(str(q, "sitecode"))
                        && str(extra, "path") != null && str(extra, "path").equals(str(q, "path"))
                        && (str(q, "content") == null || str(q, "content").equals(str(extra, "content")))) {
                    String day = DAY.format(Instant.ofEpochMilli(e.get("time").getAsLong()).atOffset(ZoneOffset.ofHours(8)));
                    days.merge(day, 1, Integer::sum);
                }
            }
            JsonArray points = new JsonArray();
            for (Map.Entry<String, Integer> d : days.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("quanxuan_num", d.getValue());
                p.addProperty("cjsj_date", d.getKey());
                points.add(p);
            }
            return lasso(points);
        });
        s.route("POST", "api/button/selectButtonInfo", c -> {
            JsonObject q = c.json();
            return lasso(find(st, "lassoButtons", q, "sitecode", "pagecode", "buttoncode"));
        });
        s.route("POST", "api/button/save", c -> save(st, "lassoButtons", c.json(), "sitecode", "pagecode", "buttoncode"));
        s.route("POST", "api/button/update", c -> update(st, "lassoButtons", c.json(), "buttonname", "content"));

        // ---- monitoring tool's JIRA server (plain-text answers where the tool reads a String) ----

        // LoginResponse: the developers of the test project.
        jira(s, "checkJiraNumber", c -> {
            JsonObject project = project(st, str(c.json(), "jiraNumber"));
            JsonObject b = new JsonObject();
            b.add("developers", project.get("developers"));
            return b;
        });
        jira(s, "checkUser", c -> {
            JsonObject user = jiraUser(st, str(c.json(), "userEmail"));
            if (user == null) throw new Refused("JIRA用户不存在");
            return str(user, "displayName");
        });
        // The screenshot is kept; the answer is its address.
        jira(s, "uploadImage", c -> {
            List<Part> parts = parts(c);
            if (parts.isEmpty()) throw new Refused("没有图片");
            return keep(st, c, parts.get(0));
        });
        // The bug is kept under the next key of the project's space: reporter a JIRA user, assignee a
        // developer of the project, attachments images kept here.
        jira(s, "commitBug", c -> {
            JsonObject vo = c.json();
            JsonObject project = project(st, str(vo, "jiraMasterNumber"));
            JsonObject bug = vo.getAsJsonObject("jiraTestBug");
            if (bug == null || isEmpty(str(bug, "summary")) || isEmpty(str(bug, "description"))) {
                throw new Refused("概要和描述不能为空");
            }
            if (jiraUser(st, email(bug, "reporter")) == null) throw new Refused("报告人不是JIRA用户");
            if (!contains(project.getAsJsonArray("developers"), email(bug, "assignee"))) {
                throw new Refused("经办人不是该项目的开发人员");
            }
            JsonArray attachments = bug.has("attachmentUrlList") && bug.get("attachmentUrlList").isJsonArray()
                    ? bug.getAsJsonArray("attachmentUrlList") : new JsonArray();
            synchronized (st) {
                for (JsonElement url : attachments) {
                    if (!contains(st.array("images"), "url", url.getAsString())) throw new Refused("附件不存在: " + url.getAsString());
                }
                String space = str(project, "key").substring(0, str(project, "key").lastIndexOf('-') + 1);
                int last = Integer.parseInt(str(project, "key").substring(space.length()));
                for (JsonElement e : st.array("jiraBugs")) {
                    String key = str(e.getAsJsonObject(), "key");
                    if (key.startsWith(space)) last = Math.max(last, Integer.parseInt(key.substring(space.length())));
                }
                JsonObject kept = bug.deepCopy();
                kept.addProperty("key", space + (last + 1));
                kept.addProperty("master", str(project, "key"));
                kept.add("attachmentUrlList", attachments);
                st.append("jiraBugs", kept);
                return str(kept, "key");
            }
        });

        // ---- image upload host ----

        // Every file part is kept; the answer lists their addresses in the order sent.
        s.route("POST", "api/file/batchUploadImage", c -> {
            List<String> urls = new ArrayList<>();
            for (Part p : parts(c)) {
                if (p.fileName != null) urls.add(keep(st, c, p));
            }
            return urls.isEmpty() ? StubServer.error(-1, "没有图片") : ok(urls);
        });
    }

    // ---- lasso records ----

    private static JsonObject lasso(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("code", 0);
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject lassoError(String message) {
        JsonObject o = lasso(null);
        o.addProperty("code", 1);
        o.addProperty("message", message);
        return o;
    }

    /** The stored record whose key fields equal the query's (a missing field matches a missing one). */
    private static JsonObject find(Store st, String key, JsonObject q, String... fields) {
        for (JsonObject r : st.items(key)) {
            boolean same = true;
            for (String f : fields) same &= String.valueOf(str(r, f)).equals(String.valueOf(str(q, f)));
            if (same) return r;
        }
        return null;
    }

    /** Stores a new record (none with the same key fields yet) under a new id, which it answers. */
    private static JsonObject save(Store st, String key, JsonObject record, String... fields) {
        synchronized (st) {
            if (find(st, key, record, fields) != null) return lassoError("记录已存在");
            JsonObject kept = record.deepCopy();
            kept.addProperty("id", String.valueOf(st.array(key).size() + 1));
            st.append(key, kept);
            return lasso(kept.get("id"));
        }
    }

    /** Changes the named fields of the stored record with the request's id. */
    private static JsonObject update(Store st, String key, JsonObject record, String... fields) {
        synchronized (st) {
            for (JsonElement e : st.array(key)) {
                JsonObject kept = e.getAsJsonObject();
                if (String.valueOf(str(kept, "id")).equals(str(record, "id"))) {
                    for (String f : fields) {
                        if (record.has(f)) kept.add(f, record.get(f));
                    }
                    return lasso(kept.get("id"));
                }
            }
            return lassoError("记录不存在");
        }
    }

    // ---- JIRA ----

    private static JsonObject project(Store st, String key) {
        for (JsonObject p : st.items("jiraProjects")) {
            if (str(p, "key").equals(key)) return p;
        }
        throw new Refused("测试项目" + key + "不存在");
    }

    private static JsonObject jiraUser(Store st, String email) {
        for (JsonObject u : st.items("jiraUsers")) {
            if (str(u, "userEmail").equalsIgnoreCase(String.valueOf(email))) return u;
        }
        return null;
    }

    private static String email(JsonObject bug, String role) {
        return bug.has(role) && bug.get(role).isJsonObject() ? str(bug.getAsJsonObject(role), "userEmail") : null;
    }

    private static boolean contains(JsonArray developers, String email) {
        return email != null && contains(developers, "userEmail", email);
    }

    private static boolean contains(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), field))) return true;
        }
        return false;
    }

    /** A JIRA endpoint: a refusal answers its message with status 400. */
    private static void jira(StubServer s, String path, StubServer.Handler work) {
        s.route("POST", "jira/" + path, c -> {
            try {
                return work.handle(c);
            } catch (Refused e) {
                return StubServer.Reply.refuse(400, e.getMessage());
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- images ----

    /** Keeps an uploaded image and answers the address it is kept under. */
    private static String keep(Store st, StubServer.Call c, Part p) {
        synchronized (st) {
            String id = String.valueOf(st.array("images").size() + 1);
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("name", p.fileName == null ? p.name : p.fileName);
            image.addProperty("contentType", p.contentType);
            image.addProperty("size", p.data.length);
            image.addProperty("url", c.server.baseUrl() + "files/" + id + "/" + str(image, "name"));
            image.addProperty("data", Base64.getEncoder().encodeToString(p.data));
            st.append("images", image);
            return str(image, "url");
        }
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of the request's multipart body (read as bytes, so files keep their content). */
    private static List<Part> parts(StubServer.Call c) throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = c.header("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !m.find()) return parts;
        byte[] body = readAll(c.ex.getRequestBody());
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(line);
                    Matcher f = FILE_NAME.matcher(line);
                    p.name = n.find() ? n.group(1) : null;
                    p.fileName = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

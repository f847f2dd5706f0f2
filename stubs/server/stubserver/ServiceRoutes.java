// Stand-in for the app's server: the message centre (jobs.md job 34), the customer-service
// questions and AI answers (job 35), the exclusive advisor (job 36), the help centre (job 37) and
// the borrower evaluations (job 38), answered from the stored messages, questions, advisors and
// evaluations.
package stubserver;

import static stubserver.AccountRoutes.expired;
import static stubserver.AccountRoutes.owner;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class ServiceRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ServiceRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        AtomicInteger records = new AtomicInteger(1000);

        // ---- message centre ----

        // MessageSummaryBean: per category the newest message and its time; the user's own
        // messages (and their unread count) only for the logged-in user named by ?uid.
        s.route("GET", "api/v2/user/messages/index", c -> {
            JsonObject u = c.user();
            boolean own = u != null && str(u, "uid").equals(c.query("uid"));
            JsonObject b = new JsonObject();
            b.add("system", summary(messages(st, "system", null)));
            b.add("user", summary(own ? messages(st, "user", str(u, "uid")) : new ArrayList<>()));
            b.add("activity", summary(messages(st, "activity", null)));
            b.add("news", summary(messages(st, "news", null)));
            return ok(b);
        });
        s.route("GET", "api/v2/system/messages", c -> page(messages(st, "system", null), c));
        s.route("GET", "api/v2/system/news", c -> page(messages(st, "news", null), c));
        s.route("GET", "api/v2/system/activities", c -> page(messages(st, "activity", null), c));
        // MessageStatusBean: the user's repayment notice setting (notices on, in real time, until
        // the user saves another).
        s.route("GET", "api/v2/user/messages/{uid}/repayNotifyConfig", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject b = new JsonObject();
            synchronized (st) {
                JsonObject kept = u.getAsJsonObject("notifyConfig");
                b.addProperty("disableAll", kept != null && kept.get("disableAll").getAsBoolean());
                b.addProperty("notifyStyle", kept == null ? 1 : kept.get("notifyStyle").getAsInt());
            }
            b.addProperty("id", 1);
            b.addProperty("uid", Integer.parseInt(str(u, "uid")));
            return ok(b);
        });
        s.route("POST", "api/v2/user/messages/{uid}/saveRepayNotifyConfig", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            JsonObject kept = new JsonObject();
            kept.addProperty("disableAll", body.get("disableAll").getAsBoolean());
            kept.addProperty("notifyStyle", body.get("notifyStyle").getAsInt());
            synchronized (st) {
                u.add("notifyConfig", kept);
            }
            return ok(null);
        });
        s.route("GET", "api/v2/user/messages/{uid}", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : page(messages(st, "user", str(u, "uid")), c);
        });

        // ---- customer service ----

        s.route("GET", "weiso/so/v1/actions", c -> ok(st.items("quickQuestions")));
        // GuessQuestionTypeBean list: the question modules, by weight.
        s.route("GET", "weiso/so/v1/module/_query", c -> {
            List<JsonObject> modules = st.items("faqModules");
            modules.sort(Comparator.comparingInt((JsonObject m) -> m.get("wight").getAsInt()).reversed());
            return ok(modules);
        });
        // GuessQuestionBean of ?id.
        s.route("GET", "weiso/so/v1/module/detail", c -> {
            for (JsonObject q : questions(st)) {
                if (q.get("id").getAsString().equals(c.query("id"))) return ok(q);
            }
            return ok(null);
        });
        // AnswerBean: a question matching ?quiz gives its answer (mode "0"), several give their
        // questions as candidates (mode "1"), none gives the stored fallback (mode "-1").
        s.route("GET", "weiso/so/v1/unit/conversation", c -> {
            String quiz = c.query("quiz") == null ? "" : c.query("quiz").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : questions(st)) {
                if (str(q, "question").equals(quiz)) {
                    found.clear();
                    found.add(q);
                    break;
                }
                if (!quiz.isEmpty() && str(q, "question").contains(quiz)) found.add(q);
            }
            JsonObject b = new JsonObject();
            b.addProperty("recordId", records.incrementAndGet());
            JsonArray candidates = new JsonArray();
            if (found.size() == 1) {
                b.addProperty("mode", "0");
                b.addProperty("say", str(found.get(0), "answer"));
            } else if (found.size() > 1) {
                b.addProperty("mode", "1");
                b.addProperty("say", "");
                for (JsonObject q : found) candidates.add(str(q, "question"));
            } else {
                b.addProperty("mode", "-1");
                b.addProperty("say", str(st.object("serviceTexts"), "aiFallback"));
            }
            b.add("candidates", candidates);
            return ok(b);
        });

        // ---- exclusive advisor ----

        // ExclusiveInterestBean: the logged-in user's advisor.
        s.route("GET", "api/v2/v3/crm/investment/advisor/query", c -> {
            JsonObject u = c.user();
            return u == null ? expired() : ok(u.get("advisor"));
        });

        // ---- borrower evaluations ----

        // EvaluationInfoBean lists of ?modelType, newest first, ?pageNum (from 0) of ?pageSize.
        s.route("POST", "api/v2/mbbs/app/comment/appgetCommentList", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : st.items("evaluations")) {
                if (e.get("modelType").getAsString().equals(c.query("modelType"))) items.add(e);
            }
            items.sort(Comparator.comparing((JsonObject e) -> str(e, "createTime")).reversed());
            int size = Math.max(1, c.queryInt("pageSize", 15));
            int from = Math.max(0, c.queryInt("pageNum", 0)) * size;
            return ok(from >= items.size() ? new ArrayList<>()
                    : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        });

        // ---- help centre ----

        s.route("GET", "api/v2/cms/front/all/wd_qa/query_qa_type_app", c -> ok(st.items("helpTypes")));
    }

    /** The stored messages of a category (of one user for "user"), newest first. */
    private static List<JsonObject> messages(Store st, String category, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.items("messages")) {
            if (category.equals(str(m, "category")) && (uid == null || uid.equals(str(m, "uid")))) out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
        return out;
    }

    /** MessageSummaryBean.InfoBean of a category's messages, newest first. */
    private static JsonObject summary(List<JsonObject> messages) {
        JsonObject b = new JsonObject();
        int unread = 0;
        for (JsonObject m : messages) if ("1".equals(str(m, "messageStatus"))) unread++;
        b.addProperty("count", unread);
        if (messages.isEmpty()) {
            b.addProperty("createdTime", "");
            b.addProperty("newest", "");
            b.addProperty("latestMsgTime", 0);
        } else {
            JsonObject newest = messages.get(0);
            b.addProperty("createdTime", str(newest, "createTime"));
            b.addProperty("newest", str(newest, "title"));
            b.addProperty("latestMsgTime", LocalDateTime.parse(str(newest, "createTime"), TIME)
                    .toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
        }
        return b;
    }

    /** Every stored question of every module. */
    private static List<JsonObject> questions(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.items("faqModules")) {
            for (int i = 0; i < m.getAsJsonArray("detailList").size(); i++) {
                out.add(m.getAsJsonArray("detailList").get(i).getAsJsonObject());
            }
        }
        return out;
    }

    /** ?page (from 1) of 10 items, with the count of all. */
    private static JsonObject page(List<JsonObject> items, StubServer.Call c) {
        int from = (Math.max(1, c.queryInt("page", 1)) - 1) * 10;
        List<JsonObject> part = from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + 10)));
        return list(part, items.size());
    }
}

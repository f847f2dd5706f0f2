// Stand-in for the app's server: the message centre, the customer-service questions, AI answers
// and their records, the exclusive advisor, its stars and bookings, the help centre and feedback
// and the borrower evaluations, answered from the stored messages, questions, advisors and
// evaluations.
package stubserver;

import static stubserver.AccountRoutes.expired;
import static stubserver.AccountRoutes.owner;
import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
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
            b.addProperty("recordId", record(st, "unit", records.incrementAndGet(), c));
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
        // The hot-issue module: its stored questions, in its order.
        s.route("GET", "weiso/so/v1/module/hotIssue/_query", c -> {
            JsonObject hot = st.object("hotIssue");
            JsonArray detail = new JsonArray();
            for (JsonElement id : hot.getAsJsonArray("questionIds")) {
                for (JsonObject q : questions(st)) {
                    if (q.get("id").equals(id)) detail.add(q);
                }
            }
            hot.remove("questionIds");
            hot.add("detailList", detail);
            return ok(hot);
        });
        // A record of a question opened from the guessed ones (?quizId), for its helpful vote.
        s.route("GET", "weiso/so/v1/record/configAdd", c -> {
            for (JsonObject q : questions(st)) {
                if (q.get("id").getAsString().equals(c.query("quizId"))) {
                    return ok(record(st, "config", records.incrementAndGet(), c));
                }
            }
            return error(-1, "问题不存在");
        });
        // ?solve 1 (helpful) or 2 (not) kept once on the record of a guessed question or an AI answer.
        s.route("GET", "weiso/so/v1/record/configSolved", c -> solve(st, "config", c));
        s.route("GET", "weiso/so/v1/record/unitSolved", c -> solve(st, "unit", c));
        // The AI answer after which the user asked for a human agent.
        s.route("GET", "weiso/so/v1/record/artificial", c -> {
            synchronized (st) {
                JsonObject r = find(st.array("serviceRecords"), "unit", c.query("recordId"));
                if (r == null) return error(-1, "记录不存在");
                r.addProperty("artificial", true);
            }
            return ok(null);
        });

        // ---- exclusive advisor ----

        // ExclusiveInterestBean: the logged-in user's advisor.
        s.route("GET", "api/v2/v3/crm/investment/advisor/query", c -> {
            JsonObject u = c.user();
            return u == null ? expired() : ok(u.get("advisor"));
        });
        // The user's stars (1 to 5) for the advisor: kept as the advisor's last star, once.
        s.route("POST", "api/v2/v3/crm/investment/advisor/advisorStar/add", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject body = c.json();
            int star = body.has("star") ? body.get("star").getAsInt() : 0;
            synchronized (st) {
                JsonObject advisor = u.getAsJsonObject("advisor");
                if (advisor == null || !str(advisor, "advisorId").equals(str(body, "advisorId"))) {
                    return error(-1, "顾问不存在");
                }
                if (!advisor.get("canLighten").getAsBoolean()) return error(-1, "您已为顾问亮过星");
                if (star < 1 || star > 5) return error(-1, "请选择1至5颗星");
                advisor.addProperty("lastStar", star);
                advisor.addProperty("canLighten", false);
                JsonObject kept = new JsonObject();
                kept.addProperty("uid", str(u, "uid"));
                kept.addProperty("advisorId", str(advisor, "advisorId"));
                kept.addProperty("star", star);
                kept.addProperty("time", LocalDateTime.now().format(TIME));
                st.array("advisorStars").add(kept);
            }
            return ok("");
        });
        // BookingDateLimitBean: the days a call can be booked for, from the stored offset and length.
        s.route("POST", "api/v2/v3/crm/investment/advisor/mobileAppointment/limitTime", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("startTime", bookingDay(st, 0).toString());
            b.addProperty("endTime", bookingDay(st, st.object("advisorBooking").get("days").getAsInt()).toString());
            return ok(b);
        });
        // A call booked with the user's advisor on a bookable day, in a time slot (its index), to a
        // mobile number; answers the booking's number.
        s.route("POST", "api/v2/v3/crm/investment/advisor/mobileAppointment/add", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject body = c.json();
            JsonObject conf = st.object("advisorBooking");
            JsonArray times = conf.getAsJsonArray("times");
            LocalDate day;
            int slot;
            try {
                day = LocalDate.parse(str(body, "appointDay"));
                slot = Integer.parseInt(str(body, "appointTime"));
            } catch (RuntimeException e) {
                return error(-1, "请选择预约日期和时段");
            }
            if (day.isBefore(bookingDay(st, 0)) || !day.isBefore(bookingDay(st, conf.get("days").getAsInt()))) {
                return error(-1, "该日期不可预约");
            }
            if (slot < 0 || slot >= times.size()) return error(-1, "请选择预约时段");
            String mobile = str(body, "mobile") == null ? "" : str(body, "mobile");
            if (!mobile.matches("1\\d{10}")) return error(-1, "请填写正确的手机号");
            JsonObject booking = new JsonObject();
            synchronized (st) {
                JsonObject advisor = u.getAsJsonObject("advisor");
                if (advisor == null) return error(-1, "您暂无专属顾问");
                JsonArray all = st.array("advisorBookings");
                booking.addProperty("bookingNo", "B" + (1001 + all.size()));
                booking.addProperty("uid", str(u, "uid"));
                booking.addProperty("advisorId", str(advisor, "advisorId"));
                booking.addProperty("appointDay", day.toString());
                booking.addProperty("appointTime", times.get(slot).getAsString());
                booking.addProperty("mobile", mobile);
                booking.addProperty("content", str(body, "content") == null ? "" : str(body, "content"));
                booking.addProperty("createTime", LocalDateTime.now().format(TIME));
                all.add(booking);
            }
            return ok(str(booking, "bookingNo"));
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
        // A feedback of 10 to 300 characters with its contact, kept with the user (none for a guest).
        s.route("POST", "api/v2/feedBack", c -> {
            JsonObject body = c.json();
            String content = str(body, "feedBackContent") == null ? "" : str(body, "feedBackContent").trim();
            if (content.length() < 10 || content.length() > 300) return error(-1, "问题描述需10至300字");
            JsonObject u = c.user();
            JsonObject kept = new JsonObject();
            synchronized (st) {
                JsonArray all = st.array("feedbacks");
                kept.addProperty("no", "F" + (1001 + all.size()));
                kept.addProperty("uid", u == null ? "" : str(u, "uid"));
                kept.addProperty("contactInfo", str(body, "contactInfo") == null ? "" : str(body, "contactInfo"));
                kept.addProperty("content", content);
                kept.addProperty("time", LocalDateTime.now().format(TIME));
                all.add(kept);
            }
            return ok(str(kept, "no"));
        });
    }

    /** Keeps a customer-service record of a kind (unit: an AI answer, config: a guessed question). */
    private static int record(Store st, String kind, int id, StubServer.Call c) {
        JsonObject u = c.user();
        JsonObject r = new JsonObject();
        r.addProperty("recordId", id);
        r.addProperty("kind", kind);
        r.addProperty("uid", u == null ? "" : str(u, "uid"));
        r.addProperty("quiz", c.query("quiz") != null ? c.query("quiz") : c.query("quizId"));
        r.addProperty("solve", 0);
        r.addProperty("artificial", false);
        synchronized (st) {
            st.array("serviceRecords").add(r);
        }
        return id;
    }

    /** The stored record of a kind with the id, or null; callers hold the store's lock. */
    private static JsonObject find(JsonArray records, String kind, String id) {
        for (int i = 0; i < records.size(); i++) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (kind.equals(str(r, "kind")) && str(r, "recordId").equals(id)) return r;
        }
        return null;
    }

    /** Keeps ?solve (1 helpful, 2 not) on the record ?recordId of a kind, once. */
    private static JsonObject solve(Store st, String kind, StubServer.Call c) {
        int solve = c.queryInt("solve", 0);
        if (solve != 1 && solve != 2) return error(-1, "评价无效");
        synchronized (st) {
            JsonObject r = find(st.array("serviceRecords"), kind, c.query("recordId"));
            if (r == null) return error(-1, "记录不存在");
            if (r.get("solve").getAsInt() != 0) return error(-1, "您已评价过");
            r.addProperty("solve", solve);
        }
        return ok(null);
    }

    /** The first bookable day (today plus the stored offset) plus days. */
    private static LocalDate bookingDay(Store st, int days) {
        return LocalDate.now().plusDays(st.object("advisorBooking").get("firstDayOffset").getAsInt() + days);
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

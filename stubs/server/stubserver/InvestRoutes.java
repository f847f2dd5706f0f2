// Stand-in for the app's server: the borrower evaluations written, liked and replied to, the
// X-plan service and smart-service offers and the assets matched to them, the lend protocol
// choice and the order and success dialog after a purchase and the auto and lazy tender settings,
// worked on the stored goods, orders, evaluations and users.
package stubserver;

import static stubserver.AccountRoutes.expired;
import static stubserver.AccountRoutes.owner;
import static stubserver.MarketRoutes.days;
import static stubserver.MarketRoutes.isNewerGoods;
import static stubserver.MarketRoutes.onSale;
import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class InvestRoutes {

    /** The most likes one user gives one evaluation (EvaluationInfoBean.MAX_THUMB_NUMBER). */
    private static final int MAX_LIKES = 20;

    private InvestRoutes() {
    }

    static void register(StubServer s) {
        registerEvaluations(s);
        registerOffers(s);
        registerAfterPurchase(s);
        registerAutoTender(s);
    }

    // ---- borrower evaluations (appgetCommentList is ServiceRoutes') ----

    private static void registerEvaluations(StubServer s) {
        Store st = s.store;

        // EvaluationInfoBean list: the popular evaluations of ?modelType, most liked first,
        // ?pageNum (from 0) of ?pageSize.
        s.route("POST", "api/v2/mbbs/app/comment/appcommentByType", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : st.items("evaluations")) {
                if (e.get("modelType").getAsString().equals(c.query("modelType"))) items.add(shown(e));
            }
            items.sort(Comparator.comparingInt((JsonObject e) -> e.get("favourCount").getAsInt())
                    .thenComparing(e -> str(e, "createTime")).reversed());
            return ok(pageFrom0(items, c.queryInt("pageNum", 0), c.queryInt("pageSize", 15)));
        });

        s.route("GET", "api/v2/mbbs/app/comment/accumulatedComment",
                c -> ok(String.valueOf(st.items("evaluations").size())));

        // EvaluationWelfareBean: the rewards for evaluating, each used up after its times a day.
        s.route("GET", "api/v2/mbbs/app/comment/appgetFudouExpirenceConfig", c -> {
            JsonObject b = st.object("evaluationWelfare");
            JsonObject u = c.user();
            int today = 0;
            for (JsonObject e : st.items("evaluations")) if (u != null && ownToday(e, u)) today++;
            b.addProperty("fudoulimit", today >= b.get("everyDayFudouTimes").getAsInt());
            b.addProperty("explimit", today >= b.get("ereryDayExpirenceTimes").getAsInt());
            return ok(b);
        });

        // CommonEvaluationBean list: the stored pick-list texts of ?modelType.
        s.route("GET", "api/v2/mbbs/app/comment/appqkMsgslist", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject q : st.items("commonEvaluations")) {
                if (q.get("modelType").getAsString().equals(c.query("modelType"))) items.add(q);
            }
            return ok(pageFrom0(items, c.queryInt("pageNum", 0), c.queryInt("pageSize", 4)));
        });

        // A new evaluation of the logged-in user: a star from 1 to 5, written text of 10 to 50
        // characters (or a pick-list text), one a day for each kind, one for each repayment (?code).
        s.route("GET", "api/v2/mbbs/app/comment/appaddCommentByUser", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            String content = c.query("content") == null ? "" : c.query("content").trim();
            String code = c.query("code") == null ? "" : c.query("code");
            int star = c.queryInt("star", 0);
            String picked = c.query("quickMsgId");
            JsonObject common = picked == null || picked.isEmpty() ? null
                    : StartRoutes.first(st.items("commonEvaluations"), "id", picked);
            if (star < 1 || star > 5) return error(-1, "请选择评分");
            if (common == null && (content.length() < 10 || content.length() > 50)) {
                return error(-1, "输入的内容需在10-50字之间哦~");
            }
            synchronized (st) {
                for (JsonElement el : st.array("evaluations")) {
                    JsonObject e = el.getAsJsonObject();
                    if (!isOwn(e, u)) continue;
                    if (!code.isEmpty() && code.equals(str(e, "code"))) return error(-1, "该笔回款已评价");
                    if (code.isEmpty() && ownToday(e, u) && e.get("modelType").getAsString().equals(c.query("modelType"))) {
                        return error(-1, "今日已评价");
                    }
                }
                JsonObject e = author(u, "E");
                e.addProperty("modelType", c.queryInt("modelType", 3));
                e.addProperty("star", star);
                e.addProperty("content", common == null ? content : str(common, "content"));
                e.addProperty("code", code);
                e.add("replies", new JsonArray());
                st.append("evaluations", e);
            }
            return ok(null);
        });

        // EvaluationInfoBean: the logged-in user's evaluation of ?modelType written today, or null
        // (also for a guest, who has written none: the projects tab asks at every start).
        s.route("GET", "api/v2/mbbs/app/comment/getTodayUserAppaddComments", c -> {
            JsonObject u = c.user();
            if (u == null) return ok(null);
            for (JsonObject e : st.items("evaluations")) {
                if (ownToday(e, u) && e.get("modelType").getAsString().equals(c.query("modelType"))) return ok(shown(e));
            }
            return ok(null);
        });

        // The logged-in user's evaluations of the repayment ?code.
        s.route("GET", "api/v2/mbbs/app/comment/appreturnMoney", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : st.items("evaluations")) {
                if (isOwn(e, u) && c.query("code") != null && c.query("code").equals(str(e, "code"))) out.add(shown(e));
            }
            return ok(out);
        });

        // A like of evaluation ?id, or of its reply ?atId; each user gives one at most 20.
        s.route("GET", "api/v2/mbbs/app/comment/appgiveALike", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                JsonObject e = storedEvaluation(st, c.query("id"));
                String atId = c.query("atId");
                JsonObject liked = e == null || atId == null || atId.isEmpty() ? e
                        : first(e.getAsJsonArray("replies"), atId);
                if (liked == null) return error(-1, "评价不存在");
                if (!liked.has("likes")) liked.add("likes", new JsonObject());
                JsonObject likes = liked.getAsJsonObject("likes");
                int mine = likes.has(str(u, "uid")) ? likes.get(str(u, "uid")).getAsInt() : 0;
                if (mine >= MAX_LIKES) return error(-1, "点赞次数已达上限");
                likes.addProperty(str(u, "uid"), mine + 1);
                liked.addProperty("favourCount", liked.get("favourCount").getAsInt() + 1);
                if (liked != e) showReplies(e);
            }
            return ok(null);
        });

        // EvaluationInfoBean: the logged-in user's reply to evaluation ?id, or to its reply ?atId;
        // the evaluation then shows its newest reply and the count of all.
        s.route("GET", "api/v2/mbbs/app/comment/appaddCommentReplyByUser", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            String content = c.query("content") == null ? "" : c.query("content").trim();
            if (content.isEmpty()) return error(-1, "请输入回复内容");
            synchronized (st) {
                JsonObject e = storedEvaluation(st, c.query("id"));
                if (e == null) return error(-1, "评价不存在");
                if (!e.has("replies")) e.add("replies", new JsonArray());
                String atId = c.query("atId");
                JsonObject to = atId == null || atId.isEmpty() ? null : first(e.getAsJsonArray("replies"), atId);
                JsonObject r = author(u, "R");
                r.addProperty("star", 0);
                r.addProperty("content", content);
                r.addProperty("atName", to == null ? "" : str(to, "name"));
                e.getAsJsonArray("replies").add(r);
                showReplies(e);
                return ok(r);
            }
        });

        // EvaluationInfoBean list: ?pageNum (from 0) of ?pageSize of the replies to evaluation ?id,
        // newest first, without the one already shown (?ccid).
        s.route("POST", "api/v2/mbbs/app/comment/appgetCommentReplyList", c -> {
            JsonObject e = null;
            for (JsonObject x : st.items("evaluations")) if (str(x, "id").equals(c.query("id"))) e = x;
            if (e == null) return error(-1, "评价不存在");
            List<JsonObject> out = new ArrayList<>();
            JsonArray replies = e.has("replies") ? e.getAsJsonArray("replies") : new JsonArray();
            for (int i = replies.size() - 1; i >= 0; i--) {
                JsonObject r = replies.get(i).getAsJsonObject();
                if (!str(r, "id").equals(c.query("ccid"))) out.add(shown(r));
            }
            return ok(pageFrom0(out, c.queryInt("pageNum", 0), c.queryInt("pageSize", 5)));
        });
    }

    /** A new evaluation or reply of the user, as the list beans show its writer. */
    private static JsonObject author(JsonObject u, String prefix) {
        JsonObject community = u.getAsJsonObject("community");
        JsonObject e = new JsonObject();
        e.addProperty("uid", Integer.parseInt(str(u, "uid")));
        e.addProperty("id", prefix + System.currentTimeMillis() + Store.digits(3));
        e.addProperty("headImg", str(u, "headPhoto") == null ? "" : str(u, "headPhoto"));
        e.addProperty("jumpUserHomePage", "");
        e.addProperty("name", str(community, "nickName"));
        e.addProperty("province", "");
        e.addProperty("favourCount", 0);
        e.addProperty("pointNum", 0);
        JsonObject none = new JsonObject();
        none.addProperty("count", 0);
        none.add("data", new JsonArray());
        e.add("contentReplyRespPageVO", none);
        e.addProperty("sourceType", 1);
        e.addProperty("atName", "");
        e.addProperty("level", str(community, "levelDesc"));
        e.addProperty("levelColor", "");
        e.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return e;
    }

    /** Sets what an evaluation's list row shows of its replies: the newest and the count of all. */
    private static void showReplies(JsonObject e) {
        JsonArray replies = e.getAsJsonArray("replies");
        JsonObject vo = new JsonObject();
        vo.addProperty("count", replies.size());
        JsonArray data = new JsonArray();
        if (replies.size() > 0) data.add(shown(replies.get(replies.size() - 1).getAsJsonObject()));
        vo.add("data", data);
        e.add("contentReplyRespPageVO", vo);
    }

    /** An evaluation or reply as answered: without the stand-in's own bookkeeping. */
    private static JsonObject shown(JsonObject e) {
        JsonObject b = e.deepCopy();
        b.remove("likes");
        b.remove("replies");
        return b;
    }

    private static JsonObject storedEvaluation(Store st, String id) {
        return first(st.array("evaluations"), id);
    }

    private static JsonObject first(JsonArray items, String id) {
        for (JsonElement el : items) {
            if (str(el.getAsJsonObject(), "id").equals(id)) return el.getAsJsonObject();
        }
        return null;
    }

    private static boolean isOwn(JsonObject e, JsonObject u) {
        return e.get("uid").getAsString().equals(str(u, "uid"));
    }

    private static boolean ownToday(JsonObject e, JsonObject u) {
        return isOwn(e, u) && str(e, "createTime").startsWith(LocalDate.now().toString());
    }

    private static List<JsonObject> pageFrom0(List<JsonObject> items, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(1, size))));
    }

    // ---- X-plan service and smart-service offers, matched assets ----

    private static void registerOffers(StubServer s) {
        Store st = s.store;

        // XplanGoodsBean list: one X-plan goods for each term in months (the one on sale if any),
        // shortest first; c is the term shown first, the shortest on sale.
        StubServer.Handler xplanService = c -> {
            Map<Integer, JsonObject> byMonth = new LinkedHashMap<>();
            List<JsonObject> goods = MarketRoutes.goodsOfType(st, "XPLAN");
            goods.sort(Comparator.comparingInt(MarketRoutes::days));
            for (JsonObject g : goods) {
                if (!"MONTH".equals(str(g, "durationTimeUnit"))) continue;
                JsonObject kept = byMonth.get(g.get("duration").getAsInt());
                if (kept == null || (onSale(g) && !onSale(kept))) byMonth.put(g.get("duration").getAsInt(), g);
            }
            List<JsonObject> out = new ArrayList<>();
            int first = 0;
            for (JsonObject g : byMonth.values()) {
                if (first == 0 && onSale(g)) first = g.get("duration").getAsInt();
                JsonObject b = new JsonObject();
                b.addProperty("bizCategoryCode", 3);
                for (String k : new String[]{"duration", "annualizedRate", "baseRate", "additionRate",
                        "minLimitAmount", "maxLimitAmount", "markRuleValue"}) {
                    b.add(k, g.get(k));
                }
                b.addProperty("durationTimeUnit", str(g, "durationTimeUnit"));
                b.addProperty("amout", g.get("goodsShare").getAsDouble());
                b.addProperty("remainAmount", left(g));
                b.addProperty("addRateLabel", "");
                b.addProperty("addRateUrl", "");
                b.add("activityLabel", g.get("activityTags"));
                b.addProperty("secLevelDesc", "");
                b.addProperty("needShowTimerGoods", false);
                b.addProperty("timerGoodsCountdown", 0);
                b.addProperty("showTimerGoodsDesc", "");
                out.add(b);
            }
            return list(out, first);
        };
        s.route("GET", "api/v2/market/goods/xplan/reformNew", xplanService);
        s.route("GET", "api/v2/market/goods/xplan/reform", xplanService);

        // XplanServiceBean: the X-plan goods of a term in months, as its buy screen shows it.
        s.route("GET", "api/v2/market/goods/xplan/reform/{month}", c -> {
            JsonObject g = MarketRoutes.xplanOfMonth(st, c.var("month"));
            if (g == null) return error(-1, "项目不存在");
            JsonObject b = new JsonObject();
            b.addProperty("bizCategoryCode", "XPLAN");
            for (String k : new String[]{"annualizedRate", "baseRate", "additionRate", "minLimitAmount",
                    "maxLimitAmount", "duration", "durationTimeUnit"}) {
                b.add(k, g.get(k));
            }
            b.addProperty("amount", g.get("goodsShare").getAsDouble());
            b.addProperty("remainAmount", left(g));
            b.addProperty("secLevelDesc", "");
            b.addProperty("showTimerGoodsDesc", "");
            b.addProperty("needShowTimerGoods", false);
            b.addProperty("timerGoodsCountdown", 0);
            return ok(b);
        });

        // SmartServiceGoodsBean: the goods of a kind (?goodsType) and term (?period ?periodUnit)
        // on offer, newcomer goods for ?goodsCategory 4, the one on sale if any.
        s.route("GET", "api/v2/v3/goods/onSell/list", c -> {
            JsonObject pick = null;
            for (JsonObject g : MarketRoutes.goodsOfType(st, c.query("goodsType"))) {
                if (!g.get("duration").getAsString().equals(c.query("period"))
                        || !str(g, "durationTimeUnit").equals(c.query("periodUnit"))
                        || ("4".equals(c.query("goodsCategory")) && !isNewerGoods(g))) continue;
                if (pick == null || (onSale(g) && !onSale(pick))) pick = g;
            }
            return pick == null ? error(-1, "该期限暂无在售服务") : ok(smartGoods(st, pick));
        });

        s.route("GET", "api/v2/v3/goods/onSell/goods", c -> {
            JsonObject g = MarketRoutes.findGoods(st, c.query("goodsNo"));
            return g == null ? error(-1, "项目不存在") : ok(smartGoods(st, g));
        });

        // SmartServiceLendTimeBean: the terms of the X-plan goods and asset packets on sale,
        // shortest first; the three shortest of each kind are the recommended ones.
        s.route("GET", "api/v2/v3/goods/onSell/goodsServerPeriods", c -> {
            JsonObject b = new JsonObject();
            for (String type : new String[]{"XPLAN", "PACKAGE"}) {
                List<JsonObject> goods = MarketRoutes.goodsOfType(st, type);
                goods.sort(Comparator.comparingInt(MarketRoutes::days));
                JsonArray recommend = new JsonArray();
                JsonArray others = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (JsonObject g : goods) {
                    String term = g.get("duration").getAsString() + str(g, "durationTimeUnit");
                    if (!onSale(g) || seen.contains(term)) continue;
                    seen.add(term);
                    JsonObject p = new JsonObject();
                    p.addProperty("period", g.get("duration").getAsInt());
                    p.addProperty("periodUnit", str(g, "durationTimeUnit"));
                    p.addProperty("iconUrl", str(g, "iconUrl"));
                    p.addProperty("isSelected", false);
                    (recommend.size() < 3 ? recommend : others).add(p);
                }
                String prefix = "XPLAN".equals(type) ? "xplan" : "package";
                b.add(prefix + "Recommend", recommend);
                b.add(prefix + "Others", others);
            }
            return ok(b);
        });

        // SmartServiceLendTimeBean.MaxRateBean: the highest rate on sale of a kind and term.
        s.route("GET", "api/v2/v3/goods/onSell/goodsMaxRate", c -> {
            JsonObject best = null;
            for (JsonObject g : MarketRoutes.goodsOfType(st, c.query("goodsType"))) {
                if (!onSale(g) || !g.get("duration").getAsString().equals(c.query("period"))
                        || !str(g, "durationTimeUnit").equals(c.query("periodUnit"))) continue;
                if (best == null || g.get("annualizedRate").getAsDouble() > best.get("annualizedRate").getAsDouble()) best = g;
            }
            if (best == null) return error(-1, "该期限暂无在售服务");
            JsonObject b = new JsonObject();
            b.addProperty("goodsCategory", isNewerGoods(best) ? "4" : "1");
            b.addProperty("goodsType", str(best, "goodsType"));
            b.addProperty("period", best.get("duration").getAsInt());
            b.addProperty("periodUnit", str(best, "durationTimeUnit"));
            b.addProperty("rate", best.get("annualizedRate").getAsString());
            return ok(b);
        });

        // SmartServiceCouponsBean list: the logged-in user's unused coupons (as stored by the
        // coupons part, read by the app's coupon beans' names) that a purchase of ?goodsNo can use.
        s.route("GET", "api/v2/v3/goods/onSell/getCoupons", c -> {
            JsonObject u = c.user();
            JsonObject g = MarketRoutes.findGoods(st, c.query("goodsNo"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject kept : st.items("coupons")) {
                if (u == null || g == null || !str(u, "uid").equals(str(kept, "uid")) || "RECEIVABLE".equals(str(kept, "status"))
                        || kept.has("valueAdded") && kept.get("valueAdded").getAsBoolean()
                        || !Arrays.asList("RED_PACKET", "INTEREST_COUPON").contains(str(kept, "kind"))) continue;
                JsonObject k = HoldingsRoutes.couponBean(kept);
                if (num(k, "status") != 0) continue;
                if (num(k, "leastDuration") > days(g)) continue;
                boolean interest = k.has("rate");
                JsonObject b = new JsonObject();
                b.addProperty("giftId", str(k, "giftId"));
                b.addProperty("giftName", str(k, "giftName"));
                b.addProperty("couponType", interest ? "INTEREST_COUPON" : "RED_PACKET");
                b.addProperty("minAmount", num(k, interest ? "minAmountLimit" : "leastAmount"));
                b.addProperty("maxAmount", num(k, interest ? "maxAmountLimit" : "mostAmount"));
                b.addProperty("conformityAmount", num(k, interest ? "rate" : "amount"));
                b.addProperty("pastDueTime", str(k, "expiredTime"));
                b.addProperty("pastDayNumber", num(k, "expireDays"));
                b.addProperty("canDebtSwap", k.has("untransferable") && k.get("untransferable").getAsBoolean() ? "0" : "1");
                b.addProperty("maxRatio", num(k, "maxRatio"));
                out.add(b);
            }
            return list(out, out.size());
        });

        // XplanMatchBean list: the assets matched to asset packets of a term (?period, ?unit DAY or
        // 0, MONTH or 1) and repayment style (?rs), ?page (from 1) of ?size.
        s.route("GET", "api/v2/asset/matching", c -> {
            String unit = "0".equals(c.query("unit")) || "DAY".equals(c.query("unit")) ? "DAY" : "MONTH";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.items("matchedAssets")) {
                if ("PACKAGE".equals(str(a, "goodsType")) && str(a, "period").equals(c.query("period"))
                        && unit.equals(str(a, "periodUnit")) && str(a, "repaymentStyle").equals(c.query("rs"))) out.add(a);
            }
            return list(MarketRoutes.page(out, c), out.size());
        });

        // XplanMatchBean list: the assets matched to the X-plan goods, ?page (from 1) of ?size.
        s.route("GET", "api/v2/biddings/xplan/continue", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.items("matchedAssets")) if ("XPLAN".equals(str(a, "goodsType"))) out.add(a);
            return list(MarketRoutes.page(out, c), out.size());
        });

        // SmartServiceMatchingProjectBean list: for each goods of ?goodsType on sale, its matched
        // assets by kind (its code), with their number and percent share of the matched amount.
        s.route("GET", "api/v2/v3/goods/assets/match/info", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : MarketRoutes.goodsOfType(st, c.query("goodsType"))) {
                if (!onSale(g)) continue;
                Map<String, double[]> kinds = new LinkedHashMap<>();
                double total = 0;
                for (JsonObject a : st.items("matchedAssets")) {
                    if (!str(a, "goodsNo").equals(str(g, "goodsNo"))) continue;
                    double share = Double.parseDouble(str(a, "holdShare"));
                    double[] k = kinds.computeIfAbsent(str(a, "assetType"), x -> new double[2]);
                    k[0]++;
                    k[1] += share;
                    total += share;
                }
                if (kinds.isEmpty()) continue;
                JsonArray items = new JsonArray();
                for (Map.Entry<String, double[]> k : kinds.entrySet()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("assetType", k.getKey());
                    i.addProperty("title", k.getKey());
                    i.addProperty("matchNum", (int) k.getValue()[0]);
                    i.addProperty("matchPercent", String.format("%.2f", k.getValue()[1] * 100 / total));
                    items.add(i);
                }
                JsonObject b = new JsonObject();
                b.addProperty("goodsNo", str(g, "goodsNo"));
                b.addProperty("title", str(g, "goodsName"));
                b.add("assetsItems", items);
                out.add(b);
            }
            return list(out, out.size());
        });
    }

    /** SmartServiceGoodsBean of a stored goods: rates as percent strings, the share sold. */
    private static JsonObject smartGoods(Store st, JsonObject g) {
        double share = g.get("goodsShare").getAsDouble();
        double left = left(g);
        JsonObject b = new JsonObject();
        for (String k : new String[]{"goodsNo", "goodsName", "goodsType", "status", "durationTimeUnit",
                "repaymentStyleCode", "repaymentStyleStr"}) {
            b.addProperty(k, str(g, k));
        }
        b.addProperty("duration", g.get("duration").getAsInt());
        b.addProperty("baseRate", g.get("baseRate").getAsString());
        b.addProperty("additionRate", g.get("additionRate").getAsString());
        b.addProperty("vipAddRate", "0");
        b.addProperty("nextStageVipAddRate", "0");
        b.addProperty("vipRateMessage", "");
        b.addProperty("nextVipRateMessage", "");
        b.addProperty("totalRate", g.get("annualizedRate").getAsString());
        b.addProperty("category", isNewerGoods(g) ? "4" : "1");
        b.addProperty("amount", share);
        b.addProperty("remainAmount", left);
        b.addProperty("soldAmount", share - left);
        b.addProperty("soldRate", share == 0 ? 1 : (share - left) / share);
        b.addProperty("minLimitAmount", g.get("minLimitAmount").getAsDouble());
        b.addProperty("maxLimitAmount", g.get("maxLimitAmount").getAsDouble());
        b.addProperty("newAmount", str(g, "newUserRemainAmount"));
        b.addProperty("addRateUrl", "");
        b.add("icon", new JsonArray());
        b.add("activityLabel", g.get("activityTags"));
        String type = str(g, "goodsType");
        b.addProperty("raiseTime", str(st.object("goodsConfig"),
                "salePeriodDesc4" + type.charAt(0) + type.substring(1).toLowerCase()));
        b.addProperty("timerGoodsCountdown", 0);
        b.addProperty("showTimerGoodsDesc", "");
        return b;
    }

    private static double left(JsonObject g) {
        return g.get("residualShare").getAsDouble();
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    // ---- the lend protocol, after a purchase ----

    private static void registerAfterPurchase(StubServer s) {
        Store st = s.store;

        // LendGuideBean: whether the user signs the lend protocol by default (roleSign), and
        // whether the buy screens still ask (needRemindRoleSign) because the user never chose.
        s.route("GET", "api/v2/agreements/sign/role/lend/query", c -> {
            JsonObject u = queryOwner(c);
            if (u == null) return expired();
            JsonObject b = new JsonObject();
            b.addProperty("roleSign", u.has("lendRoleSign") && u.get("lendRoleSign").getAsBoolean());
            b.addProperty("needRemindRoleSign", !u.has("lendRoleSign"));
            return ok(b);
        });
        s.route("POST", "api/v2/agreements/sign/role/lend", c -> lendRoleSign(st, c, true));
        s.route("POST", "api/v2/agreements/unSign/role/lend", c -> lendRoleSign(st, c, false));

        // OrderDetailBean of one of the logged-in user's orders: its kind, rate and days to
        // repayment, and whether it was the user's first or second purchase.
        s.route("GET", "api/v2/v3/trans/record/goods/gio/{orderNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> own = new ArrayList<>();
            JsonObject order = null;
            for (JsonObject o : st.items("orders")) {
                if (!str(u, "uid").equals(str(o, "uid"))) continue;
                own.add(o);
                if (str(o, "orderNo").equals(c.var("orderNo"))) order = o;
            }
            if (order == null) return error(-1, "订单不存在");
            own.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")));
            int nth = own.indexOf(order) + 1;
            LocalDate bought = LocalDate.parse(str(order, "createTime").substring(0, 10));
            int period = order.get("period").getAsInt();
            LocalDate due = "MONTH".equals(str(order, "periodUnit")) ? bought.plusMonths(period) : bought.plusDays(period);
            JsonObject b = new JsonObject();
            b.addProperty("lendSusType", nth == 1 ? "FIRST_LEND_SUS" : nth == 2 ? "SECOND_LEND_SUS" : "OTHER_LEND_SUS");
            b.addProperty("goodsType", str(order, "goodsType"));
            b.addProperty("totalDays", ChronoUnit.DAYS.between(LocalDate.now(), due));
            b.addProperty("totalRate", str(order, "rate"));
            b.addProperty("firstLendFromRegisterDays", 0);
            b.addProperty("secondLendFromRecoverDays", 0);
            return ok(b);
        });

        // InvestSucessBean: the stored dialog for the largest tier the amount (?tenderAmount)
        // reaches; a share reward carries a red packet number kept for the logged-in user.
        s.route("GET", "api/v2/cms/front/app/tender_out/query_detail", c -> {
            double amount = c.query("tenderAmount") == null ? 0 : Double.parseDouble(c.query("tenderAmount"));
            JsonObject pick = null;
            for (JsonObject d : st.items("investSuccessDialogs")) {
                double min = d.get("minAmount").getAsDouble();
                if (amount >= min && (pick == null || min > pick.get("minAmount").getAsDouble())) pick = d;
            }
            JsonObject b = pick == null ? new JsonObject() : pick;
            JsonObject u = c.user();
            if (pick != null && pick.get("redPacket").getAsBoolean() && u != null) {
                String id = UUID.randomUUID().toString();
                synchronized (st) {
                    if (!u.has("shareRedpackets")) u.add("shareRedpackets", new JsonObject());
                    u.getAsJsonObject("shareRedpackets").addProperty(id, false);
                }
                b.addProperty("redPacketId", id);
            } else {
                b.addProperty("redPacketId", "");
            }
            b.remove("minAmount");
            b.remove("redPacket");
            return ok(b);
        });

        // The share reward of a success dialog: its red packet number, sent once.
        s.route("POST", "api/v2/user/gifts/motocraft/redpacket/{uid}/sendRedpacket", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            String id = str(c.json(), "redpacketUUID");
            synchronized (st) {
                JsonObject kept = u.getAsJsonObject("shareRedpackets");
                if (kept == null || id == null || !kept.has(id)) return error(-1, "红包不存在");
                if (kept.get(id).getAsBoolean()) return error(-1, "红包已发放");
                kept.addProperty(id, true);
            }
            return ok(null);
        });
    }

    private static Object lendRoleSign(Store st, StubServer.Call c, boolean sign) {
        JsonObject u = queryOwner(c);
        if (u == null) return expired();
        synchronized (st) {
            u.addProperty("lendRoleSign", sign);
        }
        return ok(sign ? "已默认同意" : "已取消默认同意");
    }

    /** The logged-in user when ?uid names that user. */
    private static JsonObject queryOwner(StubServer.Call c) {
        JsonObject u = c.user();
        return u != null && str(u, "uid").equals(c.query("uid")) ? u : null;
    }

    // ---- auto and lazy tender ----

    private static void registerAutoTender(StubServer s) {
        Store st = s.store;

        s.route("GET", "api/v2/user/settings/auto-tender/{uid}", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(autoTender(st, u));
        });

        // The auto tender setting (AutoTenderBean.ConfigRequestBody: saved and opened) or its
        // switch (SwitchRequestBody); opening or saving needs the pay password.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/autoTender", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            boolean open = body.get("open").getAsBoolean();
            boolean config = body.has("minAmount");
            JsonObject rules = st.object("autoTenderRules");
            String problem = open ? payPasswordProblem(st, u, str(body, "password")) : null;
            if (problem == null && config) {
                int min = body.get("minAmount").getAsInt();
                int max = body.get("maxAmount").getAsInt();
                int monthMin = body.get("timeLimitMonthMin").getAsInt();
                int monthMax = body.get("timeLimitMonthMax").getAsInt();
                if (min < rules.get("minLimitAmount").getAsInt() || min % 100 != 0) {
                    problem = "最低投标金额须为不低于" + rules.get("minLimitAmount").getAsInt() + "的100的整数倍";
                } else if (max != 0 && (max < min || max > rules.get("maxAmount").getAsInt())) {
                    problem = "最高投标金额不可低于最低投标金额，不可高于100万";
                } else if (monthMin < 0 || monthMax > 36 || (monthMax != 0 && monthMin > monthMax)) {
                    problem = "投标最低期限必须小于最高期限";
                }
            }
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                JsonObject kept = tenderOf(st, "autoTenders", u);
                boolean was = kept.get("enabled").getAsBoolean();
                if (config) {
                    for (String k : new String[]{"timeLimitMonthMin", "timeLimitMonthMax", "minAmount", "maxAmount"}) {
                        kept.add(k, body.get(k));
                    }
                    kept.add("useRedPacket", body.get("isUseRedPacket"));
                }
                kept.addProperty("enabled", open);
                if (open && !was) kept.addProperty("rank", nextRank(st, "autoTenders"));
                u.getAsJsonObject("account").addProperty("autoTenderOpened", open);
                log(st, u, config ? "修改自动投标设置" : open ? "开启自动投标" : "关闭自动投标", kept, "AUTO");
            }
            return ok(autoTender(st, u));
        });

        // AutoTenderRecordBean list: the logged-in user's auto tender changes, newest first,
        // ?pageNo (from 1) of ?pageSize.
        s.route("GET", "api/v2/user/auto-tender/modifyLog", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject l : st.items("autoTenderLogs")) if (str(u, "uid").equals(str(l, "uid"))) own.add(l);
            own.sort(Comparator.comparing((JsonObject l) -> str(l, "gmtCreated")).reversed());
            int size = Math.max(1, c.queryInt("pageSize", 20));
            return list(pageFrom0(own, c.queryInt("pageNo", 1) - 1, size), own.size());
        });

        // LazyTenderBean.ResponseBody of the user, the expected yield being the rates on sale.
        s.route("GET", "api/v2/user/auto-tender/lazy/{uid}", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(lazyTender(st, u));
        });

        // The lazy tender setting (LazyTenderBean.ConfigRequestBody: saved and opened) or its
        // switch; opening with a setting needs the pay password.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/lazyAutoTender", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            boolean open = body.get("open").getAsBoolean();
            boolean config = body.has("maxPeriod");
            String problem = open && config ? payPasswordProblem(st, u, str(body, "password")) : null;
            if (problem == null && config) {
                int minPeriod = body.get("minPeriod").getAsInt();
                int maxPeriod = body.get("maxPeriod").getAsInt();
                if (minPeriod < 0 || (maxPeriod != 0 && minPeriod > maxPeriod)) problem = "投标最低期限必须小于最高期限";
                else if (body.get("minResidualAmount").getAsDouble() < 0) problem = "保留金额不能小于0";
            }
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                JsonObject kept = tenderOf(st, "lazyTenders", u);
                if (config) {
                    kept.add("minPeriod", body.get("minPeriod"));
                    kept.add("maxPeriod", body.get("maxPeriod"));
                    kept.addProperty("preserveAmount", body.get("minResidualAmount").getAsInt());
                    kept.add("isUseRedPacket", body.get("isUseRedPacket"));
                    kept.add("isInvestWyr", body.get("isInvestWry"));
                }
                if (open && !kept.get("enabled").getAsBoolean()) kept.addProperty("rank", nextRank(st, "lazyTenders"));
                kept.addProperty("enabled", open);
                log(st, u, config ? "修改懒人投标设置" : open ? "开启懒人投标" : "关闭懒人投标", kept, "LAZY");
            }
            return ok(lazyTender(st, u));
        });

        // AutoTenderToBeReceivedBean list (dl, c) and the auto tender state (s): the user's coming
        // repayment days (principal and interest of the held orders falling due that day), each
        // telling whether an auto tender is set for it; ?page (from 1) of ?size.
        s.route("GET", "api/v2/user/autoTender/receivable/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            Map<LocalDate, Double> due = new java.util.TreeMap<>();
            for (JsonObject o : st.items("orders")) {
                if (!str(u, "uid").equals(str(o, "uid")) || !"HOLDING".equals(str(o, "status"))) continue;
                LocalDate bought = LocalDate.parse(str(o, "createTime").substring(0, 10));
                int period = o.get("period").getAsInt();
                LocalDate day = "MONTH".equals(str(o, "periodUnit")) ? bought.plusMonths(period) : bought.plusDays(period);
                if (!day.isAfter(LocalDate.now())) continue;
                double amount = o.get("amount").getAsDouble();
                due.merge(day, amount + amount * o.get("rate").getAsDouble() / 100
                        * ChronoUnit.DAYS.between(bought, day) / 365, Double::sum);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<LocalDate, Double> d : due.entrySet()) {
                JsonObject set = receivableTender(st, u, d.getKey().toString());
                JsonObject b = new JsonObject();
                b.addProperty("amt", String.format("%.2f", d.getValue()));
                b.addProperty("dateStr", d.getKey().toString());
                b.addProperty("remainDays", ChronoUnit.DAYS.between(LocalDate.now(), d.getKey()));
                b.addProperty("setted", set != null && set.get("enabled").getAsBoolean());
                out.add(b);
            }
            JsonObject o = list(MarketRoutes.page(out, c), out.size());
            o.addProperty("s", autoTender(st, u).get("enabled").getAsBoolean() ? "已开启" : "未开启");
            return o;
        });

        // AutoTenderDetailBean of a repayment day: the setting kept for it, else the user's auto
        // tender setting (not yet on for that day).
        s.route("GET", "api/v2/user/autoTender/receivable/{uid}/{date}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject kept = receivableTender(st, u, c.var("date"));
            if (kept != null) {
                kept.remove("uid");
                return ok(kept);
            }
            JsonObject a = autoTender(st, u);
            JsonObject b = new JsonObject();
            b.addProperty("enabled", false);
            b.addProperty("maxAmount", a.get("maxAmount").getAsString());
            b.addProperty("minAmount", a.get("minAmount").getAsString());
            b.addProperty("tenderDate", c.var("date"));
            b.add("timeLimitMonthMax", a.get("timeLimitMonthMax"));
            b.add("timeLimitMonthMin", a.get("timeLimitMonthMin"));
            b.add("useRedPacket", a.get("useRedPacket"));
            return ok(b);
        });

        // Keeps the auto tender of a repayment day (AutoTenderDetailBean); turning it on needs the
        // pay password.
        s.route("POST", "api/v2/user/autoTender/receivable/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            boolean on = body.get("enabled").getAsBoolean();
            String problem = on ? payPasswordProblem(st, u, str(body, "password")) : null;
            if (problem == null && str(body, "tenderDate") == null) problem = "请选择回款日";
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                JsonArray all = st.array("receivableTenders");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject t = all.get(i).getAsJsonObject();
                    if (str(u, "uid").equals(str(t, "uid")) && str(body, "tenderDate").equals(str(t, "tenderDate"))) all.remove(i);
                }
                body.remove("password");
                body.addProperty("uid", str(u, "uid"));
                all.add(body);
                JsonObject l = new JsonObject();
                l.addProperty("enabled", on);
                l.add("useRedPacket", body.get("useRedPacket"));
                l.add("minAmount", body.get("minAmount"));
                l.add("maxAmount", body.get("maxAmount"));
                l.add("repayTenderDate", body.get("tenderDate"));
                log(st, u, on ? "设置回款日自动投标" : "关闭回款日自动投标", l, "RECEIVABLE");
            }
            return ok(true);
        });
    }

    /** AutoTenderBean.ResponseBody of the user's stored setting, with the queue of opened ones. */
    private static JsonObject autoTender(Store st, JsonObject u) {
        JsonObject rules = st.object("autoTenderRules");
        JsonObject kept = null;
        int opened = 0;
        for (JsonObject t : st.items("autoTenders")) {
            if (t.get("enabled").getAsBoolean()) opened++;
            if (str(u, "uid").equals(str(t, "uid"))) kept = t;
        }
        if (kept == null) kept = defaultTender(rules);
        int before = rules.get("queueBefore").getAsInt();
        JsonObject b = new JsonObject();
        b.add("enabled", kept.get("enabled"));
        b.addProperty("totalRankPerson", before + opened);
        b.addProperty("currentRank", before + (kept.has("rank") ? kept.get("rank").getAsInt() : 0));
        b.addProperty("validRankPersons", before + opened);
        b.addProperty("validRank", before + (kept.has("rank") ? kept.get("rank").getAsInt() : 0));
        for (String k : new String[]{"timeLimitMonthMax", "timeLimitMonthMin", "minAmount", "maxAmount", "useRedPacket"}) {
            b.add(k, kept.get(k));
        }
        JsonObject rates = new JsonObject();
        MarketRoutes.rateRange(st, "BIDDING", "bid", rates);
        b.addProperty("interestRateLimitMin", Double.parseDouble(str(rates, "bidMin")));
        b.addProperty("interestRateLimitMax", Double.parseDouble(str(rates, "bidMax")));
        b.add("minLimitAmount", rules.get("minLimitAmount"));
        return b;
    }

    private static JsonObject lazyTender(Store st, JsonObject u) {
        JsonObject kept = null;
        int opened = 0;
        for (JsonObject t : st.items("lazyTenders")) {
            if (t.get("enabled").getAsBoolean()) opened++;
            if (str(u, "uid").equals(str(t, "uid"))) kept = t;
        }
        JsonObject rates = new JsonObject();
        MarketRoutes.rateRange(st, "XPLAN", "x", rates);
        JsonObject b = new JsonObject();
        b.addProperty("uid", str(u, "uid"));
        b.addProperty("isOpen", kept != null && kept.get("enabled").getAsBoolean());
        b.addProperty("minPeriod", kept == null || !kept.has("minPeriod") ? 0 : kept.get("minPeriod").getAsInt());
        b.addProperty("maxPeriod", kept == null || !kept.has("maxPeriod") ? 0 : kept.get("maxPeriod").getAsInt());
        b.addProperty("lazyMinAnnualYield", str(rates, "xMin"));
        b.addProperty("lazyMaxAnnualYield", str(rates, "xMax"));
        b.addProperty("isUseRedPacket", kept == null || !kept.has("isUseRedPacket") || kept.get("isUseRedPacket").getAsBoolean());
        b.addProperty("isInvestWyr", kept != null && kept.has("isInvestWyr") && kept.get("isInvestWyr").getAsBoolean());
        b.addProperty("preserveAmount", kept == null || !kept.has("preserveAmount") ? 0 : kept.get("preserveAmount").getAsInt());
        b.addProperty("currentRank", st.object("autoTenderRules").get("queueBefore").getAsInt() + opened);
        return b;
    }

    private static JsonObject defaultTender(JsonObject rules) {
        JsonObject t = new JsonObject();
        t.addProperty("enabled", false);
        t.addProperty("timeLimitMonthMin", 0);
        t.addProperty("timeLimitMonthMax", 0);
        t.add("minAmount", rules.get("minLimitAmount"));
        t.addProperty("maxAmount", 0);
        t.addProperty("useRedPacket", true);
        return t;
    }

    /** The user's stored entry under key (made from the defaults if none); callers hold the lock. */
    private static JsonObject tenderOf(Store st, String key, JsonObject u) {
        for (JsonElement e : st.array(key)) {
            if (str(u, "uid").equals(str(e.getAsJsonObject(), "uid"))) return e.getAsJsonObject();
        }
        JsonObject t = defaultTender(st.object("autoTenderRules"));
        t.addProperty("uid", str(u, "uid"));
        st.array(key).add(t);
        return t;
    }

    private static int nextRank(Store st, String key) {
        int rank = 0;
        for (JsonElement e : st.array(key)) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("rank")) rank = Math.max(rank, t.get("rank").getAsInt());
        }
        return rank + 1;
    }

    private static JsonObject receivableTender(Store st, JsonObject u, String date) {
        for (JsonObject t : st.items("receivableTenders")) {
            if (str(u, "uid").equals(str(t, "uid")) && date.equals(str(t, "tenderDate"))) return t;
        }
        return null;
    }

    /** Appends an AutoTenderRecordBean of a change to the user's tender log. */
    private static void log(Store st, JsonObject u, String type, JsonObject setting, String logType) {
        JsonObject l = new JsonObject();
        l.addProperty("uid", str(u, "uid"));
        l.addProperty("gmtCreated", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        l.addProperty("type", type);
        boolean on = setting.get("enabled").getAsBoolean();
        l.addProperty("openState", on ? "开启" : "关闭");
        boolean red = setting.has("useRedPacket") ? setting.get("useRedPacket").getAsBoolean()
                : !setting.has("isUseRedPacket") || setting.get("isUseRedPacket").getAsBoolean();
        l.addProperty("redpacketState", red ? "开启" : "关闭");
        l.addProperty("minTender", setting.has("minAmount") ? setting.get("minAmount").getAsString() : "");
        l.addProperty("maxTender", setting.has("maxAmount") ? setting.get("maxAmount").getAsString() : "");
        l.addProperty("repayTenderDate", setting.has("repayTenderDate") ? setting.get("repayTenderDate").getAsString() : "");
        l.addProperty("logType", logType);
        st.append("autoTenderLogs", l);
    }

    /**
     * Checks the pay password the app encrypts with the server's key against the user's stored
     * one (payPassword); null when it is right.
     */
    private static String payPasswordProblem(Store st, JsonObject u, String encrypted) {
        String given = encrypted == null || encrypted.isEmpty() ? null : st.crypto.decrypt(encrypted);
        if (given == null || given.isEmpty()) return "请输入交易密码";
        String kept = str(u, "payPassword");
        if (kept == null) return "请先设置交易密码";
        return given.equals(kept) ? null : "交易密码错误";
    }
}

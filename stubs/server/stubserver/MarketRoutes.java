// Stand-in for the app's server: the home page, the project lists, project detail, purchase from
// the balance or through the bank page and smart service and discovery, answered from the stored
// goods, orders, trades, posts and contents.
package stubserver;

import static stubserver.AccountRoutes.expired;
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
import java.util.Comparator;
import java.util.List;

final class MarketRoutes {

    private MarketRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- home page ----
        s.route("GET", "api/v2/index/recommend/banner", c -> {
            List<JsonObject> items = st.items("homeEntries");
            items.sort(Comparator.comparingInt(o -> o.get("pos").getAsInt()));
            return list(items, items.size());
        });
        s.route("GET", "api/v2/system/banners", c -> {
            List<JsonObject> items = st.items("homeBanners");
            return list(items, items.size());
        });
        s.route("GET", "api/v2/strategy/front/app/directedBanner/queryBannerList",
                c -> ok(st.items("directedBanners")));
        s.route("GET", "api/v2/cms/front/app/report_banner/query_index_config",
                c -> ok(st.object("indexReport")));
        s.route("GET", "api/v2/mbbs/app/top_question/query_leader_list",
                c -> ok(st.object("leaderQuestions")));
        s.route("POST", "api/v2/mbbs/achievement/get/allPrize/ForApp", c -> ok(st.items("growthTasks")));
        s.route("GET", "api/v2/ac/noob/getNoobIndexForMobile", c -> ok(st.object("newerTasks")));

        // MessageDetailListBean: the latest urgent notice, if any.
        s.route("GET", "api/v2/system/urgency", c -> {
            List<JsonObject> items = st.items("urgencyNotices");
            items.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
            return ok(items.isEmpty() ? null : items.get(0));
        });

        // PlatformSummaryData: days since the platform opened, and the amount traded.
        s.route("GET", "api/v2/summary", c -> {
            JsonObject p = st.object("platform");
            double sum = p.get("tradedBeforeSeed").getAsDouble();
            for (JsonObject t : st.items("trades")) sum += t.get("amount").getAsDouble();
            JsonObject b = new JsonObject();
            b.addProperty("days", ChronoUnit.DAYS.between(LocalDate.parse(str(p, "openDate")), LocalDate.now()));
            b.addProperty("sum", String.format("%.2f", sum));
            return ok(b);
        });

        // PlatformRealTimeTradingBean: the latest trades of ?type if given (the kind of trade: 1 a purchase).
        s.route("GET", "api/v2/v3/trans/record/goods/realtime", c -> {
            String type = c.query("type");
            List<JsonObject> trades = st.items("trades");
            trades.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : trades) {
                if (type != null && !type.isEmpty() && !type.equals(str(t, "type"))) continue;
                if (out.size() == 20) break;
                String m = str(t, "mobile");
                JsonObject b = new JsonObject();
                b.addProperty("content", m.substring(0, 3) + "****" + m.substring(m.length() - 4)
                        + " 出借 " + str(t, "goodsName") + " "
                        + t.get("amount").getAsBigDecimal().stripTrailingZeros().toPlainString() + "元");
                b.addProperty("memberLevel", t.get("memberLevel").getAsInt());
                out.add(b);
            }
            return list(out, out.size());
        });

        // HomeRecommendProjectBean from the goods chosen for the home page.
        s.route("GET", "api/v2/v3/goods/onSell/recommend", c -> {
            JsonObject u = c.user();
            boolean newcomer = u == null || u.get("newer").getAsBoolean();
            JsonObject pick = null;
            for (JsonObject g : st.items("goods")) {
                if (!bool(g, "homeRecommend") || (isNewerGoods(g) && !newcomer)) continue;
                if (pick == null || (onSale(g) && !onSale(pick))) pick = g;
            }
            if (pick == null) return ok(null);
            JsonObject b = new JsonObject();
            b.addProperty("goodsNo", str(pick, "goodsNo"));
            b.addProperty("goodsType", str(pick, "goodsType"));
            b.addProperty("period", str(pick, "duration"));
            b.addProperty("periodUnit", str(pick, "durationTimeUnit"));
            b.addProperty("rate", str(pick, "annualizedRate"));
            b.addProperty("amount", str(pick, "residualShare"));
            b.addProperty("iconUrl", str(pick, "iconUrl"));
            b.addProperty("serverWord", str(pick, "durationDesc"));
            b.addProperty("newer", isNewerGoods(pick) ? "Y" : "N");
            b.addProperty("serverName", str(pick, "goodsName"));
            b.addProperty("soldOut", onSale(pick) ? "N" : "Y");
            return ok(b);
        });

        // ---- project lists ----

        // NormalBean: on page 1 the recommended goods, then a page of the others.
        s.route("GET", "api/v2/market/goods/list/{goodsType}/conditions", c -> {
            List<JsonObject> all = goods(st, c, c.var("goodsType"), "rateSortAsc");
            List<JsonObject> recommended = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject g : all) (bool(g, "recommended") ? recommended : rest).add(g);
            JsonObject b = new JsonObject();
            b.addProperty("count", rest.size());
            b.add("recommendGoods", StubServer.GSON.toJsonTree(c.queryInt("page", 1) == 1 ? recommended : new ArrayList<>()));
            b.add("goodsList", StubServer.GSON.toJsonTree(page(rest, c)));
            return ok(b);
        });

        // BaseMixedBean: a page of the goods in dl, the activity product in s (counted in c).
        s.route("GET", "api/v2/market/goods/list/{goodsType}", c -> {
            List<JsonObject> all = goods(st, c, c.var("goodsType"), "rateSortAsc");
            JsonObject activity = null;
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject g : all) {
                if (activity == null && bool(g, "activity")) activity = g;
                else rest.add(g);
            }
            JsonObject o = list(page(rest, c), rest.size() + (activity == null ? 0 : 1));
            o.add("s", activity);
            return o;
        });

        s.route("GET", "api/v2/market/goods/transfer/list", c -> {
            List<JsonObject> all = goods(st, c, "TRANSFER", "rateSortAsc");
            JsonObject b = new JsonObject();
            b.addProperty("count", all.size());
            b.add("recommendGoods", new JsonArray());
            b.add("goodsList", StubServer.GSON.toJsonTree(page(all, c)));
            return ok(b);
        });

        s.route("GET", "api/v2/market/goods/config/info", c -> ok(st.object("goodsConfig")));

        // ---- discovery ----

        // DiscoveryBean: the user's community profile (a guest's is blank) and the stored entries.
        s.route("GET", "api/v2/mbbs/discover/my_info", c -> {
            JsonObject b = st.object("discoveryHome");
            JsonObject u = c.user();
            b.add("userInfo", u == null ? st.object("guestCommunity") : u.get("community"));
            return ok(b);
        });
        s.route("GET", "api/v2/mbbs/discover/query_discovery", c -> ok(st.object("discoveryConfig")));
        s.route("GET", "api/v2/ac/discovery/query_discovery", c -> ok(st.object("findData")));
        s.route("GET", "api/v2/mbbs/discover/top_four_topic", c -> {
            List<JsonObject> topics = st.items("topics");
            return ok(topics.subList(0, Math.min(4, topics.size())));
        });
        s.route("GET", "api/v2/mbbs/discover/today_wonderful_list", c -> ok(posts(st,
                Comparator.comparingInt((JsonObject o) -> o.get("readTimes").getAsInt()).reversed())));
        s.route("GET", "api/v2/mbbs/discover/today_latest_list", c -> ok(posts(st,
                Comparator.comparing((JsonObject o) -> str(o, "publishTime")).reversed())));

        // LuckyDrawBean: the rewards the logged-in user has not yet received; receiving one keeps it.
        s.route("GET", "opsmng/front/lend_reward/list", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : st.items("luckyDraws")) {
                if (!u.getAsJsonArray("receivedRewards").contains(r.get("id"))) out.add(r);
            }
            return ok(out);
        });
        s.route("POST", "opsmng/front/lend_reward/receive", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            String id = c.form().get("id");
            JsonObject reward = StartRoutes.first(st.items("luckyDraws"), "id", id);
            if (reward == null) return error(-1, "奖励不存在");
            synchronized (st) {
                JsonArray got = u.getAsJsonArray("receivedRewards");
                if (got.contains(reward.get("id"))) return error(-1, "奖励已领取");
                got.add(reward.get("id"));
            }
            return ok(str(reward, "rewardName"));
        });
        registerInvest(s);
    }

    /** Project detail, purchase and smart-service offers. */
    static void registerInvest(StubServer s) {
        Store st = s.store;

        // XplanListBean: one stored goods, by its goodsId (what the lists pass) or goodsNo; what is
        // left of its share (residualShare) goes down with each purchase.
        s.route("GET", "api/v2/market/goods/{goodsNo}", c -> detail(st, c.var("goodsNo"), null));
        s.route("GET", "api/v2/market/goods/transfer/{goodsNo}", c -> detail(st, c.var("goodsNo"), "TRANSFER"));

        // SmartServiceRecommendBean: the app's three offer slots per kind, the three shortest
        // periods of the stored X-plan goods and of the asset packets (newcomer goods are
        // category 4), each shown by default.
        s.route("GET", "api/v2/v3/goods/onSell/getTopAd", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("stayPosition", 1);
            b.add("xplanAd", topAds(st, "XPLAN"));
            b.add("packageAd", topAds(st, "PACKAGE"));
            return ok(b);
        });

        // The purchase pre-check (PreVerifyBean): the user's own uid, goods on sale, newcomer goods
        // for newcomers only, and a share (when given) within the goods' limits and what remains.
        // The X-plan service's buy screen names no goods (its term is chosen at payment): it is
        // checked for a share above 0.
        s.route("POST", "api/v2/purchase/{uid}/preVerify", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            // the risk rule: a user not yet assessed is sent to the assessment (-70002); goods of a
            // risk level above the user's assessed one are refused, a new assessment offered (-70000)
            JsonObject info = u.getAsJsonObject("info");
            if (!info.get("riskEvaluated").getAsBoolean()) return error(-70002, "您尚未完成风险承受能力评估，请先测评");
            JsonObject goods = findGoods(st, str(body, "goodsId"));
            if (goods != null && goods.has("riskLevel") && goods.get("riskLevel").getAsInt()
                    > (info.has("riskLevel") ? info.get("riskLevel").getAsInt() : 0)) {
                return error(-70000, "该项目风险等级高于您的风险承受能力（" + str(info, "riskEvaluationDesc") + "），请重新评测");
            }
            String share = str(body, "purchaseShare");
            double amount = share == null || share.isEmpty() ? 0 : Double.parseDouble(share);
            String problem = str(body, "goodsId") == null && "XPLAN".equals(str(body, "goodsType"))
                    ? (amount > 0 ? null : "出借金额须大于0")
                    : purchaseProblem(u, findGoods(st, str(body, "goodsId")), amount);
            return problem == null ? ok(null) : error(-1, problem);
        });

        // MyBalanceActBean of the user's stored account.
        s.route("GET", "api/v2/user/accounts/{uid}", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            double balance = u.getAsJsonObject("account").get("balance").getAsDouble();
            JsonObject b = new JsonObject();
            b.addProperty("accountNo", "A" + str(u, "uid"));
            b.addProperty("totalAmount", balance);
            b.addProperty("availableBalance", balance);
            b.addProperty("disabledBalance", 0);
            b.addProperty("balance", balance);
            return ok(b);
        });

        // GoodsPurchaseBean: a purchase paid from the balance (the X-plan service names its term in
        // month instead of a goods); see buy().
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/goodsPurchase", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            Object done = buy(st, u, purchaseGoods(st, body), body.get("purchaseShare").getAsDouble(), 0,
                    body.getAsJsonArray("gifts"));
            JsonObject b = new JsonObject();
            if (done instanceof String) {
                b.addProperty("code", "-1");
                b.addProperty("msg", (String) done);
                return ok(b);
            }
            JsonObject order = (JsonObject) done;
            b.addProperty("orderNo", str(order, "orderNo"));
            b.addProperty("code", "1");
            b.addProperty("msg", "出借成功");
            b.addProperty("effectiveAmonut", order.get("amount").getAsDouble());
            return ok(b);
        });

        // RechargePurchaseBean.Response: a purchase the balance covers only in part. The rest
        // (rechargeAmount) is paid by card on the custodian's page, which can't be had here: the
        // purchase is booked as the page's form is handed out, and the form (postUrl and
        // postParams, what the app posts to that page) carries the order number that the page
        // hands back through deposit.purchaseOrderNoCallback.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/rechargePurchase", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            double recharge = body.get("rechargeAmount").getAsDouble();
            if (recharge <= 0) return error(-1, "充值金额须大于0");
            Object done = buy(st, u, purchaseGoods(st, body), body.get("purchaseShare").getAsDouble(), recharge,
                    body.getAsJsonArray("gifts"));
            if (done instanceof String) return error(-1, (String) done);
            JsonObject order = (JsonObject) done;
            JsonObject b = new JsonObject();
            b.addProperty("postUrl", str(st.object("investBankPage"), "rechargePurchaseUrl"));
            JsonArray params = new JsonArray();
            String[][] fields = {{"orderNo", str(order, "orderNo")}, {"uid", str(u, "uid")},
                    {"goodsNo", str(order, "goodsNo")}, {"purchaseShare", str(order, "amount")},
                    {"rechargeAmount", String.valueOf(recharge)}, {"signature", str(body, "idempotentNo")}};
            for (String[] f : fields) {
                JsonObject p = new JsonObject();
                p.addProperty("key", f[0]);
                p.addProperty("value", f[1]);
                params.add(p);
            }
            b.add("postParams", params);
            return ok(b);
        });

        // BankDepositCheckBean of the logged-in user's depository account (info.depositStatus 0-3:
        // NOT_OPEN, NOT_ACTIVE, NORMAL, VERIFYING; card "02" bound, "00" none), AES-encrypted with
        // the key the app keeps for this session.
        s.route("POST", "api/v2/crypt/bank/deposit/accInf", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject info = u.getAsJsonObject("info");
            JsonObject b = new JsonObject();
            b.addProperty("uid", str(u, "uid"));
            b.addProperty("userName", str(u, "userName"));
            b.addProperty("idCardNo", str(u, "idCardNo"));
            b.addProperty("depositStatus", new String[]{"NOT_OPEN", "NOT_ACTIVE", "NORMAL", "VERIFYING"}
                    [info.get("depositStatus").getAsInt()]);
            b.addProperty("bindCardStatus", info.get("bindCard").getAsBoolean() ? "02" : "00");
            b.addProperty("realAuth", info.get("authenticated").getAsBoolean());
            return ok(Crypto.aesEncrypt(st.cryptKey(c.header("Authorization")), b.toString()));
        });

        // OtherDurationRateBean: the rate range of the X-plan goods and asset packets on sale.
        s.route("GET", "api/v2/v3/goods/onSell/otherRate", c -> {
            JsonObject b = new JsonObject();
            rateRange(st, "XPLAN", "xplanRate", b);
            rateRange(st, "PACKAGE", "packageRate", b);
            return ok(b);
        });
    }

    private static JsonObject detail(Store st, String id, String type) {
        JsonObject g = findGoods(st, id);
        if (g == null || (type != null && !type.equals(str(g, "goodsType")))) return error(-1, "项目不存在");
        g.addProperty("currentSystemTimeMillis", System.currentTimeMillis());
        g.addProperty("isFullProject", !onSale(g));
        return ok(g);
    }

    /**
     * Books a purchase of amount of the goods: the chosen coupons (gifts) are used up, the balance
     * pays what a red packet leaves plus what was recharged for it, and an order and a trade are
     * stored. Gives the order, or the problem to show as a String.
     */
    static Object buy(Store st, JsonObject u, JsonObject g, double amount, double recharged, JsonArray gifts) {
        synchronized (st) {
            JsonObject account = u.getAsJsonObject("account");
            String problem = amount <= 0 ? "出借金额须大于0" : purchaseProblem(u, g, amount);
            double pay = amount;
            if (gifts != null) {
                for (JsonElement gift : gifts) pay -= deduction(st, str(gift.getAsJsonObject(), "giftId"), amount);
            }
            pay = Math.max(0, Math.round(pay * 100) / 100.0);
            double balance = account.get("balance").getAsDouble();
            if (problem == null && pay > balance + recharged + 0.001) problem = "余额不足";
            String couponId = null;
            if (gifts != null) {
                for (JsonElement gift : gifts) {
                    if (problem != null) break;
                    String id = str(gift.getAsJsonObject(), "giftId");
                    problem = HoldingsRoutes.useCoupon(st, u, id, amount);
                    if (couponId == null) couponId = id;
                }
            }
            if (problem != null) return problem;
            account.addProperty("balance", Math.round((balance + recharged - pay) * 100) / 100.0);
            for (JsonElement e : st.array("goods")) {
                JsonObject stored = e.getAsJsonObject();
                if (str(g, "goodsId").equals(str(stored, "goodsId"))) {
                    stored.addProperty("residualShare", stored.get("residualShare").getAsDouble() - amount);
                }
            }
            String now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "O" + System.currentTimeMillis() + Store.digits(4));
            order.addProperty("uid", str(u, "uid"));
            for (String k : new String[]{"goodsId", "goodsNo", "goodsType", "goodsName"}) order.addProperty(k, str(g, k));
            order.addProperty("amount", amount);
            order.addProperty("rate", g.get("annualizedRate").getAsDouble());
            order.addProperty("period", g.get("duration").getAsInt());
            order.addProperty("periodUnit", str(g, "durationTimeUnit"));
            order.addProperty("createTime", now);
            order.addProperty("status", "HOLDING");
            if (couponId != null) order.addProperty("couponId", couponId);
            order.addProperty("balancePay", Math.round((pay - recharged) * 100) / 100.0);
            order.addProperty("rechargeAmount", recharged);
            st.append("orders", order);
            if (recharged > 0) {
                JsonObject flow = new JsonObject();
                flow.addProperty("no", "R" + System.currentTimeMillis() + Store.digits(4));
                flow.addProperty("uid", str(u, "uid"));
                flow.addProperty("type", "RECHARGE");
                flow.addProperty("amount", recharged);
                flow.addProperty("time", now);
                flow.addProperty("status", "SUCCESS");
                flow.addProperty("desc", "充值并出借 " + str(g, "goodsName"));
                st.append("fundFlows", flow);
            }
            JsonObject trade = new JsonObject();
            trade.addProperty("mobile", str(u, "mobile"));
            trade.addProperty("amount", amount);
            trade.addProperty("goodsName", str(g, "goodsName"));
            trade.addProperty("goodsType", str(g, "goodsType"));
            trade.addProperty("type", "1");
            trade.addProperty("memberLevel", u.get("memberLevel").getAsInt());
            trade.addProperty("time", now);
            st.append("trades", trade);
            return order.deepCopy();
        }
    }

    /**
     * What a stored red packet (DeductionPacketBean's fields: amount, leastAmount, maxRatio) takes
     * off a purchase of amount; 0 for any other coupon.
     */
    private static double deduction(Store st, String giftId, double amount) {
        JsonObject c = StartRoutes.first(st.items("coupons"), "giftId", giftId);
        if (c == null || !c.has("maxRatio") || !c.has("amount")) return 0;
        if (c.has("leastAmount") && amount < c.get("leastAmount").getAsDouble()) return 0;
        double ratio = Math.floor(amount * c.get("maxRatio").getAsDouble()) / 100;
        return Math.max(0, Math.min(ratio, c.get("amount").getAsDouble()));
    }

    /** The goods a purchase request names: its goodsId, or for the X-plan service its month. */
    private static JsonObject purchaseGoods(Store st, JsonObject body) {
        String id = str(body, "goodsId");
        return id == null && "XPLAN".equals(str(body, "goodsType")) ? xplanOfMonth(st, str(body, "month"))
                : findGoods(st, id);
    }

    /** The X-plan goods of a term in months, the one on sale if any. */
    static JsonObject xplanOfMonth(Store st, String month) {
        JsonObject pick = null;
        for (JsonObject g : st.items("goods")) {
            if (!"XPLAN".equals(str(g, "goodsType")) || !"MONTH".equals(str(g, "durationTimeUnit"))
                    || !g.get("duration").getAsString().equals(month)) continue;
            if (pick == null || (onSale(g) && !onSale(pick))) pick = g;
        }
        return pick;
    }

    /** A copy of the stored goods of a goodsId or goodsNo. */
    static JsonObject findGoods(Store st, String id) {
        for (JsonObject g : st.items("goods")) {
            if (id != null && (id.equals(str(g, "goodsId")) || id.equals(str(g, "goodsNo")))) return g;
        }
        return null;
    }

    /** Why the user may not buy amount (0: any) of the goods, or null. */
    static String purchaseProblem(JsonObject u, JsonObject g, double amount) {
        if (g == null) return "项目不存在";
        double left = g.get("residualShare").getAsDouble();
        if (!onSale(g) || left <= 0) return "项目已售罄";
        if (isNewerGoods(g) && !u.get("newer").getAsBoolean()) return "该项目仅限新手出借";
        if (amount <= 0) return null;
        if (amount > left) return "出借金额超过剩余可出借金额";
        if (amount > g.get("maxLimitAmount").getAsDouble()) return "出借金额超过单笔出借上限";
        if (amount < g.get("minLimitAmount").getAsDouble() && amount != left) return "出借金额低于起投金额";
        return null;
    }

    private static JsonArray topAds(Store st, String type) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.items("goods")) if (type.equals(str(g, "goodsType"))) goods.add(g);
        goods.sort(Comparator.comparingInt(MarketRoutes::days));
        JsonArray out = new JsonArray();
        for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
            JsonObject ad = new JsonObject();
            ad.addProperty("rate", str(g, "annualizedRate"));
            ad.addProperty("period", g.get("duration").getAsInt());
            ad.addProperty("periodUnit", str(g, "durationTimeUnit"));
            ad.addProperty("category", isNewerGoods(g) ? "4" : "1");
            ad.addProperty("iconUrl", str(g, "iconUrl"));
            ad.addProperty("defaultDisplay", "1");
            out.add(ad);
        }
        return out;
    }

    static void rateRange(Store st, String type, String prefix, JsonObject out) {
        Double min = null;
        Double max = null;
        for (JsonObject g : st.items("goods")) {
            if (!onSale(g) || !type.equals(str(g, "goodsType"))) continue;
            double r = g.get("annualizedRate").getAsDouble();
            min = min == null ? r : Math.min(min, r);
            max = max == null ? r : Math.max(max, r);
        }
        out.addProperty(prefix + "Min", min == null ? "0.0" : String.valueOf(min));
        out.addProperty(prefix + "Max", max == null ? "0.0" : String.valueOf(max));
    }

    /** The posts by the given order, at most 10, each with its topics (stored by id) filled in. */
    private static List<JsonObject> posts(Store st, Comparator<JsonObject> order) {
        List<JsonObject> posts = st.items("posts");
        posts.sort(order);
        List<JsonObject> topics = st.items("topics");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.subList(0, Math.min(10, posts.size()))) {
            JsonArray full = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("topicIds")) {
                JsonObject t = StartRoutes.first(topics, "id", id.getAsString());
                if (t != null) full.add(t);
            }
            p.remove("topicIds");
            p.add("topics", full);
            out.add(p);
        }
        return out;
    }

    /**
     * The goods of a type in the state ?goodsStatus asks for (ONSALE/OPENED: status OPENED;
     * FULL/END: any other), ordered by ?periodSortAsc, ?oriRateSortAsc or ?rateSortAsc if given,
     * each stamped with the server's time.
     */
    private static List<JsonObject> goods(Store st, StubServer.Call c, String type, String rateSort) {
        String want = c.query("goodsStatus");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.items("goods")) {
            if (!type.equals(str(g, "goodsType"))) continue;
            if (want != null && ("ONSALE".equals(want) || "OPENED".equals(want)) != onSale(g)) continue;
            g.addProperty("currentSystemTimeMillis", System.currentTimeMillis());
            g.addProperty("isFullProject", !onSale(g));
            out.add(g);
        }
        sortBy(out, c.query("periodSortAsc"), Comparator.comparingInt(MarketRoutes::days));
        sortBy(out, c.query("oriRateSortAsc"),
                Comparator.comparingDouble(o -> Double.parseDouble(str(o, "oriAnnualizedRate"))));
        sortBy(out, c.query(rateSort), Comparator.comparingDouble(o -> o.get("annualizedRate").getAsDouble()));
        return out;
    }

    /** Copies of the stored goods of a type. */
    static List<JsonObject> goodsOfType(Store st, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.items("goods")) if (str(g, "goodsType").equals(type)) out.add(g);
        return out;
    }

    private static void sortBy(List<JsonObject> items, String asc, Comparator<JsonObject> order) {
        if (asc == null || asc.isEmpty()) return;
        items.sort(Boolean.parseBoolean(asc) ? order : order.reversed());
    }

    /** ?page (from 1) of ?size (default 10) items. */
    static List<JsonObject> page(List<JsonObject> items, StubServer.Call c) {
        int size = Math.max(1, c.queryInt("size", 10));
        int from = (Math.max(1, c.queryInt("page", 1)) - 1) * size;
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static int days(JsonObject g) {
        int d = g.get("duration").getAsInt();
        return "MONTH".equals(str(g, "durationTimeUnit")) ? d * 30 : d;
    }

    static boolean onSale(JsonObject g) {
        return "OPENED".equals(str(g, "status"));
    }

    /** Goods only newcomers may buy carry the newcomer mark (markRuleValue). */
    static boolean isNewerGoods(JsonObject g) {
        String mark = str(g, "markRuleValue");
        return mark != null && !mark.isEmpty();
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }
}

// Stand-in for the app's server: the home page (jobs.md A10), the project lists (A12) and
// discovery (A29), answered from the stored goods, trades, posts and contents.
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

        // PlatformRealTimeTradingBean: the latest trades, of ?type of goods if given.
        s.route("GET", "api/v2/v3/trans/record/goods/realtime", c -> {
            String type = c.query("type");
            List<JsonObject> trades = st.items("trades");
            trades.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : trades) {
                if (type != null && !type.isEmpty() && !type.equals(str(t, "goodsType"))) continue;
                if (out.size() == 20) break;
                String m = str(t, "mobile");
                JsonObject b = new JsonObject();
                b.addProperty("content", m.substring(0, 3) + "****" + m.substring(m.length() - 4)
                        + " 出借 " + str(t, "goodsName") + " " + str(t, "amount") + "元");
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

        // DiscoveryBean: the logged-in user's community profile and the stored entries.
        s.route("GET", "api/v2/mbbs/discover/my_info", c -> {
            JsonObject b = st.object("discoveryHome");
            JsonObject u = c.user();
            b.add("userInfo", u == null ? null : u.get("community"));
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

    private static void sortBy(List<JsonObject> items, String asc, Comparator<JsonObject> order) {
        if (asc == null || asc.isEmpty()) return;
        items.sort(Boolean.parseBoolean(asc) ? order : order.reversed());
    }

    /** ?page (from 1) of ?size (default 10) items. */
    private static List<JsonObject> page(List<JsonObject> items, StubServer.Call c) {
        int size = Math.max(1, c.queryInt("size", 10));
        int from = (Math.max(1, c.queryInt("page", 1)) - 1) * size;
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static int days(JsonObject g) {
        int d = g.get("duration").getAsInt();
        return "MONTH".equals(str(g, "durationTimeUnit")) ? d * 30 : d;
    }

    private static boolean onSale(JsonObject g) {
        return "OPENED".equals(str(g, "status"));
    }

    /** Goods only newcomers may buy carry the newcomer mark (markRuleValue). */
    private static boolean isNewerGoods(JsonObject g) {
        String mark = str(g, "markRuleValue");
        return mark != null && !mark.isEmpty();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }
}

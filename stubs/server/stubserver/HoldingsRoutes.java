// Stand-in for the app's server: the holdings: investment history, positions,
// receivables and the repayment calendar, X-plan holdings and continue-investing, claim transfers
// and coupons, worked on the stored orders, transfers and coupons.
package stubserver;

import static stubserver.AccountRoutes.expired;
import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HoldingsRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final DateTimeFormatter CHINESE = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    /** Days a claim is held before it may be transferred, and the transfer limits. */
    static final int HOLD_DAYS_BEFORE_TRANSFER = 30;
    static final double MIN_TRANSFER = 100;
    static final double MIN_TRANSFER_LEFT = 100;
    static final double TRANSFER_FEE_RATE = 0.005;
    static final double TRANSFER_PRICE_RANGE = 0.02;
    /** Days before an X-plan holding's end after which its continue-investing is locked. */
    static final int CONTINUE_LOCK_DAYS = 3;

    private HoldingsRoutes() {
    }

    static void register(StubServer s) {
        history(s);
        positions(s);
        receivables(s);
        xplan(s);
        transfers(s);
        coupons(s);
    }

    // ---- investment history, detail, contracts ----

    private static void history(StubServer s) {
        Store st = s.store;

        // NewInvestHistoryListBean: a page of the signed-in user's orders of a kind, newest first.
        s.route("GET", "api/v2/v3/trans/record/goods/{goodsType}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) if (ofKind(o, c.var("goodsType"))) out.add(historyItem(st, o));
            return list(page(out, c.queryInt("page", 1), c.queryInt("size", 15)), out.size());
        });

        // NewInvestHistoryDetailBean of one of the user's orders.
        s.route("GET", "api/v2/v3/trans/record/goods/detail/{orderNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = order(st, u, c.var("orderNo"));
            return o == null ? error(-1, "出借记录不存在") : ok(historyDetail(st, o));
        });

        // PackageRecordBean: the bids the user's asset packets of a goods were split into.
        s.route("GET", "api/v2/v3/trans/record/bid/package/split", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) {
                if (!c.query("goodsNo").equals(str(o, "goodsNo"))) continue;
                for (JsonObject bid : bids(o)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("transOrderNo", str(o, "orderNo"));
                    b.addProperty("purchaseShare", money(bid.get("amount").getAsDouble()));
                    b.addProperty("goodsNo", str(o, "goodsNo"));
                    b.addProperty("assetsNo", str(bid, "assetsNo"));
                    b.addProperty("tradeTime", str(o, "createTime"));
                    b.addProperty("title", str(bid, "title"));
                    b.addProperty("agreementId", bid.get("agreementId").getAsInt());
                    out.add(b);
                }
            }
            return list(out, out.size());
        });

        // NewInvestHistoryDetailBean of one bid of a split asset packet.
        s.route("GET", "api/v2/v3/trans/record/bid/package/split/detail", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = order(st, u, c.query("orderNo"));
            if (o == null) return error(-1, "出借记录不存在");
            for (JsonObject bid : bids(o)) {
                if (String.valueOf(bid.get("agreementId").getAsInt()).equals(c.query("agreementId"))) {
                    JsonObject d = historyDetail(st, o);
                    double share = bid.get("amount").getAsDouble() / o.get("amount").getAsDouble();
                    d.addProperty("title", str(bid, "title"));
                    d.addProperty("assetsNo", str(bid, "assetsNo"));
                    d.addProperty("agreementId", String.valueOf(bid.get("agreementId").getAsInt()));
                    for (String k : new String[]{"purchaseShare", "earnings", "totalEarnings", "couponEarnings"}) {
                        d.addProperty(k, round2(d.get(k).getAsDouble() * share));
                    }
                    return ok(d);
                }
            }
            return error(-1, "出借记录不存在");
        });

        // TransCountBean: the user's purchases of one goods.
        s.route("GET", "api/v2/tender/orders/{uid}/{goodsId}", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) {
                if (!c.var("goodsId").equals(str(o, "goodsId")) && !c.var("goodsId").equals(str(o, "goodsNo"))) continue;
                JsonObject b = new JsonObject();
                b.addProperty("goodsName", str(o, "goodsName"));
                b.addProperty("transTime", str(o, "createTime"));
                b.addProperty("transAmount", o.get("amount").getAsDouble());
                out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), 10), out.size());
        });

        // ContractBean: one loan contract per order (per bid of an asset packet) of a goods.
        s.route("GET", "api/v2/v3/agreement/borrow/contract/{goodsNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : matching(st, u, c.var("goodsNo"), c.query("bizOrderNo"))) {
                for (JsonObject bid : bids(o)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("orderNo", str(o, "orderNo"));
                    b.addProperty("contractName", "借款协议(" + str(bid, "title") + ")");
                    out.add(b);
                }
            }
            return list(out, out.size());
        });

        // The contract page (AgreementUrls: h5/contract?goodsId=, with &orderNo= or a split packet's
        // &agreementId=, or an X-plan's order number and a claim's &agreementId=): the goods' loan
        // agreement, with the lender's part of the order it names.
        s.route("GET", "h5/contract", c -> {
            String goodsId = c.query("goodsId");
            String orderNo = c.query("orderNo");
            String agreementId = c.query("agreementId");
            JsonObject u = c.user();
            JsonObject o = null;
            for (JsonObject x : st.items("orders")) {
                x = fill(st, x);
                if (u != null && !str(u, "uid").equals(str(x, "uid"))) continue;
                if (orderNo != null ? orderNo.equals(str(x, "orderNo")) : agreementId != null && goodsId != null
                        && (goodsId.equals(str(x, "goodsNo")) || goodsId.equals(str(x, "orderNo")))
                        && bids(x).stream().anyMatch(b -> agreementId.equals(String.valueOf(b.get("agreementId").getAsInt())))) {
                    o = x;
                    break;
                }
            }
            JsonObject g = first(st.items("goods"), "goodsId", goodsId);
            if (g == null) g = first(st.items("goods"), "goodsNo", goodsId);
            if (o == null && (orderNo != null || agreementId != null || g == null)) {
                return StubServer.Reply.refuse(404, "合同不存在");
            }
            if (o == null) {
                o = new JsonObject();
                o.addProperty("goodsId", str(g, "goodsId"));
                o = fill(st, o);
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>借款协议</title></head><body>")
                    .append("<h3>借款协议</h3><p>项目：").append(str(o, "goodsName")).append("</p><p>年化利率：")
                    .append(rate(o)).append("%</p><p>期限：").append(periodDesc(o)).append("</p><p>还款方式：")
                    .append(str(o, "repaymentStyleDesc")).append("</p>");
            if (o.has("orderNo")) {
                JsonObject lender = first(st.items("users"), "uid", str(o, "uid"));
                page.append("<p>出借人：").append(lender == null ? str(o, "uid") : str(lender, "userName"))
                        .append("</p><p>订单号：").append(str(o, "orderNo")).append("</p><p>出借日期：")
                        .append(str(o, "createTime").substring(0, 10)).append("</p>");
                for (JsonObject bid : bids(o)) {
                    if (agreementId != null && !agreementId.equals(String.valueOf(bid.get("agreementId").getAsInt()))) continue;
                    page.append("<p>").append(str(bid, "title")).append("，出借金额：")
                            .append(money(bid.get("amount").getAsDouble())).append("元</p>");
                }
            }
            return new StubServer.Reply(200, "text/html; charset=utf-8",
                    page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });

        // TradingRecordBean: the purchases behind a holding.
        s.route("GET", "api/v2/v3/trans/record/goods/list/repay", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : matching(st, u, c.query("goodsNo"), c.query("bizOrderNo"))) out.add(historyItem(st, o));
            return list(out, out.size());
        });

        // InvestSucessBean: the trade-record screen's share tip.
        s.route("GET", "api/v2/cms/front/app/wx_tip/query_detail", c -> ok(st.object("investHistoryTip")));

        // A shared red packet: kept as sent by the user.
        s.route("POST", "api/v2/user/gifts/motocraft/redpacket/{uid}/sendRedpacket", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject sent = c.json();
            sent.addProperty("uid", str(u, "uid"));
            sent.addProperty("time", now());
            st.append("sentRedpackets", sent);
            return ok(null);
        });

        // Evaluation prompt of a finished holding: "0" until the user has been asked once.
        s.route("GET", "api/v2/mbbs/app/comment/appisfirst", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            return ok(first(st.items("evaluationPrompts"), "uid", str(u, "uid")) == null ? "0" : "1");
        });
        s.route("GET", "api/v2/mbbs/app/comment/apppop", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                if (first(st.items("evaluationPrompts"), "uid", str(u, "uid")) == null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("uid", str(u, "uid"));
                    st.append("evaluationPrompts", p);
                }
            }
            return ok(null);
        });
    }

    private static JsonObject historyItem(Store st, JsonObject o) {
        double couponRate = couponRate(st, o);
        JsonObject b = new JsonObject();
        b.addProperty("orderNo", str(o, "orderNo"));
        b.addProperty("uid", str(o, "uid"));
        b.addProperty("purchaseShare", o.get("amount").getAsDouble());
        b.addProperty("dueTime", applying(o) ? "" : dueDate(o).toString());
        b.addProperty("totalDays", (int) ChronoUnit.DAYS.between(valueDate(o), dueDate(o)));
        b.addProperty("lendStatus", applying(o) ? "0" : "1");
        b.addProperty("goodsType", str(o, "goodsType"));
        b.addProperty("goodsNo", str(o, "goodsNo"));
        b.addProperty("annualizedRate", rate(o));
        b.addProperty("totalRate", money(o.get("rate").getAsDouble() + couponRate));
        b.addProperty("userBenefitRate", "0");
        b.addProperty("baseEarnings", money(interest(o)));
        b.addProperty("addEarnings", money(couponInterest(st, o)));
        b.addProperty("couponRate", money(couponRate));
        b.addProperty("title", str(o, "goodsName"));
        b.addProperty("tradeTime", str(o, "createTime"));
        b.addProperty("valueTime", applying(o) ? "" : valueDate(o).toString());
        b.addProperty("finishTime", applying(o) ? "" : valueDate(o).toString());
        b.addProperty("repaymentStyleDesc", str(o, "repaymentStyleDesc"));
        b.addProperty("periodDesc", periodDesc(o));
        b.addProperty("origin", o.has("origin") ? str(o, "origin") : "App");
        return b;
    }

    private static JsonObject historyDetail(Store st, JsonObject o) {
        JsonObject coupon = o.has("couponId") ? coupon(st, str(o, "couponId")) : null;
        double couponRate = couponRate(st, o);
        double couponEarnings = couponInterest(st, o);
        double redPacket = coupon != null && "RED_PACKET".equals(str(coupon, "kind")) ? coupon.get("amount").getAsDouble() : 0;
        JsonObject b = new JsonObject();
        b.addProperty("orderNo", str(o, "orderNo"));
        b.addProperty("agreementId", "");
        b.addProperty("assetsNo", assetNo(o));
        b.addProperty("goodsNo", str(o, "goodsNo"));
        b.addProperty("goodsType", str(o, "goodsType"));
        b.addProperty("title", str(o, "goodsName"));
        b.addProperty("repaymentStyleDesc", str(o, "repaymentStyleDesc"));
        b.addProperty("purchaseShare", o.get("amount").getAsDouble());
        b.addProperty("redPacketEarnings", redPacket);
        b.addProperty("couponRate", couponRate);
        b.addProperty("couponEarnings", couponEarnings);
        b.addProperty("userBenefitRate", 0);
        b.addProperty("userBenefitEarnings", 0);
        b.addProperty("continuedInvestReward", 0);
        b.addProperty("totalRate", round2(o.get("rate").getAsDouble() + couponRate));
        b.addProperty("annualizedRate", o.get("rate").getAsDouble());
        b.addProperty("earnings", interest(o));
        b.addProperty("earningsName", "预估利息");
        b.addProperty("totalEarnings", round2(interest(o) + couponEarnings + redPacket));
        b.addProperty("finishTime", applying(o) ? "" : valueDate(o).toString());
        b.addProperty("tradeTime", str(o, "createTime"));
        b.addProperty("valueTime", applying(o) ? "" : valueDate(o).toString());
        b.addProperty("dueTime", applying(o) ? "" : dueDate(o).toString());
        b.addProperty("totalDays", String.valueOf(days(o)));
        b.addProperty("periodDesc", periodDesc(o));
        b.addProperty("lendStatus", applying(o) ? "0" : "1");
        b.addProperty("giftName", coupon == null ? "" : str(coupon, "giftName"));
        b.addProperty("userLevel", "");
        b.addProperty("origin", o.has("origin") ? str(o, "origin") : "App");
        b.addProperty("userBenefitName", "会员让利");
        return b;
    }

    // ---- positions ----

    private static void positions(StubServer s) {
        Store st = s.store;

        // AssetBean: what the user holds of each kind, from the receivables still to come.
        s.route("GET", "api/v2/v3/user/hold/position/detail", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            String[] kinds = {"PACKAGE", "XPLAN", "BIDDING"};
            double[] principal = new double[3];
            double[] interest = new double[3];
            double[] couponInterest = new double[3];
            for (JsonObject o : orders(st, u)) {
                for (int k = 0; k < 3; k++) {
                    if (!ofKind(o, kinds[k])) continue;
                    for (Payment p : plan(st, o)) {
                        if (p.received) continue;
                        principal[k] += p.principal;
                        interest[k] += p.interest;
                    }
                    if (held(o)) couponInterest[k] += couponInterest(st, o);
                }
            }
            double total = 0;
            double[] all = new double[3];
            for (int k = 0; k < 3; k++) {
                all[k] = round2(principal[k] + interest[k] + couponInterest[k]);
                total += all[k];
            }
            JsonObject b = new JsonObject();
            b.addProperty("totalAssets", money(total));
            b.addProperty("date", LocalDate.now().toString());
            b.addProperty("balance", money(u.getAsJsonObject("account").get("balance").getAsDouble()));
            b.addProperty("packageAssets", money(all[0]));
            b.addProperty("xplanAssets", money(all[1]));
            b.addProperty("bidAssets", money(all[2]));
            b.addProperty("investment", money(total));
            b.addProperty("withdrawCashFrozen", "0.00");
            b.addProperty("investmentStayTabGoodsType", "PACKAGE");
            String[] infos = {"packageAssetsInfo", "xplanAssetsInfo", "bidAssetsInfo"};
            for (int k = 0; k < 3; k++) {
                JsonObject i = new JsonObject();
                i.addProperty("principal", money(principal[k]));
                i.addProperty("interest", money(interest[k]));
                i.addProperty("baseInterest", money(interest[k]));
                i.addProperty("couponInterest", money(couponInterest[k]));
                i.addProperty("floatInterest", "0.00");
                i.addProperty("benefitsInterest", "0.00");
                i.addProperty("continueAward", "0.00");
                i.addProperty("exitingAmount", "0.00");
                b.add(infos[k], i);
            }
            JsonObject pct = new JsonObject();
            pct.addProperty("packageAssetsPercent", money(total == 0 ? 0 : all[0] * 100 / total));
            pct.addProperty("xplanAssetsPercent", money(total == 0 ? 0 : all[1] * 100 / total));
            pct.addProperty("bidAssetsPercent", money(total == 0 ? 0 : all[2] * 100 / total));
            b.add("assetsPercent", pct);
            return ok(b);
        });

        // GoodsPositionBean: a page of the user's orders of a kind, held (0), ended (1) or applying (2).
        s.route("GET", "api/v2/v3/user/hold/position/list/{goodsType}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            int state = c.queryInt("holdStatus", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) {
                if (!ofKind(o, c.var("goodsType")) || positionState(o) != state) continue;
                double pending = 0;
                double pendingInterest = 0;
                double received = 0;
                LocalDate next = null;
                for (Payment p : plan(st, o)) {
                    if (p.received) {
                        received += p.principal + p.interest;
                    } else {
                        pending += p.principal;
                        pendingInterest += p.interest;
                        if (next == null) next = p.date;
                    }
                }
                JsonObject b = new JsonObject();
                b.addProperty("goodsType", str(o, "goodsType"));
                b.addProperty("assetsNo", assetNo(o));
                b.addProperty("goodsNo", str(o, "goodsNo"));
                b.addProperty("goodsName", str(o, "goodsName"));
                JsonArray rates = new JsonArray();
                rates.add(rate(o));
                b.add("rates", rates);
                b.addProperty("duration", String.valueOf(o.get("period").getAsInt()));
                b.addProperty("timeUnit", str(o, "periodUnit"));
                b.addProperty("valueTime", applying(o) ? "" : valueDate(o).toString());
                b.addProperty("endTime", applying(o) ? "" : dueDate(o).toString());
                b.addProperty("nextRepayDate", next == null ? "--" : next.toString());
                b.addProperty("tradeAmount", money(o.get("amount").getAsDouble()));
                b.addProperty("principal", String.valueOf(round2(state == 2 ? o.get("amount").getAsDouble() : pending)));
                b.addProperty("interest", money(pendingInterest));
                b.addProperty("recoveredAmount", money(received));
                b.addProperty("totalRateIntervalDesc", rate(o) + "%");
                b.addProperty("orderNo", str(o, "orderNo"));
                b.addProperty("bizOrderNo", str(o, "orderNo"));
                b.addProperty("periodDesc", periodDesc(o));
                b.addProperty("voucher", "");
                out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), c.queryInt("size", 10)), out.size());
        });
    }

    /** 0 held, 1 ended, 2 applying. */
    private static int positionState(JsonObject o) {
        if (applying(o)) return 2;
        return held(o) ? 0 : 1;
    }

    // ---- receivables and the repayment calendar ----

    private static void receivables(StubServer s) {
        Store st = s.store;

        // ReceivableListBean: a page of the user's payments of a kind still to come (holdStatus 0,
        // soonest first) or received (1, latest first), grouped by day.
        s.route("GET", "api/v2/v3/user/repay/list/{goodsType}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            boolean received = "1".equals(c.query("holdStatus"));
            List<Payment> all = new ArrayList<>();
            for (Payment p : payments(st, u, c.var("goodsType"))) if (p.received == received) all.add(p);
            if (received) Collections.reverse(all);
            Map<LocalDate, List<Payment>> days = new LinkedHashMap<>();
            for (Payment p : page(all, c.queryInt("page", 1), c.queryInt("size", 15))) {
                days.computeIfAbsent(p.date, d -> new ArrayList<>()).add(p);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<LocalDate, List<Payment>> e : days.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("dateDesc", e.getKey().format(CHINESE));
                double sum = 0;
                JsonArray items = new JsonArray();
                for (Payment p : e.getValue()) {
                    sum += p.principal + p.interest;
                    items.add(p.item());
                }
                g.addProperty("totalEarnings", money(sum));
                g.add("items", items);
                groups.add(g);
            }
            JsonObject b = new JsonObject();
            b.add("repayments", groups);
            b.addProperty("xplanContinuedGoodsNo", "");
            b.addProperty("xplanContinuedRate", "");
            return ok(b);
        });

        // The amount the user has to come (holdStatus 0) or has received (1), in all (total=TOTAL)
        // or this month (month=MONTH).
        s.route("GET", "api/v2/v3/user/repay/earnings/summary", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            boolean received = "1".equals(c.query("holdStatus"));
            boolean month = "MONTH".equals(c.query("month"));
            LocalDate today = LocalDate.now();
            double sum = 0;
            for (Payment p : payments(st, u, null)) {
                if (p.received != received) continue;
                if (month && (p.date.getYear() != today.getYear() || p.date.getMonth() != today.getMonth())) continue;
                sum += p.principal + p.interest;
            }
            return ok(money(sum));
        });

        // The kind of goods the receivables list opens on: the first with payments to come.
        s.route("GET", "api/v2/v3/user/repay/stay/tab", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            for (String kind : new String[]{"PACKAGE", "XPLAN", "BIDDING"}) {
                for (Payment p : payments(st, u, kind)) if (!p.received) return ok(kind);
            }
            return ok("PACKAGE");
        });

        // CalendarPeriodBean: the days the calendar can show, around the user's first and last payment.
        s.route("GET", "api/v2/repayment-calendar/period/{uid}", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            LocalDate first = LocalDate.now();
            LocalDate last = LocalDate.now();
            for (Payment p : payments(st, u, null)) {
                if (p.date.isBefore(first)) first = p.date;
                if (p.date.isAfter(last)) last = p.date;
            }
            JsonObject b = new JsonObject();
            b.addProperty("startDate", first.withDayOfMonth(1).minusDays(1).atStartOfDay().format(TIME));
            b.addProperty("endDate", last.plusMonths(1).withDayOfMonth(1).atStartOfDay().format(TIME));
            return ok(b);
        });

        // CalendarPointBean: the days of a month (yyyy-MM) with payments, keyed as the calendar's days (yyyy-M-d).
        s.route("GET", "api/v2/v3/user/repay/calendar/outline/{month}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            Map<LocalDate, int[]> counts = new LinkedHashMap<>();
            for (Payment p : payments(st, u, null)) {
                if (!p.date.toString().startsWith(c.var("month"))) continue;
                counts.computeIfAbsent(p.date, d -> new int[2])[p.received ? 1 : 0]++;
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<LocalDate, int[]> e : counts.entrySet()) {
                LocalDate d = e.getKey();
                JsonObject b = new JsonObject();
                b.addProperty("date", d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
                b.addProperty("recoverCount", e.getValue()[0]);
                b.addProperty("recoveredCount", e.getValue()[1]);
                b.addProperty("containsRecover", e.getValue()[0] > 0);
                b.addProperty("containsRecovered", e.getValue()[1] > 0);
                out.add(b);
            }
            return list(out, out.size());
        });

        // ToBeReceivedSummary of a day (day=yyyy-MM-dd) and its month (month=yyyy-MM); the tab is
        // the first kind with payments that day.
        s.route("GET", "api/v2/v3/user/repay/calendar/earnings/summary", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            String day = c.query("day") == null ? "" : c.query("day");
            String month = c.query("month") == null ? "" : c.query("month");
            double[] sums = new double[4];
            String tab = null;
            for (Payment p : payments(st, u, null)) {
                double amount = p.principal + p.interest;
                int r = p.received ? 2 : 0;
                if (p.date.toString().equals(day)) {
                    sums[r] += amount;
                    if (tab == null || kindOrder(kindOf(p.order)) < kindOrder(tab)) tab = kindOf(p.order);
                }
                if (p.date.toString().startsWith(month)) sums[r + 1] += amount;
            }
            JsonObject b = new JsonObject();
            b.addProperty("stayTabGoodsType", tab == null ? "PACKAGE" : tab);
            b.addProperty("dayRecoverEarnings", money(sums[0]));
            b.addProperty("monthRecoverEarnings", money(sums[1]));
            b.addProperty("dayRecoveredEarnings", money(sums[2]));
            b.addProperty("monthRecoveredEarnings", money(sums[3]));
            return ok(b);
        });

        // RepaymentItemVO: a day's payments of a kind.
        s.route("GET", "api/v2/v3/user/repay/calendar/list/{goodsType}/{day}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (Payment p : payments(st, u, c.var("goodsType"))) {
                if (p.date.toString().equals(c.var("day"))) out.add(p.item());
            }
            return list(page(out, c.queryInt("page", 1), c.queryInt("size", 15)), out.size());
        });

        // ReplyPlanGoodsDetailBean: one holding of the user with its repayment plan.
        s.route("GET", "api/v2/v3/user/repay/nonxplan/detail", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> found = matching(st, u, first(c.query("goodsNo"), c.query("assetsNo")), c.query("bizOrderNo"));
            if (found.isEmpty()) return error(-1, "回款记录不存在");
            JsonObject o = found.get(0);
            JsonObject b = new JsonObject();
            double interest = 0;
            for (Payment p : plan(st, o)) interest += p.interest;
            b.addProperty("totalEarnings", money(interest + couponInterest(st, o)));
            b.addProperty("bizOrderNo", str(o, "orderNo"));
            b.addProperty("totalRateIntervalDesc", rate(o) + "%");
            JsonArray plans = new JsonArray();
            plans.add(planOf(st, o));
            b.add("repaymentPlans", plans);
            b.addProperty("assetsNo", assetNo(o));
            b.addProperty("totalPurchaseShare", money(o.get("amount").getAsDouble()));
            b.addProperty("title", str(o, "goodsName"));
            b.addProperty("annualizedRate", rate(o));
            b.addProperty("holdStatus", str(o, "status"));
            b.addProperty("holdStatusDesc", held(o) ? "出借中" : "已结束");
            JsonObject earnings = new JsonObject();
            earnings.addProperty("principal", money(o.get("amount").getAsDouble()));
            earnings.addProperty("interest", money(interest));
            earnings.addProperty("floatInterest", "0.00");
            earnings.addProperty("couponInterest", money(couponInterest(st, o)));
            earnings.addProperty("benefitsInterest", "0.00");
            earnings.addProperty("redPacketEarning", "0.00");
            b.add("earningsInfo", earnings);
            b.addProperty("repaymentStyleDesc", str(o, "repaymentStyleDesc"));
            b.addProperty("periodDesc", periodDesc(o));
            b.addProperty("holdingShare", money(o.get("amount").getAsDouble()));
            b.addProperty("goodsNo", str(o, "goodsNo"));
            b.addProperty("goodsType", str(o, "goodsType"));
            return ok(b);
        });

        // RepaymentPlanVO: the repayment plan of one holding.
        s.route("GET", "api/v2/v3/user/repay/bid/plan", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> found = matching(st, u, first(c.query("goodsNo"), c.query("assetsNo")), c.query("bizOrderNo"));
            return found.isEmpty() ? error(-1, "回款记录不存在") : ok(planOf(st, found.get(0)));
        });
    }

    private static JsonObject planOf(Store st, JsonObject o) {
        JsonObject plan = new JsonObject();
        plan.addProperty("assetsNo", assetNo(o));
        plan.addProperty("goodsNo", str(o, "goodsNo"));
        plan.addProperty("title", str(o, "goodsName"));
        plan.addProperty("recoveredInterestManagementFee", "0.00");
        double toCome = 0;
        double got = 0;
        JsonArray items = new JsonArray();
        String latest = "";
        for (Payment p : plan(st, o)) {
            JsonObject i = new JsonObject();
            i.addProperty("assetsNo", assetNo(o));
            i.addProperty("date", p.date.toString());
            i.addProperty("holdStatusDesc", p.received ? "已收" : "待收");
            i.addProperty("principal", money(p.principal));
            i.addProperty("totalEarnings", money(p.principal + p.interest));
            items.add(i);
            if (p.received) got += p.principal + p.interest;
            else toCome += p.principal + p.interest;
            latest = p.date.toString();
        }
        plan.addProperty("totalRecoverAmount", money(toCome));
        plan.addProperty("totalRecoveredAmount", money(got));
        plan.addProperty("latestRepayDate", latest);
        plan.add("items", items);
        return plan;
    }

    // ---- X-plan account, holdings and continue-investing ----

    private static void xplan(StubServer s) {
        Store st = s.store;

        // XplanAccountBean of the user's X-plan orders.
        s.route("GET", "api/v2/user/xaccounts/{uid}", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            double capital = 0;
            double interest = 0;
            double receivedInterest = 0;
            double frozen = 0;
            double coupon = 0;
            for (JsonObject o : orders(st, u)) {
                if (!"XPLAN".equals(str(o, "goodsType"))) continue;
                if (applying(o)) frozen += o.get("amount").getAsDouble();
                if (held(o)) coupon += couponInterest(st, o);
                for (Payment p : plan(st, o)) {
                    if (p.received) {
                        receivedInterest += p.interest;
                    } else {
                        capital += p.principal;
                        interest += p.interest;
                    }
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("recoverCapital", round2(capital));
            b.addProperty("recoverBaseInterest", round2(interest));
            b.addProperty("recoverCoupon", round2(coupon));
            b.addProperty("recoverAddInterest", 0);
            b.addProperty("recoverContinuedInvestReward", 0);
            b.addProperty("freezonAmount", round2(frozen));
            b.addProperty("exitingAmount", 0);
            b.addProperty("totalCapital", round2(capital + interest + coupon + frozen));
            b.addProperty("receivedBaseInterest", round2(receivedInterest));
            b.addProperty("totalReceivedInterest", round2(receivedInterest));
            b.addProperty("recoveredCoupon", 0);
            b.addProperty("receivedAddInterest", 0);
            b.addProperty("recoveredRedpacket", 0);
            b.addProperty("recoveredContinuedInvestReward", 0);
            b.addProperty("serviceFee", 0);
            b.addProperty("otherFee", 0);
            b.addProperty("correctAmount", round2(frozen));
            b.addProperty("rewardAmount", 0);
            return ok(b);
        });

        // XplanHoldingBean: the user's X-plan orders of one state (the route's last segment).
        for (String state : new String[]{"apply", "holding", "finish"}) {
            s.route("GET", "api/v2/user/goods/{uid}/{goodsType}/" + state, c -> {
                JsonObject u = AccountRoutes.owner(c);
                if (u == null) return expired();
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : orders(st, u)) {
                    if (!c.var("goodsType").equals(str(o, "goodsType"))) continue;
                    String want = applying(o) ? "apply" : held(o) ? "holding" : "finish";
                    if (want.equals(state)) out.add(holding(st, o));
                }
                return list(page(out, c.queryInt("page", 1), 10), out.size());
            });
        }

        // XplanHoldingBean of one holding (by order number or goods number).
        s.route("GET", "api/v2/user/goods/detail/{goodsType}/{goodsNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsNo"));
            return o == null ? error(-1, "持有记录不存在") : ok(holding(st, o));
        });

        // Whether the holding's end-of-service notice needs no showing (false: show it once).
        s.route("GET", "api/v2/user/goods/{uid}/{goodsType}/{goodsNo}/check/ispop", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsNo"));
            if (o == null) return error(-1, "持有记录不存在");
            boolean near = held(o) && !LocalDate.now().isBefore(lockDate(o));
            return ok(!near || bool(o, "endNoticeShown"));
        });
        s.route("GET", "api/v2/user/goods/{uid}/{goodsType}/{goodsNo}/update/ispop", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            synchronized (st) {
                JsonObject o = storedOrder(st, u, xplanKey(st, u, c.var("goodsNo")));
                if (o == null) return error(-1, "持有记录不存在");
                o.addProperty("endNoticeShown", true);
            }
            return ok(null);
        });

        // XplanContinueRateBean: whether continue-investing is on, and its added rate.
        s.route("GET", "api/v2/goods/setting/{uid}/{goodsId}/continue/rate", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsId"));
            if (o == null) return error(-1, "持有记录不存在");
            JsonObject option = option(st, continueMonth(st, o));
            JsonObject b = new JsonObject();
            b.addProperty("open", continueOpen(o));
            b.addProperty("configRate", option == null ? "0.00%" : money(option.get("cntinuedRate").getAsDouble()) + "%");
            b.addProperty("userRate", continueOpen(o) && option != null ? money(option.get("cntinuedRate").getAsDouble()) + "%" : "0.00%");
            return ok(b);
        });

        // Continue-investing on (with the holding's own or last chosen period) or off.
        for (String action : new String[]{"open", "close"}) {
            s.route("GET", "api/v2/goods/setting/{uid}/{goodsId}/continue/" + action, c -> {
                JsonObject u = AccountRoutes.owner(c);
                if (u == null) return expired();
                JsonObject o = xplanOrder(st, u, c.var("goodsId"));
                if (o == null) return error(-1, "持有记录不存在");
                String problem = setContinue(st, u, str(o, "orderNo"), "open".equals(action), continueMonth(st, o), 0);
                return problem == null ? ok(null) : error(-1, problem);
            });
        }

        // The continue-investing setting of a holding: {goodsNo, month, continuedValue, openOrClose, activeId}.
        s.route("POST", "api/v2/goods/setting/continue/operation", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject body = c.json();
            JsonObject o = xplanOrder(st, u, str(body, "goodsNo"));
            if (o == null) return error(-1, "持有记录不存在");
            boolean open = body.has("openOrClose") && body.get("openOrClose").getAsBoolean();
            String month = body.has("month") && !body.get("month").isJsonNull() ? str(body, "month") : continueMonth(st, o);
            int activeId = body.has("activeId") ? body.get("activeId").getAsInt() : 0;
            String problem = setContinue(st, u, str(o, "orderNo"), open, month, activeId);
            return problem == null ? ok(null) : error(-1, problem);
        });

        // XplanContinueConfigBean: what a holding would continue with, as now set.
        s.route("GET", "api/v2/user/goods/continued/protocol/{goodsNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsNo"));
            if (o == null) return error(-1, "持有记录不存在");
            String month = continueMonth(st, o);
            JsonObject option = option(st, month);
            JsonObject set = o.has("continueSetting") ? o.getAsJsonObject("continueSetting") : new JsonObject();
            boolean active = continueOpen(o) && set.has("activeId") && set.get("activeId").getAsInt() != 0;
            JsonObject b = new JsonObject();
            b.addProperty("attendContinuedActive", active);
            b.addProperty("continuedCapital", round2(o.get("amount").getAsDouble() + interest(o)));
            b.addProperty("maxContinuedCapital", round2(o.get("amount").getAsDouble() + interest(o)));
            b.addProperty("continuedRate", option.get("cntinuedRate").getAsDouble());
            b.addProperty("continuedRateStr", money(option.get("cntinuedRate").getAsDouble()) + "%");
            b.addProperty("activeRate", option.has("activeRate") ? option.get("activeRate").getAsDouble() : 0);
            b.addProperty("goodsNo", str(o, "orderNo"));
            b.addProperty("activeDesc", strOr(option, "activeDesc"));
            b.addProperty("interestedStartTimeStr", dueDate(o).plusDays(1).format(CHINESE) + "起息");
            b.addProperty("month", month);
            b.addProperty("activeNote", strOr(option, "activeNote"));
            b.addProperty("activeName", strOr(option, "activeTitle"));
            b.addProperty("activeRateStr", option.has("activeRate") ? money(option.get("activeRate").getAsDouble()) + "%" : "");
            b.addProperty("createTimeStr", set.has("time") ? str(set, "time") : "");
            b.addProperty("periodsDays", str(option, "periodDays"));
            return ok(b);
        });

        // XplanContinueTimeBean: the periods a holding can continue for.
        s.route("GET", "api/v2/goods/setting/{goodsNo}/continue/rates", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsNo"));
            if (o == null) return error(-1, "持有记录不存在");
            List<JsonObject> out = new ArrayList<>();
            LocalDate start = dueDate(o).plusDays(1);
            for (JsonObject option : st.items("xplanContinueOptions")) {
                JsonObject b = new JsonObject();
                b.addProperty("periodDays", str(option, "periodDays"));
                b.addProperty("monthId", option.get("monthId").getAsInt());
                b.addProperty("month", str(option, "month"));
                b.addProperty("cntinuedRate", option.get("cntinuedRate").getAsDouble());
                b.addProperty("cntinuedRateStr", money(option.get("cntinuedRate").getAsDouble()) + "%");
                b.addProperty("activeId", option.has("activeId") ? option.get("activeId").getAsInt() : 0);
                b.addProperty("hasActive", option.has("activeId"));
                b.addProperty("activeRate", option.has("activeRate") ? option.get("activeRate").getAsDouble() : 0);
                b.addProperty("activeRateStr", option.has("activeRate") ? money(option.get("activeRate").getAsDouble()) + "%" : "");
                b.addProperty("activeNote", strOr(option, "activeNote"));
                b.addProperty("activeTitle", strOr(option, "activeTitle"));
                b.addProperty("activeDesc", strOr(option, "activeDesc"));
                b.addProperty("activeLock", false);
                b.addProperty("interestedStartTimeStr", start.format(CHINESE));
                b.addProperty("interestedEndTimeStr",
                        start.plusMonths(Long.parseLong(str(option, "month"))).format(CHINESE) + "服务结束");
                b.addProperty("operationTips", lockDate(o).format(CHINESE) + "后无法开启和关闭续购服务");
                out.add(b);
            }
            return list(out, out.size());
        });

        // XplanContinueRecordBean: the holding's continue-investing changes, newest first.
        s.route("GET", "api/v2/user/goods/continued/operation/log/{goodsNo}", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsNo"));
            if (o == null) return error(-1, "持有记录不存在");
            List<JsonObject> out = new ArrayList<>();
            if (o.has("continueLog")) for (JsonElement e : o.getAsJsonArray("continueLog")) out.add(0, e.getAsJsonObject());
            return list(page(out, c.queryInt("pageNo", 1), c.queryInt("pageSize", 15)), out.size());
        });

        // XplanInvestedTransferedBean: the claims the user's finished X-plan holdings passed on at exit.
        s.route("GET", "api/v2/goods/distribute/{uid}/transfer-assetLs", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) {
                if (!"XPLAN".equals(str(o, "goodsType")) || held(o) || applying(o)) continue;
                String id = c.query("goodsId");
                if (id != null && !id.isEmpty() && !id.equals(str(o, "orderNo")) && !id.equals(str(o, "goodsNo"))) continue;
                for (JsonObject a : assets(o)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("assetId", str(a, "assetId"));
                    b.addProperty("assetName", str(a, "assetName"));
                    b.addProperty("bid", str(a, "assetId"));
                    b.addProperty("tsfAmount", a.get("share").getAsDouble());
                    b.addProperty("acceptor", strOr(a, "acceptor"));
                    b.addProperty("tsfTime", a.has("exitTime") ? str(a, "exitTime") : dueDate(o).toString());
                    b.addProperty("exitedShareDesc", "已全部转让");
                    out.add(b);
                }
            }
            return list(page(out, c.queryInt("page", 1), c.queryInt("size", 10)), out.size());
        });

        // XplanInvestedAssestBean: the claims an X-plan holding is lent out in (?accountType hold:
        // those still held; finish: those it has left).
        s.route("GET", "api/v2/goods/distribute/{uid}/{goodsId}/assetLs2", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject o = xplanOrder(st, u, c.var("goodsId"));
            if (o == null) return error(-1, "持有记录不存在");
            List<JsonObject> out = new ArrayList<>();
            int n = 0;
            for (JsonObject a : assets(o)) {
                n++;
                if ("hold".equals(c.query("accountType")) == a.has("exitTime")) continue;
                JsonObject b = new JsonObject();
                b.addProperty("assetId", str(a, "assetId"));
                b.addProperty("agreementId", String.valueOf(n));
                b.addProperty("assetName", str(a, "assetName"));
                b.addProperty("bid", str(a, "assetId"));
                b.addProperty("distributeShare", a.get("share").getAsDouble());
                b.addProperty("distributeTime", str(a, "time"));
                b.addProperty("exitDate", dueDate(o).toString());
                out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), c.queryInt("size", 10)), out.size());
        });
    }

    /** The XplanHoldingBean of an X-plan order. */
    private static JsonObject holding(Store st, JsonObject o) {
        boolean apply = applying(o);
        boolean held = held(o);
        boolean open = continueOpen(o);
        boolean canChange = held && LocalDate.now().isBefore(lockDate(o));
        String month = continueMonth(st, o);
        JsonObject option = option(st, month);
        double addRate = open ? option.get("cntinuedRate").getAsDouble() : 0;
        JsonObject set = o.has("continueSetting") ? o.getAsJsonObject("continueSetting") : new JsonObject();
        JsonObject active = open && set.has("activeId") && set.get("activeId").getAsInt() != 0 ? option : null;
        double maxRate = 0;
        for (JsonObject op : st.items("xplanContinueOptions")) maxRate = Math.max(maxRate, op.get("cntinuedRate").getAsDouble());
        String status = apply ? "0" : held ? "1" : "2";
        JsonObject b = new JsonObject();
        b.addProperty("goodsId", str(o, "orderNo"));
        b.addProperty("orderNo", str(o, "orderNo"));
        b.addProperty("goodsType", "XPLAN");
        b.addProperty("goodsName", str(o, "goodsName"));
        b.addProperty("holdingStatus", apply ? "APPLY" : held ? "HOLDING" : "QUIT");
        b.addProperty("holdingStatusAppend", status);
        b.addProperty("subStatus", status);
        b.addProperty("subStatusStr", apply ? "申请中" : held ? "持有中" : "已退出");
        b.addProperty("exitedType", apply || held ? "0" : "1");
        b.addProperty("holdingShare", o.get("amount").getAsDouble());
        b.addProperty("holdingDays", apply ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(valueDate(o),
                held ? LocalDate.now() : dueDate(o))));
        b.addProperty("baseRate", o.get("rate").getAsDouble());
        b.addProperty("additionalRate", 0);
        b.addProperty("annualizedRate", o.get("rate").getAsDouble());
        b.addProperty("totalRateIntervalDesc", rate(o) + "%");
        b.addProperty("rateShowStr", rate(o) + "%");
        b.addProperty("repaymentStyle", "5");
        b.addProperty("repaymentStyleStr", str(o, "repaymentStyleDesc"));
        b.addProperty("earnings", interest(o));
        b.addProperty("earningsWithOutAddStr", money(interest(o)));
        b.addProperty("addEarningsStr", "0.00");
        b.addProperty("totalEarnings", money(interest(o) + couponInterest(st, o)));
        b.addProperty("userBenefitEarnings", "0.00");
        b.addProperty("giftsMoney", money(couponInterest(st, o)));
        b.addProperty("continuedInvestReward", "0.00");
        b.addProperty("applyDate", LocalDate.parse(str(o, "createTime").substring(0, 10)).format(DOTS));
        b.addProperty("valueTime", apply ? "" : valueDate(o).format(DOTS));
        b.addProperty("dueDate", apply ? "" : dueDate(o).format(DOTS));
        b.addProperty("settleTime", apply ? "" : dueDate(o).plusDays(1).format(DOTS));
        b.addProperty("expireExitDate", apply ? "" : dueDate(o).plusDays(1).format(DOTS));
        b.addProperty("dueRemindTime", lockDate(o).format(CHINESE));
        b.addProperty("durationStr", periodDesc(o));
        b.addProperty("canOperate", canChange);
        b.addProperty("supportContinue", held);
        b.addProperty("openContinue", open);
        b.addProperty("canUpdateContinueSwitch", canChange);
        b.addProperty("canUpdateContinueConfigSwitch", canChange);
        b.addProperty("continuedMonth", Double.parseDouble(month));
        b.addProperty("openContinueAddRate", addRate);
        b.addProperty("maxContinuedRate", maxRate);
        b.addProperty("continuedCapital", round2(o.get("amount").getAsDouble() + interest(o)));
        b.addProperty("latterCapital", 0);
        b.addProperty("attendContinuedActive", active != null);
        b.addProperty("continuedActiveNote", active == null ? "" : strOr(active, "activeNote"));
        b.addProperty("continueActiveRateStr", active == null ? "" : money(active.get("activeRate").getAsDouble()) + "%");
        b.addProperty("continuedInterestedStartTimeStr", dueDate(o).plusDays(1).format(CHINESE));
        b.addProperty("continuedTotalRateStr", money(o.get("rate").getAsDouble() + addRate) + "%");
        b.addProperty("xplanContinuedRateDesc", open ? "已开启续购\n" + month + "个月 +" + money(addRate) + "%" : "未开启续购");
        b.addProperty("xplanContinuedGiftDesc", "");
        b.addProperty("totalPurchaseShare", money(o.get("amount").getAsDouble()));
        b.addProperty("recoveredPrincipal", held || apply ? "0.00" : money(o.get("amount").getAsDouble()));
        b.addProperty("recoveredShare", held || apply ? "0.00" : money(o.get("amount").getAsDouble()));
        b.addProperty("exitCompensation", "0");
        b.addProperty("exitProcess", "0");
        b.addProperty("processingDateDesc", "");
        b.addProperty("previousGoodsNo", "");
        b.addProperty("previousTitle", "");
        b.addProperty("latterGoodsNo", "");
        b.addProperty("latterTitle", "");
        return b;
    }

    /** Saves a holding's continue-investing setting and logs it; null when saved, else the problem. */
    private static String setContinue(Store st, JsonObject u, String orderNo, boolean open, String month, int activeId) {
        synchronized (st) {
            JsonObject o = storedOrder(st, u, orderNo);
            JsonObject full = o == null ? null : fill(st, o.deepCopy());
            if (full == null || !held(full)) return "该服务不支持续购";
            if (!LocalDate.now().isBefore(lockDate(full))) return "已过可开启或关闭续购的时间";
            JsonObject option = option(st, month);
            if (option == null) return "请选择续购期限";
            if (activeId != 0 && (!option.has("activeId") || option.get("activeId").getAsInt() != activeId)) {
                return "该续购期限无此活动";
            }
            JsonObject set = new JsonObject();
            set.addProperty("open", open);
            set.addProperty("month", month);
            set.addProperty("activeId", activeId);
            set.addProperty("time", now());
            o.add("continueSetting", set);
            if (!o.has("continueLog")) o.add("continueLog", new JsonArray());
            JsonObject log = new JsonObject();
            log.addProperty("title", open ? "开启续购" : "关闭续购");
            log.addProperty("continuedValueStr", money(full.get("amount").getAsDouble() + interest(full)) + "元");
            log.addProperty("periodsDays", Double.parseDouble(str(option, "periodDays")));
            log.addProperty("month", month);
            log.addProperty("baseRateStr", money(option.get("cntinuedRate").getAsDouble()) + "%");
            log.addProperty("activityRateStr", activeId != 0 ? money(option.get("activeRate").getAsDouble()) + "%" : "");
            log.addProperty("activityNote", activeId != 0 ? strOr(option, "activeTitle") : "");
            log.addProperty("activityId", activeId);
            log.addProperty("code", open ? 1 : 0);
            log.addProperty("createTimeStr", now());
            log.addProperty("interestedStartTimeStr", dueDate(full).plusDays(1).format(CHINESE));
            o.getAsJsonArray("continueLog").add(log);
            return null;
        }
    }

    private static boolean continueOpen(JsonObject o) {
        return o.has("continueSetting") && o.getAsJsonObject("continueSetting").get("open").getAsBoolean();
    }

    /** The period a holding continues for: the one set, else its own (in months), else the shortest offered. */
    private static String continueMonth(Store st, JsonObject o) {
        if (o.has("continueSetting")) return str(o.getAsJsonObject("continueSetting"), "month");
        String own = "MONTH".equals(str(o, "periodUnit")) ? String.valueOf(o.get("period").getAsInt()) : "1";
        return option(st, own) != null ? own : str(st.items("xplanContinueOptions").get(0), "month");
    }

    private static JsonObject option(Store st, String month) {
        return first(st.items("xplanContinueOptions"), "month", month);
    }

    /** The day from which a holding's continue-investing can no longer be changed. */
    private static LocalDate lockDate(JsonObject o) {
        return dueDate(o).minusDays(CONTINUE_LOCK_DAYS);
    }

    private static JsonObject xplanOrder(Store st, JsonObject u, String key) {
        JsonObject o = order(st, u, xplanKey(st, u, key));
        return o != null && "XPLAN".equals(str(o, "goodsType")) ? o : null;
    }

    /** The order number of the user's X-plan holding known by its order or goods number (a held one first). */
    private static String xplanKey(Store st, JsonObject u, String key) {
        JsonObject found = null;
        for (JsonObject o : orders(st, u)) {
            if (!"XPLAN".equals(str(o, "goodsType"))) continue;
            if (key != null && key.equals(str(o, "orderNo"))) return key;
            if (key != null && (key.equals(str(o, "goodsNo")) || key.equals(str(o, "goodsId")))
                    && (found == null || (held(o) && !held(found)))) found = o;
        }
        return found == null ? null : str(found, "orderNo");
    }

    // ---- claim transfers ----

    private static void transfers(StubServer s) {
        Store st = s.store;

        // TransferableOutBean: the user's held claims (bids and bought claims), as the filter asks.
        s.route("POST", "api/v2/user/tansfers/{uid}/transferable/conditions", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject filter = c.json();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : orders(st, u)) {
                if (!ofKind(o, "BIDDING") || !"HOLDING".equals(str(o, "status"))) continue;
                JsonObject b = transferable(st, o);
                if (passes(filter, b)) out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), 10), out.size());
        });

        // TransferPreviewBean: what a claim can be transferred for.
        s.route("GET", "api/v2/user/tansfers/{uid}/{goodsId}/{bizOrderNo}/preview2", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject o = order(st, u, c.var("bizOrderNo"));
            if (o == null || !ofKind(o, "BIDDING")) return error(-1, "债权不存在");
            JsonObject t = transferable(st, o);
            double share = t.get("principal").getAsDouble();
            LocalDate next = nextPayment(st, o);
            JsonObject b = new JsonObject();
            b.addProperty("assetTitle", str(o, "goodsName"));
            b.addProperty("assetNo", assetNo(o));
            b.addProperty("transferShare", share);
            b.addProperty("transferAmount", money(share + t.get("newEarnings").getAsDouble()));
            b.addProperty("rateDesc", rate(o) + "%");
            b.addProperty("restTimeStr", t.get("residualDuration").getAsInt() + "天");
            b.addProperty("assetEndTime", dueDate(o).toString());
            b.addProperty("assetCreate", valueDate(o).toString());
            b.addProperty("startHoldTime", str(o, "createTime"));
            b.addProperty("nextRepayTime", next == null ? "--" : next.toString());
            b.addProperty("nextRestDays", next == null ? 0 : (int) ChronoUnit.DAYS.between(LocalDate.now(), next));
            b.addProperty("nextAllProfit", accrued(st, o));
            b.addProperty("minTransferMoney", MIN_TRANSFER);
            b.addProperty("minTransferLeftMoney", MIN_TRANSFER_LEFT);
            b.addProperty("minTransferPrice", round2(share * (1 - TRANSFER_PRICE_RANGE)));
            b.addProperty("maxTransferPrice", round2(share * (1 + TRANSFER_PRICE_RANGE)));
            b.addProperty("minDiffRate", -TRANSFER_PRICE_RANGE);
            b.addProperty("maxDiffRate", TRANSFER_PRICE_RANGE);
            b.addProperty("counterFeeRate", TRANSFER_FEE_RATE);
            b.addProperty("transferableFlag", t.get("transferableFlag").getAsInt());
            b.addProperty("usedUntransferableRedpacket", false);
            b.addProperty("holdingDays", t.get("holdingDays").getAsInt());
            return ok(b);
        });

        // A transfer-out through the bank page (BankDepositUrlBean: the page and the form it posts)
        // or, with the no-password authorisation, straight away (its message).
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/pwdTransferBidding", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            Object result = launchTransfer(st, u, body);
            if (result instanceof String) return error(-1, (String) result);
            JsonObject b = new JsonObject();
            b.addProperty("postUrl", "http://" + c.header("Host") + "/bank/deposit/pwdTransferBidding");
            JsonArray params = new JsonArray();
            params.add(param("reqCode", "pwdTransferBidding"));
            params.add(param("orderNo", str((JsonObject) result, "transferNo")));
            params.add(param("amount", money(((JsonObject) result).get("principal").getAsDouble())));
            b.add("postParams", params);
            return ok(b);
        });
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/transferBidding", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            Object result = launchTransfer(st, u, c.json());
            if (result instanceof String) return error(-1, (String) result);
            JsonObject o = ok(new JsonObject());
            o.addProperty("m", "转让申请已提交");
            return o;
        });

        // TransferingOutBean: the user's transfers waiting for a buyer.
        s.route("GET", "api/v2/user/tansfers/{uid}/transferingList", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : userTransfers(st, u, "TRANSFERRING")) {
                JsonObject b = transferItem(t);
                b.addProperty("oriAnnualizedRateStr", money(t.get("rate").getAsDouble()) + "%");
                b.addProperty("transferingPrincipal", t.get("principal").getAsDouble() - t.get("soldPrincipal").getAsDouble());
                b.addProperty("cancelFlag", true);
                b.addProperty("cancelTimeDesc", "转让成交前可撤销");
                out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), 10), out.size());
        });

        // TransferedOutBean: the user's transfers that were bought.
        s.route("GET", "api/v2/user/tansfers/{uid}/transferedList", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : userTransfers(st, u, "TRANSFERRED")) {
                JsonObject b = transferItem(t);
                b.addProperty("finishTime", str(t, "finishTime"));
                b.addProperty("finishTimeStr", str(t, "finishTime").substring(0, 10));
                b.addProperty("transferingPrincipal", 0);
                b.addProperty("totalReceive", t.has("received") ? t.get("received").getAsDouble() : 0);
                out.add(b);
            }
            return list(page(out, c.queryInt("page", 1), 10), out.size());
        });

        // Cancels a transfer waiting for a buyer ({goodsId}: the transfer, assetId: its order).
        s.route("POST", "api/v2/user/tansfers/{uid}/{goodsId}/cancel", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            String orderNo = str(c.json(), "assetId");
            synchronized (st) {
                for (JsonElement e : st.array("transfers")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!str(u, "uid").equals(str(t, "uid")) || !c.var("goodsId").equals(str(t, "transferNo"))) continue;
                    if (orderNo != null && !orderNo.equals(str(t, "orderNo"))) break;
                    if (!"TRANSFERRING".equals(str(t, "status"))) return error(-1, "该转让已结束，无法撤销");
                    t.addProperty("status", "CANCELLED");
                    t.addProperty("finishTime", now());
                    JsonObject o = storedOrder(st, u, str(t, "orderNo"));
                    if (o != null) o.addProperty("status", "HOLDING");
                    return ok(new JsonObject());
                }
            }
            return error(-1, "转让记录不存在");
        });

        // TransferRecordBean: the transfers of one holding.
        s.route("GET", "api/v2/v3/transfer/record/list/repay", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : matching(st, u, first(c.query("goodsNo"), c.query("assetsNo")), c.query("bizOrderNo"))) {
                for (JsonObject t : st.items("transfers")) {
                    if (!str(o, "orderNo").equals(str(t, "orderNo"))) continue;
                    double sold = t.get("soldPrincipal").getAsDouble();
                    JsonObject b = new JsonObject();
                    b.addProperty("title", str(t, "goodsName"));
                    b.addProperty("goodsShare", money(t.get("principal").getAsDouble()));
                    b.addProperty("transferStatus", transferStatusCode(str(t, "status")));
                    b.addProperty("soldShare", money(sold));
                    b.addProperty("residualShare", money(t.get("principal").getAsDouble() - sold));
                    b.addProperty("goodsPrice", money(t.get("price").getAsDouble()));
                    b.addProperty("soldPrice", money("TRANSFERRED".equals(str(t, "status")) ? t.get("price").getAsDouble() : 0));
                    b.addProperty("receivedPrice", money("TRANSFERRED".equals(str(t, "status"))
                            ? t.get("price").getAsDouble() - t.get("fee").getAsDouble() : 0));
                    b.addProperty("serviceFee", money(t.get("fee").getAsDouble()));
                    b.addProperty("oriAnnualizedRate", money(t.get("rate").getAsDouble()));
                    b.addProperty("finishTime", strOr(t, "finishTime"));
                    out.add(b);
                }
            }
            return list(out, out.size());
        });
    }

    private static JsonObject transferable(Store st, JsonObject o) {
        double principal = 0;
        double interest = 0;
        for (Payment p : plan(st, o)) {
            if (p.received) continue;
            principal += p.principal;
            interest += p.interest;
        }
        LocalDate next = nextPayment(st, o);
        int heldDays = (int) ChronoUnit.DAYS.between(valueDate(o), LocalDate.now());
        LocalDate from = valueDate(o).plusDays(HOLD_DAYS_BEFORE_TRANSFER);
        JsonObject coupon = o.has("couponId") ? coupon(st, str(o, "couponId")) : null;
        JsonObject b = new JsonObject();
        b.addProperty("goodsId", str(o, "goodsId"));
        b.addProperty("goodsName", str(o, "goodsName"));
        b.addProperty("goodsType", str(o, "goodsType"));
        b.addProperty("goodsNo", str(o, "goodsNo"));
        b.addProperty("assetNo", assetNo(o));
        b.addProperty("bizOrderNo", str(o, "orderNo"));
        b.addProperty("annualizedRate", rate(o));
        b.addProperty("realRate", rate(o));
        b.addProperty("principal", round2(principal));
        b.addProperty("earnings", round2(interest));
        b.addProperty("newEarnings", round2(interest));
        b.addProperty("dueTime", dueDate(o).toString());
        b.addProperty("nextRepayDay", next == null ? "--" : next.toString());
        b.addProperty("holdingDays", Math.max(0, heldDays));
        b.addProperty("residualDuration", (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), dueDate(o))));
        b.addProperty("residualDurationStr", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), dueDate(o))) + "天");
        b.addProperty("transferableFlag", LocalDate.now().isBefore(from) ? 2 : 1);
        b.addProperty("transferableTime", from.toString() + "可转让");
        b.addProperty("minTransferMoney", MIN_TRANSFER);
        b.addProperty("minTransferLeftMoney", MIN_TRANSFER_LEFT);
        b.addProperty("feeRate", TRANSFER_FEE_RATE);
        b.addProperty("maxDiffRate", TRANSFER_PRICE_RANGE);
        b.addProperty("minDiffRate", -TRANSFER_PRICE_RANGE);
        b.addProperty("usedUntransferableRedpacket", false);
        b.addProperty("usedCoupon", coupon != null && "INTEREST_COUPON".equals(str(coupon, "kind")));
        b.addProperty("usedRedPacket", coupon != null && "RED_PACKET".equals(str(coupon, "kind")));
        return b;
    }

    /** Whether a transferable claim passes the list's filter (rate, days held, coupons used). */
    private static boolean passes(JsonObject filter, JsonObject b) {
        double r = Double.parseDouble(str(b, "annualizedRate"));
        int d = b.get("holdingDays").getAsInt();
        String rate = str(filter, "annualRateDuration");
        if ("1".equals(rate) && r >= 9 || "2".equals(rate) && (r < 9 || r > 12) || "3".equals(rate) && r <= 12) return false;
        String held = str(filter, "holdingDaysDuration");
        int[] bounds = {0, 30, 90, 180, 365, Integer.MAX_VALUE};
        if (held != null && !held.isEmpty()) {
            int k = Integer.parseInt(held);
            if (d < bounds[k - 1] || d >= bounds[k]) return false;
        }
        String coupon = str(filter, "useConpon");
        if (coupon != null && Boolean.parseBoolean(coupon) != b.get("usedCoupon").getAsBoolean()) return false;
        String red = str(filter, "useRedPacket");
        return red == null || Boolean.parseBoolean(red) == b.get("usedRedPacket").getAsBoolean();
    }

    /**
     * Checks a transfer-out request {bizOrderNo, principal, transferPrice} on the user's held claim
     * and stores the transfer (the claim is then transferring); the transfer, or the problem.
     */
    private static Object launchTransfer(Store st, JsonObject u, JsonObject body) {
        double principal = body.has("principal") ? body.get("principal").getAsDouble() : 0;
        double price = body.has("transferPrice") ? body.get("transferPrice").getAsDouble() : 0;
        synchronized (st) {
            JsonObject o = order(st, u, str(body, "bizOrderNo"));
            if (o == null || !ofKind(o, "BIDDING") || !"HOLDING".equals(str(o, "status"))) return "该债权不可转让";
            JsonObject t = transferable(st, o);
            double share = t.get("principal").getAsDouble();
            if (t.get("transferableFlag").getAsInt() != 1) return str(t, "transferableTime");
            if (principal < MIN_TRANSFER) return "单笔转让" + (int) MIN_TRANSFER + "元起";
            if (principal > share) return "可转让本金不足";
            if (share - principal > 0 && share - principal < MIN_TRANSFER_LEFT) return "债权转让剩余本金不得小于" + MIN_TRANSFER_LEFT + "元";
            double low = round2(principal * (1 - TRANSFER_PRICE_RANGE));
            double high = round2(principal * (1 + TRANSFER_PRICE_RANGE));
            if (price < low || price > high) return "出让价格须在" + money(low) + "~" + money(high) + "之间";
            JsonObject transfer = new JsonObject();
            transfer.addProperty("transferNo", "Z" + LocalDate.now().toString().replace("-", "") + Store.digits(4));
            transfer.addProperty("uid", str(u, "uid"));
            transfer.addProperty("orderNo", str(o, "orderNo"));
            transfer.addProperty("goodsName", str(o, "goodsName"));
            transfer.addProperty("principal", round2(principal));
            transfer.addProperty("price", round2(price));
            transfer.addProperty("fee", round2(principal * TRANSFER_FEE_RATE));
            transfer.addProperty("rate", o.get("rate").getAsDouble());
            transfer.addProperty("status", "TRANSFERRING");
            transfer.addProperty("soldPrincipal", 0);
            transfer.addProperty("createTime", now());
            st.append("transfers", transfer);
            storedOrder(st, u, str(o, "orderNo")).addProperty("status", "TRANSFERRING");
            return transfer.deepCopy();
        }
    }

    static List<JsonObject> userTransfers(Store st, JsonObject u, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.items("transfers")) {
            if (str(u, "uid").equals(str(t, "uid")) && status.equals(str(t, "status"))) out.add(0, t);
        }
        return out;
    }

    private static JsonObject transferItem(JsonObject t) {
        JsonObject b = new JsonObject();
        b.addProperty("goodsNo", str(t, "transferNo"));
        b.addProperty("goodsId", str(t, "transferNo"));
        b.addProperty("goodsName", str(t, "goodsName"));
        b.addProperty("annualizedRate", money(t.get("rate").getAsDouble()));
        b.addProperty("transferAmount", t.get("price").getAsDouble());
        b.addProperty("transferedFee", "TRANSFERRED".equals(str(t, "status")) ? t.get("fee").getAsDouble() : 0);
        b.addProperty("bizOrderNo", str(t, "orderNo"));
        b.addProperty("principal", t.get("principal").getAsDouble());
        b.addProperty("transferedPrincipal", t.get("soldPrincipal").getAsDouble());
        b.addProperty("assetId", str(t, "orderNo"));
        return b;
    }

    /** 1 waiting for a buyer, 2 bought, 3 cancelled. */
    private static String transferStatusCode(String status) {
        return "TRANSFERRING".equals(status) ? "1" : "TRANSFERRED".equals(status) ? "2" : "3";
    }

    private static JsonObject param(String key, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("value", value);
        return p;
    }

    // ---- coupons ----

    private static void coupons(StubServer s) {
        Store st = s.store;

        // DeductionPacketBean / InterestPacketBean lists of the user: usable, used, and expired
        // (with composited and used-up interest coupons in the interest coupons' second list).
        s.route("GET", "api/v2/user/gifts/{uid}/reds/usable", c -> couponPage(st, c, "RED_PACKET", "usable"));
        s.route("GET", "api/v2/user/gifts/{uid}/reds/used", c -> couponPage(st, c, "RED_PACKET", "used"));
        s.route("GET", "api/v2/user/gifts/{uid}/reds/disable", c -> couponPage(st, c, "RED_PACKET", "disable"));
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/usable", c -> couponPage(st, c, "INTEREST_COUPON", "usable"));
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/used", c -> couponPage(st, c, "INTEREST_COUPON", "used"));
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/disable", c -> couponPage(st, c, "INTEREST_COUPON", "disable"));
        s.route("GET", "api/v2/user/gifts/cashCoupon/{uid}/usable", c -> couponPage(st, c, "CASH_COUPON", "usable"));
        s.route("GET", "api/v2/user/gifts/cashCoupon/{uid}/used", c -> couponPage(st, c, "CASH_COUPON", "used"));

        // The value-added interest coupons not yet used (?status=UNUSED), or the others.
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/valueAdded", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            boolean usable = c.query("status") == null || c.query("status").isEmpty() || "UNUSED".equals(c.query("status"));
            for (JsonObject k : userCoupons(st, u, "INTEREST_COUPON")) {
                if (bool(k, "valueAdded") && usable == "usable".equals(couponState(k))) out.add(couponBean(k));
            }
            return list(page(out, c.queryInt("page", 1), 10), out.size());
        });

        // CashSummaryBean: how many usable cash coupons, and their sum.
        s.route("GET", "api/v2/user/gifts/cashCoupon/{uid}/usableSummary", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            int n = 0;
            double sum = 0;
            for (JsonObject k : userCoupons(st, u, "CASH_COUPON")) {
                if (!"usable".equals(couponState(k))) continue;
                n++;
                sum += k.get("amount").getAsDouble();
            }
            JsonObject b = new JsonObject();
            b.addProperty("idCount", String.valueOf(n));
            b.addProperty("amountSumString", money(sum));
            return ok(b);
        });

        // Exchanges every usable cash coupon: their sum goes to the balance (and the fund flow).
        s.route("POST", "api/v2/user/gifts/cashCoupon/{uid}/exchangeAllForCash", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            double sum = 0;
            synchronized (st) {
                for (JsonElement e : st.array("coupons")) {
                    JsonObject k = e.getAsJsonObject();
                    if (!str(u, "uid").equals(str(k, "uid")) || !"CASH_COUPON".equals(str(k, "kind"))
                            || !"usable".equals(couponState(k))) continue;
                    k.addProperty("status", "USED");
                    k.addProperty("useTime", now());
                    sum += k.get("amount").getAsDouble();
                }
                if (sum == 0) return error(-1, "暂无可兑换的现金券");
                JsonObject account = u.getAsJsonObject("account");
                account.addProperty("balance", round2(account.get("balance").getAsDouble() + sum));
                JsonObject flow = new JsonObject();
                flow.addProperty("no", "F" + System.currentTimeMillis() + Store.digits(4));
                flow.addProperty("uid", str(u, "uid"));
                flow.addProperty("type", "AWARD");
                flow.addProperty("amount", round2(sum));
                flow.addProperty("time", now());
                flow.addProperty("status", "SUCCESS");
                flow.addProperty("desc", "现金券兑换");
                st.append("fundFlows", flow);
            }
            return ok(money(sum) + "元");
        });

        // UngetInterestPacketBean: coupons waiting to be received, and usable value-added ones.
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/receivable", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            int receivable = 0;
            int valueAdded = 0;
            for (JsonObject k : userCoupons(st, u, "INTEREST_COUPON")) {
                if ("RECEIVABLE".equals(str(k, "status")) && !expiredNow(k)) receivable++;
                if (bool(k, "valueAdded") && "usable".equals(couponState(k))) valueAdded++;
            }
            JsonObject b = new JsonObject();
            b.addProperty("receivableAmount", receivable);
            b.addProperty("valueAddedCouponAmount", valueAdded);
            b.addProperty("memberLevel", u.get("memberLevel").getAsInt());
            return ok(b);
        });

        // Receives the coupons waiting for the user (of their member level); lists them.
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/receive", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            synchronized (st) {
                for (JsonElement e : st.array("coupons")) {
                    JsonObject k = e.getAsJsonObject();
                    if (!str(u, "uid").equals(str(k, "uid")) || !"RECEIVABLE".equals(str(k, "status")) || expiredNow(k)) continue;
                    if (k.has("memberLevel") && k.get("memberLevel").getAsInt() > u.get("memberLevel").getAsInt()) continue;
                    k.addProperty("status", "USABLE");
                    out.add(couponBean(k));
                }
            }
            return list(out, out.size());
        });

        // The red packets and interest coupons a purchase could use (suitable: its period fits).
        s.route("GET", "api/v2/user/gifts/{uid}/reds", c -> suitable(st, c, "RED_PACKET"));
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupons", c -> suitable(st, c, "INTEREST_COUPON"));

        // InterestPacketBean: the value-added coupons a coupon could be combined with, or those
        // it was combined from.
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/{giftId}/valueAdded/available", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonObject base = userCoupon(st, u, c.var("giftId"));
            if (base == null) return error(-1, "卡券不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : userCoupons(st, u, "INTEREST_COUPON")) {
                if (bool(k, "valueAdded") && "usable".equals(couponState(k)) && !str(k, "giftId").equals(str(base, "giftId"))) {
                    out.add(couponBean(k));
                }
            }
            return list(out, out.size());
        });
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/{giftId}/component", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : userCoupons(st, u, "INTEREST_COUPON")) {
                if (c.var("giftId").equals(str(k, "composedInto"))) out.add(couponBean(k));
            }
            return list(out, out.size());
        });

        // Combines value-added coupons into a usable interest coupon: their rates add up to at most 2%.
        s.route("POST", "api/v2/user/gifts/{uid}/interestCoupon/{giftId}/compose", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return expired();
            JsonArray ids = c.json().has("valueAddedCouponIds") ? c.json().getAsJsonArray("valueAddedCouponIds") : new JsonArray();
            synchronized (st) {
                JsonObject base = storedCoupon(st, u, c.var("giftId"));
                if (base == null || !"INTEREST_COUPON".equals(str(base, "kind")) || !"usable".equals(couponState(base))) {
                    return error(-1, "该活动券不可合成");
                }
                if (ids.size() == 0) return error(-1, "您还没有选择增值活动券");
                double total = base.get("rate").getAsDouble();
                List<JsonObject> parts = new ArrayList<>();
                for (JsonElement id : ids) {
                    JsonObject k = storedCoupon(st, u, id.getAsString());
                    if (k == null || !bool(k, "valueAdded") || !"usable".equals(couponState(k)) || k == base) {
                        return error(-1, "增值活动券不可用");
                    }
                    total += k.get("rate").getAsDouble();
                    parts.add(k);
                }
                if (round2(total) > 2) return error(-1, "活动券合成面额最大值为2%");
                for (JsonObject k : parts) {
                    k.addProperty("status", "COMPOSITED");
                    k.addProperty("composedInto", str(base, "giftId"));
                    k.addProperty("useTime", now());
                }
                base.addProperty("rate", round2(total));
                base.addProperty("composited", true);
            }
            return ok(null);
        });

        // InterestDetailBean: an interest coupon and the holdings it was used on.
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/{goodsId}/{giftId}", c -> interestDetail(st, c));
        s.route("GET", "api/v2/user/gifts/{uid}/interestCoupon/{giftId}", c -> interestDetail(st, c));

        // HomeAdOrChestBean: the chest, with the user's usable red packets and interest coupons.
        s.route("GET", "api/v2/v3/advertising/coupons", c -> {
            JsonObject u = c.user();
            JsonObject b = st.object("chest");
            JsonArray coupons = new JsonArray();
            if (u != null) {
                for (JsonObject k : chestCoupons(st, u)) {
                    boolean red = "RED_PACKET".equals(str(k, "kind"));
                    JsonObject a = new JsonObject();
                    a.addProperty("giftType", str(k, "kind"));
                    a.addProperty("giftId", str(k, "giftId"));
                    a.addProperty("giftName", str(k, "giftName"));
                    a.addProperty("amount", red ? money(k.get("amount").getAsDouble()) : "");
                    a.addProperty("rate", red ? "" : money(k.get("rate").getAsDouble()));
                    a.addProperty("durationIntervalDesc", daysDesc(k));
                    a.addProperty("amountIntervalDesc", amountDesc(k));
                    a.addProperty("maxRatioDesc", red ? "最高抵扣" + money(k.get("maxRatio").getAsDouble()) + "%" : "");
                    a.addProperty("productTypeDesc", "全部产品可用");
                    a.addProperty("expiredTimeDesc", str(k, "validTo") + "到期");
                    a.addProperty("memberGradeLimit", "");
                    a.addProperty("expiredTime", str(k, "validTo"));
                    coupons.add(a);
                }
            }
            b.add("advCoupons", coupons);
            return ok(b);
        });

        // The chest's default coupon use: 0 red packets first, 1 interest coupons first.
        s.route("GET", "api/v2/v3/goods/onSell/couponsSetting", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject set = first(st.items("couponSettings"), "uid", str(u, "uid"));
            return ok(set == null ? 0 : set.get("value").getAsInt());
        });
        s.route("POST", "api/v2/v3/goods/onSell/couponsSetting", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            int value = c.queryInt("value", -1);
            if (value != 0 && value != 1) return error(-1, "设置有误");
            synchronized (st) {
                for (JsonElement e : st.array("couponSettings")) {
                    if (str(u, "uid").equals(str(e.getAsJsonObject(), "uid"))) {
                        e.getAsJsonObject().addProperty("value", value);
                        return ok(null);
                    }
                }
                JsonObject set = new JsonObject();
                set.addProperty("uid", str(u, "uid"));
                set.addProperty("value", value);
                st.append("couponSettings", set);
            }
            return ok(null);
        });

        // CouponMatchProjectBean: the goods on sale a coupon can be used on.
        s.route("GET", "api/v2/v3/goods/onSell/use-coupon", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject k = userCoupon(st, u, c.query("couponId"));
            if (k == null) return error(-1, "卡券不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.items("goods")) {
                if (!"OPENED".equals(str(g, "status")) || "TRANSFER".equals(str(g, "goodsType"))) continue;
                int days = g.get("duration").getAsInt() * ("MONTH".equals(str(g, "durationTimeUnit")) ? 30 : 1);
                if (!fits(k, days)) continue;
                JsonObject b = new JsonObject();
                b.addProperty("goodsNo", str(g, "goodsNo"));
                b.addProperty("goodsType", str(g, "goodsType"));
                b.addProperty("goodsName", str(g, "goodsName"));
                b.addProperty("iconUrl", strOr(g, "iconUrl"));
                b.addProperty("category", 1);
                b.addProperty("totalRate", String.valueOf(g.get("annualizedRate").getAsDouble()));
                b.addProperty("duration", g.get("duration").getAsInt());
                b.addProperty("durationTimeUnit", str(g, "durationTimeUnit"));
                b.addProperty("durationDesc", str(g, "durationDesc"));
                b.addProperty("remainAmount", g.get("residualShare").getAsDouble());
                b.addProperty("soldRate", (float) (1 - g.get("residualShare").getAsDouble() / g.get("goodsShare").getAsDouble()));
                b.addProperty("repaymentStyleStr", str(g, "repaymentStyleStr"));
                b.addProperty("repaymentStyleCode", str(g, "repaymentStyleCode"));
                b.addProperty("needShowTimerGoods", false);
                b.addProperty("timerGoodsCountdown", 0);
                b.addProperty("showTimerGoodsDesc", "");
                b.add("activityLabel", g.has("activityTags") ? g.get("activityTags") : new JsonArray());
                b.add("tags", g.has("tags") ? g.get("tags") : new JsonArray());
                b.addProperty("couponMinAmount", money(minAmount(k)));
                out.add(b);
            }
            return list(page(out, c.queryInt("pageNum", 1), c.queryInt("size", 10)), out.size());
        });
    }

    /** Uses up the user's coupon for a purchase of amount: null when done, else the problem to show. */
    static String useCoupon(Store st, JsonObject user, String couponId, double amount) {
        synchronized (st) {
            JsonObject k = storedCoupon(st, user, couponId);
            if (k == null || "CASH_COUPON".equals(str(k, "kind"))) return "优惠券不可用";
            if (!"usable".equals(couponState(k))) return "优惠券已使用或已过期";
            if (amount < minAmount(k)) return "出借金额未达到优惠券的使用条件";
            k.addProperty("status", "USED");
            k.addProperty("useTime", now());
            return null;
        }
    }

    private static JsonObject couponPage(Store st, StubServer.Call c, String kind, String state) {
        JsonObject u = AccountRoutes.owner(c);
        if (u == null) return expired();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : userCoupons(st, u, kind)) {
            String s = couponState(k);
            if (state.equals(s) || ("disable".equals(state) && "INTEREST_COUPON".equals(kind) && "composited".equals(s))) {
                out.add(couponBean(k));
            }
        }
        return list(page(out, c.queryInt("page", 1), c.queryInt("size", 10)), out.size());
    }

    private static JsonObject suitable(Store st, StubServer.Call c, String kind) {
        JsonObject u = AccountRoutes.owner(c);
        if (u == null) return expired();
        int duration = c.queryInt("duration", 0);
        int days = "MONTH".equals(c.query("duration-time-unit")) ? duration * 30 : duration;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : userCoupons(st, u, kind)) {
            if (!"usable".equals(couponState(k)) || bool(k, "valueAdded")) continue;
            JsonObject b = couponBean(k);
            b.addProperty("suitable", fits(k, days));
            out.add(b);
        }
        return list(out, out.size());
    }

    private static JsonObject interestDetail(Store st, StubServer.Call c) {
        JsonObject u = AccountRoutes.owner(c);
        if (u == null) return expired();
        JsonObject k = userCoupon(st, u, c.var("giftId"));
        if (k == null || !"INTEREST_COUPON".equals(str(k, "kind"))) return error(-1, "卡券不存在");
        JsonObject b = new JsonObject();
        JsonArray items = new JsonArray();
        JsonArray uses = new JsonArray();
        double interest = 0;
        double got = 0;
        JsonObject used = null;
        for (JsonObject o : orders(st, u)) if (str(k, "giftId").equals(str(o, "couponId"))) used = o;
        if (used != null) {
            List<Payment> plan = plan(st, used);
            double each = couponInterest(st, used) / Math.max(1, plan.size());
            for (Payment p : plan) {
                JsonObject i = new JsonObject();
                i.addProperty("goodsName", str(used, "goodsName"));
                i.addProperty("recoverDate", p.date.toString());
                i.addProperty("recoverAmount", money(each));
                i.addProperty("status", p.received ? "已收" : "待收");
                i.addProperty("period", String.valueOf(p.period));
                i.addProperty("periods", String.valueOf(p.periods));
                items.add(i);
                interest += each;
                if (p.received) got += each;
            }
            JsonObject a = new JsonObject();
            a.addProperty("goodsName", str(used, "goodsName"));
            a.addProperty("uid", str(u, "uid"));
            a.addProperty("giftId", str(k, "giftId"));
            a.addProperty("goodsId", str(used, "goodsId"));
            uses.add(a);
        }
        b.addProperty("goodsName", used == null ? "" : str(used, "goodsName"));
        b.addProperty("goodsType", used != null && "PACKAGE".equals(str(used, "goodsType")) ? "GOODS_ASSET_PACKET" : "GOODS_BID");
        b.addProperty("principal", used == null ? "0.00" : money(used.get("amount").getAsDouble()));
        b.addProperty("couponRate", money(k.get("rate").getAsDouble()));
        b.addProperty("interest", money(interest));
        b.addProperty("recoveredInterest", money(got));
        b.addProperty("residualInterest", money(interest - got));
        b.addProperty("status", used == null ? "" : held(used) ? "回款中" : "已结清");
        b.add("interestCouponItems", items);
        b.add("useReocords", uses);
        return ok(b);
    }

    /** usable, used, disable (expired) or composited; a coupon still to be received is none of them. */
    private static String couponState(JsonObject k) {
        String status = str(k, "status");
        if ("USED".equals(status)) return "used";
        if ("COMPOSITED".equals(status)) return "composited";
        if ("RECEIVABLE".equals(status)) return "receivable";
        return expiredNow(k) ? "disable" : "usable";
    }

    private static boolean expiredNow(JsonObject k) {
        return LocalDate.now().isAfter(LocalDate.parse(str(k, "validTo")));
    }

    /** The coupon as the app's coupon beans read it (RedPacketBaseBean and its kinds). */
    static JsonObject couponBean(JsonObject k) {
        String state = couponState(k);
        JsonObject b = new JsonObject();
        b.addProperty("giftId", str(k, "giftId"));
        b.addProperty("giftName", str(k, "giftName"));
        b.addProperty("giftType", str(k, "kind"));
        b.addProperty("status", "used".equals(state) ? 1 : "composited".equals(state) ? 2 : "disable".equals(state) ? -1 : 0);
        b.addProperty("useType", "");
        b.addProperty("productType", "全部产品可用");
        b.addProperty("amountLimitDesc", amountDesc(k));
        b.addProperty("suitable", true);
        b.addProperty("leastDuration", k.has("minDays") ? k.get("minDays").getAsInt() : 0);
        b.addProperty("expireDays", "usable".equals(state)
                ? (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(k, "validTo"))) : -1);
        b.addProperty("expiredTime", LocalDate.parse(str(k, "validFrom")).format(DOTS) + " "
                + LocalDate.parse(str(k, "validTo")).format(DOTS));
        JsonObject level = new JsonObject();
        level.addProperty("memberLevel", k.has("memberLevel") ? k.get("memberLevel").getAsInt() : -1);
        level.addProperty("memberLevelLimit", 1);
        b.add("memberLevelLimitVO", level);
        b.addProperty("useTime", strOr(k, "useTime"));
        if ("RED_PACKET".equals(str(k, "kind"))) {
            b.addProperty("amount", k.get("amount").getAsDouble());
            b.addProperty("leastAmount", k.get("leastAmount").getAsDouble());
            b.addProperty("maxRatio", k.get("maxRatio").getAsDouble());
            b.addProperty("mostAmount", 0);
            b.addProperty("durationLimitDesc", daysDesc(k));
            b.addProperty("untransferable", false);
        } else if ("INTEREST_COUPON".equals(str(k, "kind"))) {
            b.addProperty("couponType", bool(k, "valueAdded") ? 2 : 0);
            b.addProperty("rate", k.get("rate").getAsDouble());
            b.addProperty("minAmountLimit", minAmount(k));
            // no upper limit: the buy screens take maxAmountLimit as the highest amount it fits
            b.addProperty("maxAmountLimit", Double.MAX_VALUE);
            b.addProperty("minDaysLimit", k.has("minDays") ? String.valueOf(k.get("minDays").getAsInt()) : "0");
            b.addProperty("maxDaysLimit", k.has("maxDays") ? String.valueOf(k.get("maxDays").getAsInt()) : "0");
            b.addProperty("daysLimitDesc", daysDesc(k));
            b.addProperty("createTime", str(k, "validFrom"));
            b.addProperty("valueAdded", bool(k, "valueAdded"));
            b.addProperty("composited", bool(k, "composited"));
        } else {
            b.addProperty("amount", money(k.get("amount").getAsDouble()));
            b.addProperty("amountString", money(k.get("amount").getAsDouble()) + "元");
            b.addProperty("createTime", str(k, "validFrom"));
            b.addProperty("tips", "可兑换为账户余额");
        }
        return b;
    }

    private static double minAmount(JsonObject k) {
        return k.has("leastAmount") ? k.get("leastAmount").getAsDouble() : k.has("minAmount") ? k.get("minAmount").getAsDouble() : 0;
    }

    private static boolean fits(JsonObject k, int days) {
        return (!k.has("minDays") || days >= k.get("minDays").getAsInt()) && (!k.has("maxDays") || days <= k.get("maxDays").getAsInt());
    }

    private static String amountDesc(JsonObject k) {
        double min = minAmount(k);
        return min > 0 ? "满" + new DecimalFormat("0.##").format(min) + "元可用" : "无金额限制";
    }

    private static String daysDesc(JsonObject k) {
        if (k.has("maxDays")) return k.get("minDays").getAsInt() + "-" + k.get("maxDays").getAsInt() + "天可用";
        return k.has("minDays") ? "期限≥" + k.get("minDays").getAsInt() + "天可用" : "无期限限制";
    }

    /** The user's coupons the chest lists: usable red packets and interest coupons, not value-added ones. */
    static List<JsonObject> chestCoupons(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : userCoupons(st, u, null)) {
            if (!"CASH_COUPON".equals(str(k, "kind")) && !bool(k, "valueAdded") && "usable".equals(couponState(k))) out.add(k);
        }
        return out;
    }

    private static List<JsonObject> userCoupons(Store st, JsonObject u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : st.items("coupons")) {
            if (str(u, "uid").equals(str(k, "uid")) && (kind == null || kind.equals(str(k, "kind")))) out.add(k);
        }
        return out;
    }

    private static JsonObject userCoupon(Store st, JsonObject u, String giftId) {
        for (JsonObject k : userCoupons(st, u, null)) if (str(k, "giftId").equals(giftId)) return k;
        return null;
    }

    /** The stored coupon itself (callers hold the store's lock). */
    private static JsonObject storedCoupon(Store st, JsonObject u, String giftId) {
        for (JsonElement e : st.array("coupons")) {
            JsonObject k = e.getAsJsonObject();
            if (str(u, "uid").equals(str(k, "uid")) && str(k, "giftId").equals(giftId)) return k;
        }
        return null;
    }

    private static JsonObject coupon(Store st, String giftId) {
        return first(st.items("coupons"), "giftId", giftId);
    }

    /** The added rate of the interest coupon an order used (0 without one). */
    private static double couponRate(Store st, JsonObject o) {
        JsonObject k = o.has("couponId") ? coupon(st, str(o, "couponId")) : null;
        return k != null && "INTEREST_COUPON".equals(str(k, "kind")) ? k.get("rate").getAsDouble() : 0;
    }

    private static double couponInterest(Store st, JsonObject o) {
        return round2(o.get("amount").getAsDouble() * couponRate(st, o) / 100 * years(o));
    }

    // ---- orders and their repayment plans ----

    /** One planned payment of an order. */
    static final class Payment {
        JsonObject order;
        LocalDate date;
        int period;
        int periods;
        double principal;
        double interest;
        boolean received;

        /** The payment as ReceivableListBean.RepaymentItemVO. */
        JsonObject item() {
            JsonObject b = new JsonObject();
            b.addProperty("assetsNo", assetNo(order));
            b.addProperty("amount", round2(principal + interest));
            b.addProperty("bizOrderNo", str(order, "orderNo"));
            b.addProperty("extendRateStr", "");
            b.addProperty("goodsNo", "XPLAN".equals(str(order, "goodsType")) ? str(order, "orderNo") : str(order, "goodsNo"));
            b.addProperty("goodsType", str(order, "goodsType"));
            b.addProperty("holdStatus", received ? "1" : "0");
            b.addProperty("holdStatusDesc", received ? "已收" : "待收");
            b.addProperty("period", period);
            b.addProperty("totalPeriod", periods);
            b.addProperty("recoverTypeDesc", principal > 0 ? "本息回款" : "利息回款");
            b.addProperty("repaymentStyleDesc", str(order, "repaymentStyleDesc"));
            b.addProperty("title", str(order, "goodsName"));
            return b;
        }
    }

    /**
     * An order's payments: monthly interest and the principal with the last for goods lent in
     * months (X-plan excepted), else all at the end. Paid on or before today, or once the order is
     * finished, counts as received; a transferred order's payments stop at its transfer.
     */
    static List<Payment> plan(Store st, JsonObject o) {
        List<Payment> out = new ArrayList<>();
        if (applying(o)) return out;
        String status = str(o, "status");
        LocalDate end = null;
        if ("TRANSFERRED".equals(status)) {
            end = LocalDate.now();
            for (JsonObject t : st.items("transfers")) {
                if (str(o, "orderNo").equals(str(t, "orderNo")) && t.has("finishTime")) end = LocalDate.parse(str(t, "finishTime").substring(0, 10));
            }
        }
        double amount = o.get("amount").getAsDouble();
        double rate = o.get("rate").getAsDouble();
        boolean monthly = "MONTH".equals(str(o, "periodUnit")) && !"XPLAN".equals(str(o, "goodsType"));
        int n = monthly ? o.get("period").getAsInt() : 1;
        for (int k = 1; k <= n; k++) {
            Payment p = new Payment();
            p.order = o;
            p.date = monthly ? valueDate(o).plusMonths(k) : dueDate(o);
            if (end != null && p.date.isAfter(end)) break;
            p.period = k;
            p.periods = n;
            p.interest = monthly ? round2(amount * rate / 100 / 12) : interest(o);
            p.principal = k == n ? amount : 0;
            p.received = "FINISHED".equals(status) || end != null || !p.date.isAfter(LocalDate.now());
            out.add(p);
        }
        return out;
    }

    /** The user's payments of a kind (null: all), by day. */
    private static List<Payment> payments(Store st, JsonObject u, String kind) {
        List<Payment> out = new ArrayList<>();
        for (JsonObject o : orders(st, u)) if (kind == null || ofKind(o, kind)) out.addAll(plan(st, o));
        out.sort(Comparator.comparing((Payment p) -> p.date).thenComparing(p -> str(p.order, "orderNo")));
        return out;
    }

    private static LocalDate nextPayment(Store st, JsonObject o) {
        for (Payment p : plan(st, o)) if (!p.received) return p.date;
        return null;
    }

    /** Interest the claim has earned since its last payment (the buyer's price makes it up). */
    private static double accrued(Store st, JsonObject o) {
        LocalDate last = valueDate(o);
        for (Payment p : plan(st, o)) if (p.received) last = p.date;
        long d = Math.max(0, ChronoUnit.DAYS.between(last, LocalDate.now()));
        return round2(o.get("amount").getAsDouble() * o.get("rate").getAsDouble() / 100 * d / 365);
    }

    /** Copies of the user's orders, newest first, each with what it leaves out read from its goods. */
    static List<JsonObject> orders(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.items("orders")) {
            if (str(u, "uid").equals(str(o, "uid"))) out.add(fill(st, o));
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return out;
    }

    private static JsonObject fill(Store st, JsonObject o) {
        JsonObject g = first(st.items("goods"), "goodsId", str(o, "goodsId"));
        String[][] keys = {{"goodsNo", "goodsNo"}, {"goodsType", "goodsType"}, {"goodsName", "goodsName"},
                {"rate", "annualizedRate"}, {"period", "duration"}, {"periodUnit", "durationTimeUnit"},
                {"repaymentStyleDesc", "repaymentStyleStr"}};
        for (String[] k : keys) {
            if ((!o.has(k[0]) || o.get(k[0]).isJsonNull()) && g != null && g.has(k[1])) o.add(k[0], g.get(k[1]));
        }
        if (!o.has("goodsType")) o.addProperty("goodsType", "BIDDING");
        if (!o.has("goodsName")) o.addProperty("goodsName", str(o, "goodsNo"));
        if (!o.has("rate")) o.addProperty("rate", 0);
        if (!o.has("period")) o.addProperty("period", 1);
        if (!o.has("periodUnit")) o.addProperty("periodUnit", "MONTH");
        if (!o.has("repaymentStyleDesc")) o.addProperty("repaymentStyleDesc", "到期还本付息");
        if (!o.has("status")) o.addProperty("status", "HOLDING");
        if (!o.has("createTime")) o.addProperty("createTime", now());
        return o;
    }

    /** A copy of one of the user's orders by its number. */
    private static JsonObject order(Store st, JsonObject u, String orderNo) {
        if (orderNo == null) return null;
        for (JsonObject o : orders(st, u)) if (orderNo.equals(str(o, "orderNo"))) return o;
        return null;
    }

    /** The stored order itself (callers hold the store's lock). */
    private static JsonObject storedOrder(Store st, JsonObject u, String orderNo) {
        for (JsonElement e : st.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(u, "uid").equals(str(o, "uid")) && str(o, "orderNo").equals(orderNo)) return o;
        }
        return null;
    }

    /** The user's orders of an order number, else of a goods, claim or holding number. */
    private static List<JsonObject> matching(Store st, JsonObject u, String number, String orderNo) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject o = order(st, u, orderNo);
        if (o == null) o = order(st, u, number);
        if (o != null) {
            out.add(o);
            return out;
        }
        for (JsonObject x : orders(st, u)) {
            if (number != null && (number.equals(str(x, "goodsNo")) || number.equals(assetNo(x)) || number.equals(str(x, "goodsId")))) out.add(x);
        }
        return out;
    }

    /** The parts an order is lent out in: its bids, an X-plan's claims (numbered as assetLs2 numbers them), or itself. */
    private static List<JsonObject> bids(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("bids")) {
            for (JsonElement e : o.getAsJsonArray("bids")) out.add(e.getAsJsonObject());
        } else if (o.has("assets")) {
            for (JsonObject a : assets(o)) {
                JsonObject bid = new JsonObject();
                bid.addProperty("agreementId", out.size() + 1);
                bid.addProperty("assetsNo", str(a, "assetId"));
                bid.addProperty("title", str(a, "assetName"));
                bid.addProperty("amount", a.get("share").getAsDouble());
                out.add(bid);
            }
        } else {
            JsonObject bid = new JsonObject();
            bid.addProperty("agreementId", 1);
            bid.addProperty("assetsNo", assetNo(o));
            bid.addProperty("title", str(o, "goodsName"));
            bid.addProperty("amount", o.get("amount").getAsDouble());
            out.add(bid);
        }
        return out;
    }

    private static List<JsonObject> assets(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("assets")) for (JsonElement e : o.getAsJsonArray("assets")) out.add(e.getAsJsonObject());
        return out;
    }

    /** Orders count as a kind's: bought claims (TRANSFER) with the bids (BIDDING). */
    private static boolean ofKind(JsonObject o, String kind) {
        return kind.equals(kindOf(o));
    }

    private static String kindOf(JsonObject o) {
        return "TRANSFER".equals(str(o, "goodsType")) ? "BIDDING" : str(o, "goodsType");
    }

    private static int kindOrder(String kind) {
        return "PACKAGE".equals(kind) ? 0 : "XPLAN".equals(kind) ? 1 : 2;
    }

    private static boolean applying(JsonObject o) {
        return "APPLYING".equals(str(o, "status"));
    }

    private static boolean held(JsonObject o) {
        return "HOLDING".equals(str(o, "status")) || "TRANSFERRING".equals(str(o, "status"));
    }

    private static String assetNo(JsonObject o) {
        return o.has("assetNo") ? str(o, "assetNo") : str(o, "goodsNo");
    }

    /** Interest runs from the day after the purchase. */
    static LocalDate valueDate(JsonObject o) {
        return LocalDate.parse(str(o, "createTime").substring(0, 10)).plusDays(1);
    }

    static LocalDate dueDate(JsonObject o) {
        int n = o.get("period").getAsInt();
        return "MONTH".equals(str(o, "periodUnit")) ? valueDate(o).plusMonths(n) : valueDate(o).plusDays(n);
    }

    private static long days(JsonObject o) {
        return ChronoUnit.DAYS.between(valueDate(o), dueDate(o));
    }

    /** Interest over the whole period at the order's rate. */
    private static double interest(JsonObject o) {
        return round2(o.get("amount").getAsDouble() * o.get("rate").getAsDouble() / 100 * years(o));
    }

    /** The order's period in years: months of twelve, days of 365. */
    private static double years(JsonObject o) {
        return "MONTH".equals(str(o, "periodUnit")) ? o.get("period").getAsInt() / 12.0 : days(o) / 365.0;
    }

    private static String periodDesc(JsonObject o) {
        return o.get("period").getAsInt() + ("MONTH".equals(str(o, "periodUnit")) ? "个月" : "天");
    }

    private static String rate(JsonObject o) {
        return money(o.get("rate").getAsDouble());
    }

    // ---- small helpers ----

    private static <T> List<T> page(List<T> items, int page, int size) {
        size = Math.max(1, size);
        int from = (Math.max(1, page) - 1) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static JsonObject first(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static String strOr(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", round2(v));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}

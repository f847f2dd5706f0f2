// Stand-in for the app's server: the custodian (bank depository) account and the money screens:
// banks and cards, the bank actions (open, activate, bind card,
// recharge, withdraw, transfer recharge), company and non-mainland accounts, records, assets and
// fund flow, all worked on the stored users, their fundFlows and their orders.
//
// A bank action answers the bank page's URL and the form the app posts to it; the bank's own page
// cannot be had, so the action takes effect when the stand-in accepts it (the page then only
// reports back to the app through its deposit.callback).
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
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class MoneyRoutes {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** info.depositStatus: NOT_OPEN, NOT_ACTIVE, NORMAL (see MarketRoutes' accInf). */
    static final int NOT_OPEN = 0;
    static final int NOT_ACTIVE = 1;
    static final int NORMAL = 2;
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");

    private MoneyRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // BankCardInfoBean of the user's stored card (none until info.bindCard), AES-encrypted with
        // the key the app keeps for this session; the day's remaining limit less today's recharges.
        s.route("GET", "api/v2/crypt/user/bank/cards/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject b;
            synchronized (st) {
                JsonObject info = u.getAsJsonObject("info");
                boolean bound = info.get("bindCard").getAsBoolean() && u.has("bankCard");
                b = bound ? u.getAsJsonObject("bankCard").deepCopy() : new JsonObject();
                for (String k : new String[]{"uid", "userName", "idCardNo", "mobile"}) {
                    b.addProperty(k, str(u, k));
                }
                b.addProperty("realAuthed", info.get("authenticated").getAsBoolean());
                b.addProperty("cardAuthed", bound);
                if (bound) {
                    b.addProperty("perDayRemainAmt", Math.max(0, b.get("perDayMaxAmt").getAsDouble()
                            - sum(st, u, "RECHARGE", LocalDate.now().toString())));
                }
            }
            return crypt(st, c, b);
        });

        // DepositBalanceBean of the user's stored account: amounts as the app shows them; nothing
        // is frozen in the stored accounts (MyBalanceActBean's disabledBalance is 0 as well).
        s.route("GET", "api/v2/user/{uid}/depository", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            double balance = balance(u);
            double frozen = 0;
            JsonObject b = new JsonObject();
            b.addProperty("depositoryBalance", money(balance + frozen));
            b.addProperty("balance", money(balance));
            b.addProperty("frozen", money(frozen));
            return ok(b);
        });

        // ---- banks (BankBinBean, RecommendBankBean) ----

        s.route("GET", "api/v2/banks", c -> banks(st, null));
        s.route("GET", "api/v2/banks/limit", c -> banks(st, null));
        s.route("GET", "api/v2/banks/recommend", c -> banks(st, "recommend"));
        // The banks whose low limits make the recharge page show the other banks.
        s.route("GET", "api/v2/banks/show/recommend", c -> banks(st, "lowLimit"));

        // The card number (or its first digits, as typed) of a bank the custodian bank serves.
        s.route("GET", "api/v2/banks/check/{bankcardNo}", c -> {
            JsonObject bank = bankOfCard(st, c.var("bankcardNo"));
            if (bank == null) return error(-101, "暂不支持该银行卡，请更换其他银行的借记卡");
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", str(bank, "bankCode"));
            b.addProperty("bankName", str(bank, "bankName"));
            return ok(b);
        });

        s.route("GET", "api/v2/banks/{bankCode}/color", c -> {
            JsonObject bank = bank(st, c.var("bankCode"));
            if (bank == null) return error(-1, "未知的银行");
            JsonObject b = new JsonObject();
            b.addProperty("startColor", str(bank, "startColor"));
            b.addProperty("endColor", str(bank, "endColor"));
            return ok(b);
        });

        // ---- the personal custodian account ----

        // The identity (BankDepositIdInfoBean) comes AES-encrypted with the session's key; a
        // supported card and a well-formed ID number open the account with that card.
        s.route("POST", "api/v2/bank/deposit/doAction/openAccount", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject id = decryptBody(st, c);
            if (id == null) return error(-1, "开户信息解密失败");
            String cardNo = String.valueOf(str(id, "bankCardNo")).replace(" ", "");
            synchronized (st) {
                if (status(u) != NOT_OPEN) return error(-1, "您已开通存管账户");
                String problem = identityProblem(id);
                JsonObject bank = bankOfCard(st, cardNo);
                if (problem == null && bank == null) problem = "暂不支持该银行卡，请更换其他银行的借记卡";
                if (problem != null) return error(-1, problem);
                u.addProperty("userName", str(id, "realName").trim());
                u.addProperty("idCardNo", maskId(str(id, "idCardNo")));
                JsonObject info = u.getAsJsonObject("info");
                info.addProperty("authenticated", true);
                info.addProperty("depositStatus", NORMAL);
                bindCard(u, bank, cardNo);
                return ok(form(st, "openAccount", u, "realName", str(u, "userName"), "bankCardNo", cardNo));
            }
        });

        // A migrated account (NOT_ACTIVE) is activated by its owner's own name and ID number.
        s.route("POST", "api/v2/bank/deposit/doAction/activeAccount", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject id = c.json();
            synchronized (st) {
                if (status(u) != NOT_ACTIVE) return error(-1, status(u) == NORMAL ? "您的存管账户已激活" : "请先开通存管账户");
                String problem = identityProblem(id);
                if (problem == null && !str(id, "realName").trim().equals(str(u, "userName"))) problem = "姓名与存管账户不一致";
                if (problem != null) return error(-1, problem);
                u.getAsJsonObject("info").addProperty("depositStatus", NORMAL);
                return ok(form(st, "activeAccount", u, "realName", str(u, "userName")));
            }
        });

        // Binds again the card the custodian account holds (the bank's page, where another card
        // would be entered, cannot be had).
        s.route("POST", "api/v2/bank/deposit/doAction/bindCard", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                JsonObject info = u.getAsJsonObject("info");
                if (status(u) != NORMAL) return error(-1, "请先开通存管账户");
                if (info.get("bindCard").getAsBoolean()) return error(-1, "您已绑定银行卡");
                if (!u.has("bankCard")) return error(-1, "存管账户没有可绑定的银行卡，请联系客服");
                info.addProperty("bindCard", true);
                return ok(form(st, "bindCard", u, "bankCardNo", str(u.getAsJsonObject("bankCard"), "bankCardNo")));
            }
        });

        // Unbinds the card after the SMS code sent to the user's mobile ({mobile} of the path).
        s.route("POST", "api/v2/user/settings/{uid}/{mobile}/bankcard/unbind", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            JsonObject kept = st.smsCode(str(body, "token"));
            if (kept == null || !str(u, "mobile").equals(str(kept, "mobile")) || !str(u, "mobile").equals(c.var("mobile"))) {
                return error(AccountRoutes.WRONG_SMS_CODE, "请先获取短信验证码");
            }
            if (System.currentTimeMillis() > kept.get("expiredTime").getAsLong()) {
                return error(AccountRoutes.WRONG_SMS_CODE, "短信验证码已过期");
            }
            if (!str(kept, "code").equals(str(body, "verify-code"))) {
                return error(AccountRoutes.WRONG_SMS_CODE, "短信验证码错误");
            }
            synchronized (st) {
                JsonObject info = u.getAsJsonObject("info");
                if (!info.get("bindCard").getAsBoolean()) return error(-1, "您尚未绑定银行卡");
                st.useSmsCode(str(body, "token"));
                info.addProperty("bindCard", false);
            }
            return ok(new JsonObject());
        });

        // ---- company account (CompanyBaseInfoBean, CompanyDetailInfoBean, CompanyInfoBean) ----

        s.route("GET", "api/v2/crypt/enterprise/{uid}/info", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject b;
            synchronized (st) {
                b = u.has("company") ? u.getAsJsonObject("company").deepCopy() : new JsonObject();
                b.addProperty("uid", str(u, "uid"));
                b.addProperty("depositoryStatus", status(u));
            }
            return crypt(st, c, b);
        });
        s.route("POST", "api/v2/enterprise/{uid}/step1", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject in = decryptBody(st, c);
            if (in == null) return error(-1, "企业信息解密失败");
            String problem = blank(in, "name") ? "请输入企业名称"
                    : !String.valueOf(str(in, "unifiedCode")).matches("[0-9A-Z]{18}") ? "统一社会信用代码应为18位数字或大写字母"
                    : !String.valueOf(str(in, "bankCardNo")).matches("\\d{8,30}") ? "企业银行账号应为8到30位数字"
                    : bank(st, str(in, "bankCode")) == null ? "请选择开户银行"
                    : blank(in, "subBankName") ? "请输入开户支行" : null;
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                if (status(u) != NOT_OPEN) return error(-1, "您已开通存管账户");
                JsonObject company = u.has("company") ? u.getAsJsonObject("company") : new JsonObject();
                for (String k : new String[]{"name", "unifiedCode", "bankCode", "bankCardNo", "subBankName"}) {
                    company.addProperty(k, str(in, k).trim());
                }
                company.addProperty("bankDesc", str(bank(st, str(in, "bankCode")), "bankName"));
                u.add("company", company);
            }
            return ok(new JsonObject());
        });
        s.route("POST", "api/v2/enterprise/{uid}/step2", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject in = decryptBody(st, c);
            if (in == null) return error(-1, "企业信息解密失败");
            String problem = blank(in, "legal") ? "请输入法人姓名"
                    : !ID_CARD.matcher(String.valueOf(str(in, "legalIdCardNo"))).matches() ? "法人代表身份证号格式不正确"
                    : blank(in, "bankLicense") || blank(in, "businessLicense") || blank(in, "taxNo") || blank(in, "orgNo")
                    ? "请填写完整的证照号码" : null;
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                if (!u.has("company")) return error(-1, "请先填写企业基本信息");
                JsonObject company = u.getAsJsonObject("company");
                for (String k : new String[]{"legal", "legalIdCardNo", "bankLicense", "businessLicense", "taxNo", "orgNo"}) {
                    company.addProperty(k, str(in, k).trim());
                }
                for (String k : new String[]{"legalIdCardNoPics", "bankLicensePics", "businessLicensePics", "taxNoPics", "orgNoPics"}) {
                    JsonArray pics = uploadedPics(st, u, in.getAsJsonArray(k));
                    if (pics == null) return error(-1, "请重新上传证照图片");
                    company.add(k, pics);
                }
            }
            return ok(new JsonObject());
        });
        s.route("POST", "api/v2/bank/deposit/doAction/enterpriseOpenAccount", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                JsonObject company = u.has("company") ? u.getAsJsonObject("company") : null;
                if (u.get("memberType").getAsInt() != 2) return error(-1, "仅企业用户可开通企业存管账户");
                if (status(u) != NOT_OPEN) return error(-1, "您已开通存管账户");
                if (company == null || !company.has("orgNoPics")) return error(-1, "请先完善企业信息");
                u.addProperty("userName", str(company, "name"));
                u.addProperty("idCardNo", str(company, "unifiedCode"));
                JsonObject info = u.getAsJsonObject("info");
                info.addProperty("authenticated", true);
                info.addProperty("depositStatus", NORMAL);
                bindCard(u, bank(st, str(company, "bankCode")), str(company, "bankCardNo"));
                return ok(form(st, "enterpriseOpenAccount", u, "realName", str(company, "name"),
                        "bankCardNo", str(company, "bankCardNo")));
            }
        });

        // UploadPicBean of an uploaded picture (multipart field uploadFile), kept as the user's.
        s.route("POST", "api/v2/upload/pic/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(c.body());
            if (!m.find() || c.body().length() < 200) return error(-1, "请选择图片");
            String uuid = UUID.randomUUID().toString().replace("-", "");
            JsonObject pic = new JsonObject();
            pic.addProperty("uuid", uuid);
            pic.addProperty("uid", str(u, "uid"));
            pic.addProperty("name", m.group(1));
            pic.addProperty("url", "https://static.lender.example/upload/" + uuid + ".jpg");
            st.append("uploads", pic);
            JsonObject b = new JsonObject();
            b.addProperty("id", "");
            b.addProperty("uuid", uuid);
            b.addProperty("url", str(pic, "url"));
            return ok(b);
        });

        // ---- non-mainland (HK, Macau, Taiwan) account (CompatriotBean) ----

        s.route("GET", "api/v2/crypt/compatriot/{uid}/info", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject b;
            synchronized (st) {
                b = u.has("compatriot") ? u.getAsJsonObject("compatriot").deepCopy() : new JsonObject();
                b.addProperty("uid", str(u, "uid"));
                b.addProperty("depositoryStatus", status(u) == NORMAL ? 1 : 0);
            }
            return crypt(st, c, b);
        });
        s.route("POST", "api/v2/compatriot/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject in = decryptBody(st, c);
            if (in == null) return error(-1, "证件信息解密失败");
            String type = CERT_TYPES.get(in.has("idCardType") ? in.get("idCardType").getAsInt() : -1);
            String problem = blank(in, "name") ? "请输入姓名" : type == null ? "请选择证件类型"
                    : !String.valueOf(str(in, "idCardNo")).matches("[0-9A-Za-z()]{6,20}") ? "证件号码格式不正确" : null;
            if (problem != null) return error(-1, problem);
            synchronized (st) {
                if (status(u) != NOT_OPEN) return error(-1, "您已开通存管账户");
                JsonArray pics = uploadedPics(st, u, in.getAsJsonArray("idCardNoPics"));
                if (pics == null) return error(-1, "请上传证件图片");
                JsonObject compatriot = new JsonObject();
                compatriot.addProperty("name", str(in, "name").trim());
                compatriot.addProperty("idCardType", in.get("idCardType").getAsInt());
                compatriot.addProperty("idCardTypeDesc", type);
                compatriot.addProperty("idCardNo", str(in, "idCardNo"));
                compatriot.add("idCardNoPics", pics);
                u.add("compatriot", compatriot);
            }
            return ok(new JsonObject());
        });
        s.route("POST", "api/v2/bank/deposit/doAction/compatriotOpenAccount", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                if (status(u) != NOT_OPEN) return error(-1, "您已开通存管账户");
                if (!u.has("compatriot")) return error(-1, "请先填写证件信息");
                JsonObject compatriot = u.getAsJsonObject("compatriot");
                u.addProperty("userName", str(compatriot, "name"));
                u.addProperty("idCardNo", maskId(str(compatriot, "idCardNo")));
                JsonObject info = u.getAsJsonObject("info");
                info.addProperty("authenticated", true);
                info.addProperty("depositStatus", NORMAL);
                return ok(form(st, "compatriotOpenAccount", u, "realName", str(compatriot, "name")));
            }
        });

        // ---- recharge ----

        // RechargeLimitBean: what the card's limits leave for this recharge, today and this month.
        s.route("GET", "api/v2/user/statistics/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                JsonObject card = boundCard(u);
                JsonObject b = new JsonObject();
                double[] left = card == null ? new double[3] : rechargeLeft(st, u, card);
                b.addProperty("curTimeRechargeRemain", left[0]);
                b.addProperty("curTimeMaxRechargeRemain", left[0]);
                b.addProperty("curTimeMinRechargeRemain", 0.01);
                b.addProperty("curDayRechargeRemain", left[1]);
                b.addProperty("curMonthRechargeRemain", left[2]);
                return ok(b);
            }
        });

        // A recharge within the card's limits adds to the balance and is recorded.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/recharge", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            double amount = c.json().get("rechargeAmount").getAsDouble();
            synchronized (st) {
                JsonObject card = boundCard(u);
                if (status(u) != NORMAL || card == null) return error(-1, "请先开通存管账户并绑定银行卡");
                double[] left = rechargeLeft(st, u, card);
                String problem = amount <= 0 ? "充值金额需大于0元"
                        : amount > left[0] ? "超出银行卡单笔充值限额" + money(left[0]) + "元"
                        : amount > left[1] ? "超出银行卡当日剩余充值额度" + money(left[1]) + "元"
                        : amount > left[2] ? "超出银行卡当月剩余充值额度" + money(left[2]) + "元" : null;
                if (problem != null) return error(-1, problem);
                JsonObject flow = flow(st, u, "RECHARGE", "R", amount,
                        str(card, "bankName") + "(尾号" + tail(card) + ")快捷充值");
                flow.addProperty("status", "SUCCESS");
                changeBalance(u, amount);
                return ok(form(st, "recharge", u, "orderNo", str(flow, "no"), "amount", money(amount)));
            }
        });

        // Recharge by bank transfer: opened per user (transferRecharge "0" no, "1" open).
        s.route("GET", "api/v2/v3/transfer_recharge/config/best/recharge/type", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject conf = st.object("complianceConfig");
            boolean transfer = conf != null && conf.get("str").getAsBoolean() // ComplianceConfigBean's showTransferRecharge
                    && "1".equals(transferStatus(st, u));
            return ok(transfer ? "TRANSFER_RECHARGE" : "QUICK_RECHARGE");
        });
        s.route("GET", "api/v2/purchase_recharge/{uid}/open/query", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(transferStatus(st, u));
        });
        s.route("POST", "api/v2/purchase_recharge/{uid}/open", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                if (status(u) != NORMAL || boundCard(u) == null) return error(-1, "请先开通存管账户并绑定银行卡");
                if ("1".equals(transferStatus(st, u))) return error(-1, "您已开通转账充值");
                u.addProperty("transferRecharge", "1");
                JsonObject f = form(st, "openTransferRecharge", u);
                JsonObject b = new JsonObject();
                b.add("postUrl", f.get("postUrl"));
                b.add("bankDepositItemVo", f.get("postParams"));
                return ok(b);
            }
        });
        s.route("GET", "api/v2/purchase_recharge/open/config", c -> {
            JsonObject t = st.object("transferRecharge");
            JsonObject b = new JsonObject();
            for (String k : new String[]{"collectionAccount", "collectionAccountName", "bank"}) b.add(k, t.get(k));
            return ok(b);
        });
        s.route("GET", "api/v2/v3/transfer_recharge/config/activity", c -> {
            JsonObject t = st.object("transferRecharge");
            JsonObject b = new JsonObject();
            b.add("topPrompt", t.get("topPrompt"));
            b.add("transferRechargeTab", t.get("tab"));
            return ok(b);
        });
        // TransferRechargeFQBean list: the questions and answers of ?typeId.
        s.route("GET", "api/v2/cms/front/all/wd_qa/query_qa_list", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject qa : st.items("qaList")) {
                if (String.valueOf(c.queryInt("typeId", -1)).equals(str(qa, "typeId"))) {
                    qa.remove("typeId");
                    out.add(qa);
                }
            }
            return ok(out);
        });

        // ---- withdraw ----

        // WithdrawFreeCountBean: free withdrawals left this month, fees, and today's limits left.
        s.route("GET", "api/v2/pay/{uid}/withdraw/config", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject w = st.object("withdrawConfig");
            synchronized (st) {
                int monthly = w.get("monthlyFreeCount").getAsInt();
                double quickLeft = quickLeft(st, u, w);
                JsonObject b = new JsonObject();
                b.addProperty("leftWithdrawalCount", Math.max(0, monthly - withdrawalsThisMonth(st, u)));
                b.addProperty("limitCount", monthly);
                b.addProperty("fee4Available", w.get("fee").getAsDouble());
                b.addProperty("feeRate4Disable", w.get("feeRate4Disable").getAsDouble());
                b.addProperty("minWithdrawalAmount", w.get("minWithdrawalAmount").getAsDouble());
                b.addProperty("withdrawalMemo", str(w, "withdrawalMemo"));
                b.addProperty("maxWithdrawalAmount", dayLeft(st, u, w));
                b.addProperty("dailyResidualDisableAmount", w.get("unlentDailyLimit").getAsDouble());
                b.addProperty("dailyMaxDisableAmount", money(w.get("unlentDailyLimit").getAsDouble()));
                b.addProperty("withdrawalAmountLimitDesc", "每日提现额度" + money(w.get("dailyMaxAmount").getAsDouble()) + "元");
                b.addProperty("quickDailyLimitAmount", w.get("quickDailyLimitAmount").getAsDouble());
                b.addProperty("quickDailyResidualAmount", new DecimalFormat("0.00").format(quickLeft));
                b.addProperty("quickOneTimeLimitAmount", w.get("quickDailyLimitAmount").getAsDouble());
                b.addProperty("quickIsMustWorkDay", w.get("quickIsMustWorkDay").getAsBoolean());
                b.addProperty("quickMinLimitHour", str(w, "quickMinLimitHour"));
                b.addProperty("quickMaxLimitHour", str(w, "quickMaxLimitHour"));
                b.addProperty("quickExpectTime", LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")));
                b.addProperty("normalExpectTime", nextWorkDay().format(DateTimeFormatter.ofPattern("MM-dd")));
                b.addProperty("advanceBalance", Math.max(0, w.get("quickChannelAmount").getAsDouble()
                        - sumAll(st, "WITHDRAW", LocalDate.now().toString(), 0)));
                b.addProperty("nextDay", false);
                return ok(b);
            }
        });

        // The amount check before a withdrawal: within the balance and the day's limit.
        s.route("POST", "api/v2/pay/{uid}/withdraw/preVerify", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            double amount = c.json().get("amount").getAsDouble();
            synchronized (st) {
                String problem = withdrawProblem(st, u, amount, -1);
                return problem == null ? ok(new JsonObject()) : error(-1, problem);
            }
        });

        // A withdrawal (type 0 quick, 1 normal, as the app sends it) takes the amount from the
        // balance; the fee, after this month's free ones, is kept from what reaches the card. A
        // quick one arrives at once, a normal one the next working day.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/withdrawal", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            double amount = body.get("withdrawalAmount").getAsDouble();
            int type = body.get("withdrawalType").getAsInt() == 1 ? 1 : 0;
            JsonObject w = st.object("withdrawConfig");
            synchronized (st) {
                String problem = withdrawProblem(st, u, amount, type);
                if (problem != null) return error(-1, problem);
                JsonObject card = boundCard(u);
                double fee = withdrawalsThisMonth(st, u) < w.get("monthlyFreeCount").getAsInt() ? 0 : w.get("fee").getAsDouble();
                JsonObject flow = flow(st, u, "WITHDRAW", "W", amount,
                        "提现至" + str(card, "bankName") + "(尾号" + tail(card) + ")");
                flow.addProperty("fee", fee);
                flow.addProperty("withdrawType", type);
                flow.addProperty("arriveTime", type == 0 ? str(flow, "time") : nextWorkDay().atTime(23, 59, 59).format(TIME));
                flow.addProperty("status", "SUCCESS");
                changeBalance(u, -amount);
                return ok(form(st, "withdrawal", u, "orderNo", str(flow, "no"), "amount", money(amount),
                        "fee", money(fee)));
            }
        });

        // ---- records (RecordRechargeListBean, RecordWithdrawListBean), newest first ----

        s.route("GET", "api/v2/user/orders/{uid}/recharge", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            List<JsonObject> flows = flows(st, u, "RECHARGE");
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject f : page(flows, c.queryInt("page", 1))) {
                JsonObject r = new JsonObject();
                r.addProperty("orderId", str(f, "no"));
                r.addProperty("submitTime", str(f, "time"));
                r.addProperty("title", "快捷充值");
                r.addProperty("orderType", "RECHARGE");
                r.addProperty("amount", money(f.get("amount").getAsDouble()));
                r.addProperty("fee", money(fee(f)));
                r.addProperty("status", "SUCCESS".equals(str(f, "status")) ? "03" : "FAILED".equals(str(f, "status")) ? "04" : "02");
                r.addProperty("memo", str(f, "desc"));
                page.add(r);
            }
            return list(page, flows.size());
        });
        s.route("GET", "api/v2/user/orders/{uid}/withdrawal", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            List<JsonObject> flows = flows(st, u, "WITHDRAW");
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject f : page(flows, c.queryInt("page", 1))) {
                boolean arrived = arrived(f);
                JsonObject r = new JsonObject();
                r.addProperty("orderId", str(f, "no"));
                r.addProperty("submitTime", str(f, "time"));
                r.addProperty("title", "提现");
                r.addProperty("orderType", "WITHDRAW");
                r.addProperty("amount", money(f.get("amount").getAsDouble()));
                r.addProperty("fee", money(fee(f)));
                r.addProperty("status", arrived ? "SUCCESS" : "PROCESSING");
                r.addProperty("subStatus", arrived ? "03" : "02");
                r.addProperty("subStatusDesc", arrived ? "提现成功" : "银行处理中");
                r.addProperty("withdrawTypeDesc", f.has("withdrawType") && f.get("withdrawType").getAsInt() == 0 ? "快速提现" : "普通提现");
                r.addProperty("memo", str(f, "desc"));
                JsonArray progress = new JsonArray();
                progress.add(step(1, "提交申请", str(f, "time"), true));
                progress.add(step(2, "银行处理", str(f, "time"), true));
                progress.add(step(3, "到账成功", arrived ? str(f, "arriveTime") : "", arrived));
                r.add("progressVOList", progress);
                page.add(r);
            }
            return list(page, flows.size());
        });

        // ---- assets, earnings, fund flow (from the balance, the orders and the fund flows) ----

        s.route("GET", "api/v2/v3/user/assets/detail", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                return ok(assets(st, u));
            }
        });
        s.route("GET", "api/v2/v3/user/earnings/detail", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            synchronized (st) {
                return ok(earnings(st, u));
            }
        });
        s.route("GET", "api/v2/user/accounts/yesterdayEarnings/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                return ok(yesterdayEarnings(st, u));
            }
        });

        // BaseMixedBean of AssetInoutListBean.ListItem (amounts signed: out is negative), paged by
        // ?size, of the type ?trade ("" all), with the type's totals as its Summary.
        s.route("GET", "api/v2/user/accounts/{uid}/details", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            String trade = c.query("trade") == null ? "" : c.query("trade");
            List<JsonObject> items = new ArrayList<>();
            synchronized (st) {
                for (JsonObject item : movements(st, u)) {
                    if (trade.isEmpty() || trade.equalsIgnoreCase(str(item, "transCode"))) items.add(item);
                }
            }
            double total = 0;
            for (JsonObject item : items) total += Math.abs(item.get("amount").getAsDouble());
            int size = c.queryInt("size", PAGE_SIZE);
            int from = Math.min(items.size(), (Math.max(1, c.queryInt("page", 1)) - 1) * size);
            JsonObject answer = list(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))), items.size());
            JsonObject summary = new JsonObject();
            summary.addProperty("flowSummary", round(total));
            summary.addProperty("historySummary", round(total));
            answer.add("s", summary);
            return answer;
        });
        s.route("GET", "api/v2/user/accounts/{uid}/details/{transOrderNo}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                for (JsonObject item : movements(st, u)) {
                    if (c.var("transOrderNo").equals(str(item, "transOrderNo"))) {
                        double fee = item.get("feeAmount").getAsDouble();
                        item.addProperty("fee", money(fee));
                        item.addProperty("receivedAmount", money(Math.abs(item.get("amount").getAsDouble()) - fee));
                        return ok(item);
                    }
                }
            }
            return error(-1, "交易记录不存在");
        });
    }

    // ---- the bank ----

    /** The bank page's URL and the form the app posts there, for reqCode (deposit.callback's). */
    private static JsonObject form(Store st, String reqCode, JsonObject u, String... fields) {
        JsonObject page = st.object("bankPage");
        JsonArray params = new JsonArray();
        param(params, "reqCode", reqCode);
        param(params, "platformUid", str(u, "uid"));
        param(params, "channel", str(page, "channel"));
        for (int i = 0; i + 1 < fields.length; i += 2) param(params, fields[i], fields[i + 1]);
        if (!has(params, "orderNo")) param(params, "orderNo", "B" + System.currentTimeMillis() + Store.digits(4));
        JsonObject b = new JsonObject();
        b.addProperty("postUrl", str(page, "url") + reqCode);
        b.add("postParams", params);
        return b;
    }

    private static void param(JsonArray params, String key, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("value", value);
        params.add(p);
    }

    private static boolean has(JsonArray params, String key) {
        for (JsonElement p : params) if (key.equals(str(p.getAsJsonObject(), "key"))) return true;
        return false;
    }

    private static JsonObject banks(Store st, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bank : st.items("banks")) {
            if (flag != null && !bank.get(flag).getAsBoolean()) continue;
            JsonObject b = new JsonObject();
            for (String k : new String[]{"bankCode", "bankName", "cardType", "perTxnMaxAmt", "perDayMaxAmt", "perMonthMaxAmt"}) {
                b.add(k, bank.get(k));
            }
            out.add(b);
        }
        return list(out, out.size());
    }

    static JsonObject bank(Store st, String code) {
        for (JsonObject bank : st.items("banks")) if (str(bank, "bankCode").equals(code)) return bank;
        return null;
    }

    /** The bank of a card number; a number shorter than its prefix matches while it fits it. */
    static JsonObject bankOfCard(Store st, String cardNo) {
        String no = cardNo == null ? "" : cardNo.replace(" ", "");
        if (!no.matches("\\d{5,30}")) return null;
        for (JsonObject bank : st.items("banks")) {
            for (JsonElement bin : bank.getAsJsonArray("bins")) {
                String b = bin.getAsString();
                if (no.startsWith(b) || (no.length() < b.length() && b.startsWith(no))) return bank;
            }
        }
        return null;
    }

    /** Stores the card as the user's bound card (the number masked as the app shows it). */
    private static void bindCard(JsonObject u, JsonObject bank, String cardNo) {
        JsonObject card = new JsonObject();
        card.addProperty("bankCode", str(bank, "bankCode"));
        card.addProperty("bankCardNo", cardNo.substring(0, 6) + "****" + cardNo.substring(cardNo.length() - 4));
        card.addProperty("bankName", str(bank, "bankName"));
        card.addProperty("cardType", "DEBIT");
        for (String k : new String[]{"perDayMaxAmt", "perTxnMaxAmt", "perMonthMaxAmt", "onlineBankAppDownloadLink"}) card.add(k, bank.get(k));
        card.add("perDayRemainAmt", bank.get("perDayMaxAmt"));
        u.add("bankCard", card);
        u.getAsJsonObject("info").addProperty("bindCard", true);
    }

    private static JsonObject boundCard(JsonObject u) {
        return u.getAsJsonObject("info").get("bindCard").getAsBoolean() && u.has("bankCard")
                ? u.getAsJsonObject("bankCard") : null;
    }

    private static String tail(JsonObject card) {
        String no = str(card, "bankCardNo");
        return no.substring(no.length() - 4);
    }

    private static int status(JsonObject u) {
        return u.getAsJsonObject("info").get("depositStatus").getAsInt();
    }

    private static String identityProblem(JsonObject id) {
        if (blank(id, "realName")) return "请输入您的姓名";
        if (!ID_CARD.matcher(String.valueOf(str(id, "idCardNo")).trim()).matches()) return "身份证号码格式不正确";
        return null;
    }

    private static String maskId(String id) {
        return id.length() <= 8 ? id : id.substring(0, 6) + "********" + id.substring(id.length() - 4);
    }

    private static String transferStatus(Store st, JsonObject u) {
        synchronized (st) {
            return u.has("transferRecharge") ? str(u, "transferRecharge") : "0";
        }
    }

    /** What the card's per-recharge, day and month limits leave now. */
    private static double[] rechargeLeft(Store st, JsonObject u, JsonObject card) {
        String month = LocalDate.now().toString().substring(0, 7);
        return new double[]{card.get("perTxnMaxAmt").getAsDouble(),
                Math.max(0, card.get("perDayMaxAmt").getAsDouble() - sum(st, u, "RECHARGE", LocalDate.now().toString())),
                Math.max(0, card.get("perMonthMaxAmt").getAsDouble() - sum(st, u, "RECHARGE", month))};
    }

    /** Why a withdrawal of amount (type 0 quick, 1 normal, -1 not yet chosen) cannot be made, or null. */
    private static String withdrawProblem(Store st, JsonObject u, double amount, int type) {
        JsonObject w = st.object("withdrawConfig");
        if (status(u) != NORMAL || boundCard(u) == null) return "请先开通存管账户并绑定银行卡";
        if (amount < w.get("minWithdrawalAmount").getAsDouble()) {
            return "提现金额不能小于" + w.get("minWithdrawalAmount").getAsDouble() + "元";
        }
        if (amount > balance(u) + 1e-9) return "提现金额不能大于可用余额";
        if (amount > dayLeft(st, u, w) + 1e-9) return "提现金额已超出当日提现额度" + money(dayLeft(st, u, w)) + "元";
        if (type == 0) {
            int hour = LocalDateTime.now().getHour();
            if (hour < Integer.parseInt(str(w, "quickMinLimitHour")) || hour >= Integer.parseInt(str(w, "quickMaxLimitHour"))) {
                return "当前时间不支持快速提现，请选择普通提现";
            }
            if (amount > quickLeft(st, u, w) + 1e-9) return "提现金额已超出您当日剩余快速提现额度，请重新输入";
        }
        return null;
    }

    private static double dayLeft(Store st, JsonObject u, JsonObject w) {
        return Math.max(0, w.get("dailyMaxAmount").getAsDouble() - sum(st, u, "WITHDRAW", LocalDate.now().toString()));
    }

    private static double quickLeft(Store st, JsonObject u, JsonObject w) {
        double used = 0;
        for (JsonObject f : flows(st, u, "WITHDRAW")) {
            if (str(f, "time").startsWith(LocalDate.now().toString()) && f.has("withdrawType") && f.get("withdrawType").getAsInt() == 0) {
                used += f.get("amount").getAsDouble();
            }
        }
        return Math.max(0, w.get("quickDailyLimitAmount").getAsDouble() - used);
    }

    private static int withdrawalsThisMonth(Store st, JsonObject u) {
        int n = 0;
        for (JsonObject f : flows(st, u, "WITHDRAW")) {
            if (str(f, "time").startsWith(LocalDate.now().toString().substring(0, 7))) n++;
        }
        return n;
    }

    private static LocalDate nextWorkDay() {
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        return d;
    }

    private static boolean arrived(JsonObject f) {
        String at = str(f, "arriveTime");
        return at == null || at.compareTo(LocalDateTime.now().format(TIME)) <= 0;
    }

    private static JsonObject step(int flag, String title, String time, boolean enable) {
        JsonObject s = new JsonObject();
        s.addProperty("flag", flag);
        s.addProperty("title", title);
        s.addProperty("operateTime", time);
        s.addProperty("enable", enable);
        return s;
    }

    // ---- stored money ----

    static double balance(JsonObject u) {
        return u.getAsJsonObject("account").get("balance").getAsDouble();
    }

    private static void changeBalance(JsonObject u, double by) {
        JsonObject account = u.getAsJsonObject("account");
        account.addProperty("balance", round(account.get("balance").getAsDouble() + by));
    }

    /** Records a money movement of the user in fundFlows (held: the caller has the store's lock). */
    private static JsonObject flow(Store st, JsonObject u, String type, String prefix, double amount, String desc) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject f = new JsonObject();
        f.addProperty("no", prefix + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + Store.digits(4));
        f.addProperty("uid", str(u, "uid"));
        f.addProperty("type", type);
        f.addProperty("amount", round(amount));
        f.addProperty("fee", 0);
        f.addProperty("time", now.format(TIME));
        f.addProperty("desc", desc);
        st.array("fundFlows").add(f);
        return f;
    }

    /** The user's stored flows of a type (null: all), newest first. */
    static List<JsonObject> flows(Store st, JsonObject u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.items("fundFlows")) {
            if (str(u, "uid").equals(str(f, "uid")) && (type == null || type.equals(str(f, "type")))) out.add(f);
        }
        out.sort(Comparator.comparing((JsonObject f) -> str(f, "time")).reversed());
        return out;
    }

    /** The amount of the user's flows of a type whose time starts with period (a day or month). */
    private static double sum(Store st, JsonObject u, String type, String period) {
        double total = 0;
        for (JsonObject f : flows(st, u, type)) {
            if (str(f, "time").startsWith(period)) total += f.get("amount").getAsDouble();
        }
        return total;
    }

    private static double sumAll(Store st, String type, String period, double start) {
        for (JsonObject f : st.items("fundFlows")) {
            if (type.equals(str(f, "type")) && str(f, "time").startsWith(period)) start += f.get("amount").getAsDouble();
        }
        return start;
    }

    private static double fee(JsonObject f) {
        return f.has("fee") ? f.get("fee").getAsDouble() : 0;
    }

    private static List<JsonObject> page(List<JsonObject> items, int page) {
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    /** The user's orders, each completed from its goods where the order leaves a field out. */
    static List<JsonObject> orders(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> goods = st.items("goods");
        for (JsonObject o : st.items("orders")) {
            if (!str(u, "uid").equals(str(o, "uid"))) continue;
            JsonObject g = null;
            for (JsonObject x : goods) if (str(x, "goodsId").equals(str(o, "goodsId"))) g = x;
            fill(o, "goodsType", g, "goodsType", "BIDDING");
            fill(o, "goodsName", g, "goodsName", str(o, "goodsId"));
            fill(o, "rate", g, "annualizedRate", "0");
            fill(o, "period", g, "duration", "0");
            fill(o, "periodUnit", g, "durationTimeUnit", "MONTH");
            if (!o.has("createTime")) o.addProperty("createTime", LocalDateTime.now().format(TIME));
            if (!o.has("status")) o.addProperty("status", "HOLDING");
            out.add(o);
        }
        return out;
    }

    private static void fill(JsonObject o, String key, JsonObject goods, String goodsKey, String fallback) {
        if (o.has(key) && !o.get(key).isJsonNull()) return;
        o.addProperty(key, goods != null && goods.has(goodsKey) ? str(goods, goodsKey) : fallback);
    }

    private static LocalDate start(JsonObject o) {
        return LocalDate.parse(str(o, "createTime").substring(0, 10));
    }

    private static LocalDate end(JsonObject o) {
        long n = o.get("period").getAsLong();
        return "DAY".equals(str(o, "periodUnit")) ? start(o).plusDays(n) : start(o).plusMonths(n);
    }

    /** Interest of an order for its whole term, at its rate (%) a year. */
    private static double termInterest(JsonObject o) {
        return o.get("amount").getAsDouble() * o.get("rate").getAsDouble() / 100
                * ChronoUnit.DAYS.between(start(o), end(o)) / 365;
    }

    /** Interest an order has earned by the end of day (none while applying). */
    private static double earnedBy(JsonObject o, LocalDate day) {
        if ("APPLYING".equals(str(o, "status"))) return 0;
        long days = Math.max(0, Math.min(ChronoUnit.DAYS.between(start(o), day), ChronoUnit.DAYS.between(start(o), end(o))));
        return o.get("amount").getAsDouble() * o.get("rate").getAsDouble() / 100 * days / 365;
    }

    private static boolean holding(JsonObject o) {
        return "HOLDING".equals(str(o, "status")) || "TRANSFERRING".equals(str(o, "status"));
    }

    /** The part of the three holdings kinds an order counts in. */
    private static int kind(JsonObject o) {
        String type = str(o, "goodsType");
        return "XPLAN".equals(type) ? 2 : "PACKAGE".equals(type) ? 1 : 0;
    }

    /** The mine tab's account amounts, as the assets and earnings screens compute them. */
    static void putTotals(Store st, JsonObject u, JsonObject account) {
        synchronized (st) {
            account.addProperty("totalAssetsAmount", amount(assets(st, u), "totalAssets"));
            account.addProperty("totalEarnings", amount(earnings(st, u), "totalEarnings"));
            account.addProperty("yesterdayEarnings", amount(yesterdayEarnings(st, u), "yesterdayEarning"));
            account.addProperty("balance", balance(u));
        }
    }

    private static double amount(JsonObject bean, String field) {
        return Double.parseDouble(str(bean, field).replace(",", ""));
    }

    /** AssetBean: the balance, what is being withdrawn or waits to be lent, and the holdings. */
    private static JsonObject assets(Store st, JsonObject u) {
        double[] principal = new double[3];
        double[] interest = new double[3];
        double applying = 0;
        String applyingType = "BIDDING";
        for (JsonObject o : orders(st, u)) {
            if ("APPLYING".equals(str(o, "status"))) {
                applying += o.get("amount").getAsDouble();
                applyingType = str(o, "goodsType");
            } else if (holding(o)) {
                principal[kind(o)] += o.get("amount").getAsDouble();
                interest[kind(o)] += termInterest(o) - earnedBy(o, LocalDate.now());
            }
        }
        double withdrawing = 0;
        for (JsonObject f : flows(st, u, "WITHDRAW")) if (!arrived(f)) withdrawing += f.get("amount").getAsDouble();
        double balance = balance(u);
        double[] part = {principal[0] + interest[0], principal[1] + interest[1], principal[2] + interest[2]};
        double total = balance + withdrawing + applying + part[0] + part[1] + part[2];
        JsonObject b = new JsonObject();
        b.addProperty("totalAssets", money(total));
        b.addProperty("balance", money(balance));
        b.addProperty("withdrawCashFrozen", money(withdrawing));
        b.addProperty("investment", money(applying));
        b.addProperty("investmentStayTabGoodsType", applyingType);
        b.addProperty("bidAssets", money(part[0]));
        b.addProperty("packageAssets", money(part[1]));
        b.addProperty("xplanAssets", money(part[2]));
        String[] info = {"bidAssetsInfo", "packageAssetsInfo", "xplanAssetsInfo"};
        for (int k = 0; k < 3; k++) {
            JsonObject i = new JsonObject();
            i.addProperty("principal", money(principal[k]));
            i.addProperty("interest", money(interest[k]));
            i.addProperty("couponInterest", money(0));
            i.addProperty("floatInterest", money(0));
            i.addProperty("benefitsInterest", money(0));
            b.add(info[k], i);
        }
        JsonObject percent = new JsonObject();
        percent.addProperty("bidAssetsPercent", percent(part[0], total));
        percent.addProperty("packageAssets", percent(part[1], total));
        percent.addProperty("xplanAssetsPercent", percent(part[2], total));
        percent.addProperty("balancePercent", percent(balance, total));
        percent.addProperty("withdrawCashFrozenPercent", percent(withdrawing, total));
        percent.addProperty("investmentPercent", percent(applying, total));
        b.add("assetsPercent", percent);
        b.addProperty("date", LocalDate.now().toString());
        return b;
    }

    /**
     * EarnBean: interest earned so far per kind, the cash coupons exchanged (AWARD flows) and the
     * transferred claims' price over principal, less the withdrawal and transfer fees paid.
     */
    private static JsonObject earnings(Store st, JsonObject u) {
        double[] principal = new double[3];
        double[] earned = new double[3];
        for (JsonObject o : orders(st, u)) {
            principal[kind(o)] += o.get("amount").getAsDouble();
            earned[kind(o)] = round(earned[kind(o)] + round(earnedBy(o, LocalDate.now())));
        }
        double fees = 0;
        for (JsonObject f : flows(st, u, "WITHDRAW")) fees = round(fees + fee(f));
        double award = 0;
        for (JsonObject f : flows(st, u, "AWARD")) award = round(award + f.get("amount").getAsDouble());
        double transferFees = 0;
        double differ = 0;
        for (JsonObject t : HoldingsRoutes.userTransfers(st, u, "TRANSFERRED")) {
            transferFees = round(transferFees + t.get("fee").getAsDouble());
            differ = round(differ + t.get("price").getAsDouble() - t.get("principal").getAsDouble());
        }
        double gross = round(earned[0] + earned[1] + earned[2] + award + differ);
        JsonObject b = new JsonObject();
        b.addProperty("totalEarnings", money(round(gross - fees - transferFees)));
        b.addProperty("bidEarnings", money(earned[0]));
        b.addProperty("packageEarnings", money(earned[1]));
        b.addProperty("xplanEarnings", money(earned[2]));
        b.addProperty("activityEarnings", money(award));
        b.addProperty("transferDiffer", money(differ));
        b.addProperty("otherEarnings", money(0));
        b.addProperty("interestManagementFee", money(0));
        b.addProperty("transferServiceFee", money(transferFees));
        b.addProperty("withdrawServiceFee", money(fees));
        String[] info = {"bidEarningsInfo", "packageEarningsInfo", "xplanEarningsInfo"};
        for (int k = 0; k < 3; k++) {
            JsonObject i = new JsonObject();
            i.addProperty("principal", money(principal[k]));
            i.addProperty("interest", money(earned[k]));
            for (String zero : new String[]{"floatInterest", "couponInterest", "benefitsInterest", "redPacketEarning"}) {
                i.addProperty(zero, money(0));
            }
            b.add(info[k], i);
        }
        JsonObject percent = new JsonObject();
        percent.addProperty("bidEarningsPercent", percent(earned[0], gross));
        percent.addProperty("packageEarningsPercent", percent(earned[1], gross));
        percent.addProperty("xplanEarningsPercent", percent(earned[2], gross));
        percent.addProperty("activityEarningsPercent", percent(award, gross));
        percent.addProperty("transferDifferPercent", percent(differ, gross));
        percent.addProperty("otherEarningsPercent", percent(0, gross));
        b.add("earningsPercent", percent);
        return b;
    }

    /** YesterdayEarningBean: each of the last seven days' interest (oldest first), per kind. */
    private static JsonObject yesterdayEarnings(Store st, JsonObject u) {
        List<JsonObject> orders = orders(st, u);
        JsonArray days = new JsonArray();
        double[] last = new double[4];
        for (int back = 7; back >= 1; back--) {
            LocalDate day = LocalDate.now().minusDays(back);
            double[] k = new double[4];
            for (JsonObject o : orders) {
                double e = earnedBy(o, day.plusDays(1)) - earnedBy(o, day);
                String type = str(o, "goodsType");
                k["XPLAN".equals(type) ? 0 : "PACKAGE".equals(type) ? 1 : "TRANSFER".equals(type) ? 3 : 2] += e;
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", day.toString());
            d.addProperty("uid", str(u, "uid"));
            d.addProperty("xplan", round(k[0]));
            d.addProperty("asset", round(k[1]));
            d.addProperty("bidding", round(k[2]));
            d.addProperty("transfer", round(k[3]));
            d.addProperty("total", round(k[0] + k[1] + k[2] + k[3]));
            d.addProperty("accounting", false);
            days.add(d);
            last = k;
        }
        JsonObject b = new JsonObject();
        b.addProperty("accounting", false);
        b.addProperty("yesterdayEarning", money(last[0] + last[1] + last[2] + last[3]));
        b.addProperty("yesterdayXplanEarning", money(last[0]));
        b.addProperty("yesterdayAssetEarning", money(last[1]));
        b.addProperty("yesterdayBiddingEarning", money(last[2]));
        b.addProperty("yesterdayTsfEarning", money(last[3]));
        b.add("yesterdayEarningList", days);
        return b;
    }

    /** The user's money movements as AssetInoutListBean.ListItem, newest first: flows and orders. */
    private static List<JsonObject> movements(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : flows(st, u, null)) {
            String type = str(f, "type");
            boolean in = "RECHARGE".equals(type) || "REPAY".equals(type) || "COMPENSATION".equals(type)
                    || "AWARD".equals(type);
            String code = "RECHARGE".equals(type) ? "DEPOSIT" : "REPAY".equals(type) ? "RETURN" : type;
            out.add(item(str(f, "no"), code, (in ? 1 : -1) * f.get("amount").getAsDouble(), str(f, "desc"),
                    str(f, "time"), arrived(f) ? str(f, "arriveTime") == null ? str(f, "time") : str(f, "arriveTime") : null,
                    fee(f)));
        }
        for (JsonObject o : orders(st, u)) {
            out.add(item(str(o, "orderNo"), "INVEST", -o.get("amount").getAsDouble(), "出借 " + str(o, "goodsName"),
                    str(o, "createTime"), str(o, "createTime"), 0));
        }
        out.sort(Comparator.comparing((JsonObject i) -> str(i, "createdTime")).reversed());
        return out;
    }

    private static JsonObject item(String no, String code, double amount, String digest, String created,
                                   String finished, double fee) {
        JsonObject i = new JsonObject();
        i.addProperty("transOrderNo", no);
        i.addProperty("bizOrderNo", no);
        i.addProperty("transCode", code);
        i.addProperty("amount", round(amount));
        i.addProperty("digest", digest);
        i.addProperty("memo", digest);
        i.addProperty("createdTime", created);
        i.addProperty("finishedTime", finished);
        i.addProperty("status", finished == null ? "NEW" : "SUCCESS");
        i.addProperty("feeAmount", fee);
        return i;
    }

    // ---- helpers ----

    private static final java.util.Map<Integer, String> CERT_TYPES = new java.util.HashMap<>();

    static {
        CERT_TYPES.put(2, "护照");
        CERT_TYPES.put(3, "港澳台同胞回乡证");
        CERT_TYPES.put(4, "外国人永久居留证");
    }

    /** The pictures the user uploaded, by the uuid each entry names (null if one is not theirs). */
    private static JsonArray uploadedPics(Store st, JsonObject u, JsonArray wanted) {
        if (wanted == null || wanted.size() == 0) return null;
        JsonArray out = new JsonArray();
        for (JsonElement e : wanted) {
            String uuid = str(e.getAsJsonObject(), "uuid");
            JsonObject found = null;
            for (JsonObject pic : st.items("uploads")) {
                if (str(pic, "uuid").equals(uuid) && str(u, "uid").equals(str(pic, "uid"))) found = pic;
            }
            if (found == null) return null;
            JsonObject p = new JsonObject();
            p.addProperty("id", "P" + uuid.substring(0, 8));
            p.addProperty("uuid", uuid);
            p.addProperty("url", str(found, "url"));
            out.add(p);
        }
        return out;
    }

    private static boolean blank(JsonObject o, String key) {
        return str(o, key) == null || str(o, key).trim().isEmpty();
    }

    /** A "crypt" answer: the object AES-encrypted with the key the app keeps for this session. */
    private static JsonObject crypt(Store st, StubServer.Call c, JsonObject b) {
        try {
            return ok(Crypto.aesEncrypt(st.cryptKey(c.header("Authorization")), b.toString()));
        } catch (Exception e) {
            StubServer.log("crypt key of this session is not an AES key: " + e);
            return error(-1, "数据加密失败");
        }
    }

    /**
     * A body the app AES-encrypted (AESOperator.encryptJson) with the key it keeps for this
     * session, sent as a bare string or as a JSON string; null if it can't be read.
     */
    private static JsonObject decryptBody(Store st, StubServer.Call c) {
        try {
            String text = c.body().trim();
            if (text.startsWith("\"")) text = JsonParser.parseString(text).getAsString();
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest(st.cryptKey(c.header("Authorization")).getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            StubServer.log("body not readable with this session's key: " + e);
            return null;
        }
    }

    static String money(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    private static String percent(double part, double total) {
        return total <= 0 ? "0.00%" : new DecimalFormat("0.00").format(part * 100 / total) + "%";
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}

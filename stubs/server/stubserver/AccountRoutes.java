// Stand-in for the app's server: keys, image and SMS codes, register, log in and out and the
// one-account upgrade, login and pay passwords, the bound phone, the mine tab, profile and head
// photo, the account-safety insurance and the risk evaluation, all worked on the stored users.
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;

final class AccountRoutes {

    /** CommonHandleResponse: the app clears the session and asks to log in again. */
    static final int SESSION_EXPIRED = -200006;
    /** CommonHandleResponse: the app clears the session and opens the login screen. */
    static final int LOGIN_NEEDED = -200002;
    static final int NOT_REGISTERED = -1001;
    static final int WRONG_PASSWORD = -1002;
    static final int ALREADY_REGISTERED = -1003;
    static final int WRONG_SMS_CODE = -1004;
    static final int WRONG_PASSWORD_FORMAT = -1005;
    static final int WRONG_PAY_PASSWORD = -1006;
    static final int MOBILE_TAKEN = -1007;
    /** Bit 0 of code / -1000000 set (ResponseHelper): the app fetches and shows an image code. */
    static final int NEED_IMAGE_CODE = -1000003;
    static final int WRONG_IMAGE_CODE = -1000004;
    /** Wrong passwords in a row after which log in asks for the image code. */
    static final int FAILURES_BEFORE_IMAGE_CODE = 3;
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // KeysBean: the server's public key; ?temp is the registration variant (same key pair).
        s.route("GET", "api/v2/keys", c -> {
            JsonObject k = new JsonObject();
            k.addProperty("cryptKey", st.crypto.publicKey());
            k.addProperty("expired", "0");
            return ok(k);
        });

        s.route("POST", "api/v2/users/isRegistered", c -> {
            JsonObject u = st.user(StubServer.decode(str(c.json(), "identity")));
            JsonObject b = new JsonObject();
            b.addProperty("registered", u != null);
            b.addProperty("mobile", u == null ? null : str(u, "mobile"));
            return ok(b);
        });

        s.route("GET", "api/v2/security/{event}", c -> {
            String code = st.newImageCode(c.var("event"), device(c));
            StubServer.log("image code for " + c.var("event") + ": " + code);
            JsonObject b = new JsonObject();
            b.addProperty("img", Crypto.imageOf(code));
            return ok(b);
        });

        s.route("GET", "api/v2/verify/mobile/{mobile}", c -> {
            String mobile = c.var("mobile");
            String type = c.query("type");
            if ("reg".equals(type) && st.user(mobile) != null) {
                return error(ALREADY_REGISTERED, "该手机号已注册");
            }
            if ("find_login_password".equals(type) && st.user(mobile) == null) {
                return error(NOT_REGISTERED, "该手机号未注册");
            }
            if ("bind_mobile".equals(type) && st.user(mobile) != null) {
                return error(MOBILE_TAKEN, "该手机号已被其他账号绑定");
            }
            JsonObject code = st.newSmsCode(mobile, type, SMS_VALID_MILLIS);
            StubServer.log("SMS code for " + mobile + " (" + type + "): " + str(code, "code"));
            JsonObject b = new JsonObject();
            b.addProperty("type", type);
            b.addProperty("expiredTime", str(code, "expiredTime"));
            b.addProperty("token", str(code, "token"));
            return ok(b);
        });

        s.route("POST", "api/v2/verify/mobile", c -> {
            String problem = checkSms(st, c.query("token"), null, c.query("verify-code"));
            return problem == null ? ok(new JsonObject()) : error(WRONG_SMS_CODE, problem);
        });

        s.route("POST", "api/v2/users", c -> {
            JsonObject body = c.json();
            String mobile = str(body, "mobile");
            String problem = checkSms(st, c.query("token"), mobile, c.query("verify-code"));
            if (problem != null) return error(WRONG_SMS_CODE, problem);
            if (st.user(mobile) != null) return error(ALREADY_REGISTERED, "该手机号已注册");
            String password = st.crypto.decrypt(str(body, "password"));
            if (password == null || password.isEmpty()) {
                return error(WRONG_PASSWORD_FORMAT, "密码格式不正确");
            }
            st.useSmsCode(c.query("token"));
            JsonObject u = st.addUser(mobile, password,
                    body.has("memberType") ? body.get("memberType").getAsInt() : 0);
            // As the app was told (queryOneAccountInfo): a mobile with no account on the group's
            // other platforms registers as a one-account user; one with accounts there registers
            // here only, and is offered the one-account binding at its next log in.
            boolean other = otherPlatform(st, mobile);
            synchronized (st) {
                JsonObject y = u.getAsJsonObject("oneAccount");
                y.addProperty("yztUsr", !other);
                y.addProperty("hasOtherPlatformAccount", other);
                y.addProperty("bindMobile", true);
            }
            StubServer.log("registered uid " + str(u, "uid") + " mobile " + mobile);
            return ok(new JsonObject());
        });

        s.route("POST", "api/v2/login", c -> {
            JsonObject body = c.json();
            JsonObject u = st.user(StubServer.decode(str(body, "identity")));
            if (u == null) return error(NOT_REGISTERED, "该账号未注册");
            if (st.failures(u) >= FAILURES_BEFORE_IMAGE_CODE) {
                String code = c.query("security-code");
                if (code == null || code.isEmpty()) return error(NEED_IMAGE_CODE, "请输入图形验证码");
                if (!st.checkImageCode("login", device(c), code)) {
                    return error(WRONG_IMAGE_CODE, "图形验证码错误");
                }
            }
            String password = st.crypto.decrypt(str(body, "password"));
            if (password == null || !password.equals(str(u, "password"))) {
                int n = st.failedLogin(u);
                return n >= FAILURES_BEFORE_IMAGE_CODE
                        ? error(NEED_IMAGE_CODE, "登录密码错误,请输入图形验证码")
                        : error(WRONG_PASSWORD, "登录密码错误");
            }
            // The app keeps the public key it fetched for this log in as its crypt key.
            String token = st.openSession(u, st.crypto.publicKey());
            JsonObject b = new JsonObject();
            b.addProperty("uid", str(u, "uid"));
            b.addProperty("auth", token);
            b.addProperty("expired", "0");
            b.addProperty("loginName", str(u, "loginName"));
            b.addProperty("memberType", u.get("memberType").getAsInt());
            b.addProperty("img", str(u, "headPhoto"));
            b.addProperty("mobile", str(u, "mobile"));
            return ok(b);
        });

        s.route("DELETE", "api/v2/login", c -> {
            st.closeSession(c.header("Authorization"));
            return ok(null);
        });

        // TokenConversionBean for the session the app holds.
        s.route("GET", "api/v2/v3/crm/investment/advisor/token_id", c -> {
            JsonObject u = c.user();
            if (u == null) return expired();
            JsonObject b = new JsonObject();
            b.addProperty("key", st.cryptKey(c.header("Authorization")));
            b.addProperty("loginName", str(u, "loginName"));
            b.addProperty("memberType", u.get("memberType").getAsInt());
            b.addProperty("mobile", str(u, "mobile"));
            b.addProperty("uid", str(u, "uid"));
            return ok(b);
        });

        s.route("GET", "api/v2/yzt/mobile/{mobile}", c -> {
            JsonObject u = st.user(c.var("mobile"));
            JsonObject b = oneAccount(u);
            if (u == null) b.addProperty("hasOtherPlatformAccount", otherPlatform(st, c.var("mobile")));
            return ok(b);
        });
        s.route("GET", "api/v2/yzt/{uid}", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(oneAccount(u));
        });
        // A user of this platform alone with a bound mobile becomes a one-account user.
        s.route("POST", "api/v2/yzt/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                JsonObject y = u.getAsJsonObject("oneAccount");
                if (y.get("yztUsr").getAsBoolean()) return error(-1, "您已是一账通用户");
                if (y.get("hasOtherPlatformAccount").getAsBoolean() || !y.get("bindMobile").getAsBoolean()) {
                    return error(-1, "请先完成手机认证");
                }
                y.addProperty("yztUsr", true);
            }
            return ok("升级成功");
        });
        // The mobile checked by the SMS code it was sent ("yzt") joins the accounts as one.
        s.route("POST", "api/v2/yzt/mobile/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            String mobile = str(body, "mobile");
            String problem = checkSms(st, str(body, "token"), mobile, str(body, "verifyCode"));
            if (problem != null) return error(WRONG_SMS_CODE, problem);
            synchronized (st) {
                JsonObject other = st.user(mobile);
                if (other != null && other != u) return error(MOBILE_TAKEN, "该手机号已被其他账号绑定");
                st.useSmsCode(str(body, "token"));
                changeMobile(u, mobile);
                JsonObject y = u.getAsJsonObject("oneAccount");
                y.addProperty("yztUsr", true);
                y.addProperty("hasOtherPlatformAccount", false);
                y.addProperty("bindMobile", true);
            }
            return ok("升级成功");
        });

        // ---- passwords ----

        // The forgotten login password, set anew with the SMS code sent to the mobile.
        s.route("POST", "api/v2/password/{mobile}/reset/loginPassword", c -> {
            JsonObject u = st.user(c.var("mobile"));
            if (u == null) return error(NOT_REGISTERED, "该手机号未注册");
            String problem = checkSms(st, c.query("token"), c.var("mobile"), c.query("verify-code"));
            if (problem != null) return error(WRONG_SMS_CODE, problem);
            String password = st.crypto.decrypt(str(c.json(), "password"));
            if (password == null || password.isEmpty()) return error(WRONG_PASSWORD_FORMAT, "密码格式不正确");
            synchronized (st) {
                st.useSmsCode(c.query("token"));
                u.addProperty("password", password);
            }
            return ok(new JsonObject());
        });

        s.route("POST", "api/v2/password/{uid}/modify/loginPassword", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject body = c.json();
            String password = st.crypto.decrypt(str(body, "password"));
            synchronized (st) {
                if (!str(u, "password").equals(st.crypto.decrypt(str(body, "oldPassword")))) {
                    return error(WRONG_PASSWORD, "原登录密码错误");
                }
                if (password == null || password.isEmpty()) return error(WRONG_PASSWORD_FORMAT, "密码格式不正确");
                u.addProperty("password", password);
            }
            return ok(new JsonObject());
        });

        // Pay (trade) passwords: six digits, kept as the user's payPassword.
        s.route("POST", "api/v2/password/{uid}/set/payPassword", c -> payPassword(st, c, false, -1, (u, body) ->
                u.getAsJsonObject("info").get("hasPayPassword").getAsBoolean() ? "您已设置过交易密码" : null));
        s.route("POST", "api/v2/password/{uid}/verify/payPassword", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            String password = st.crypto.decrypt(str(c.json(), "password"));
            return password != null && password.equals(str(u, "payPassword")) ? ok(new JsonObject())
                    : error(WRONG_PAY_PASSWORD, "交易密码错误");
        });
        s.route("POST", "api/v2/password/{uid}/modify/payPassword", c -> payPassword(st, c, true, WRONG_PAY_PASSWORD, (u, body) -> {
            String old = st.crypto.decrypt(str(body, "oldPassword"));
            return old != null && old.equals(str(u, "payPassword")) ? null : "原交易密码错误";
        }));
        s.route("POST", "api/v2/password/{uid}/reset/payPassword", c -> payPassword(st, c, false, WRONG_SMS_CODE, (u, body) ->
                checkSms(st, c.query("token"), str(u, "mobile"), c.query("verify-code"))));

        // The bank's own page changes a depository account's pay password: the app posts this form to it.
        s.route("POST", "api/v2/bank/deposit/{uid}/doAction/resetPwd", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            if (u.getAsJsonObject("info").get("depositStatus").getAsInt() != 2) return error(-1, "请先开通存管账户");
            JsonObject request = new JsonObject();
            request.addProperty("requestNo", "R" + System.currentTimeMillis() + Store.digits(4));
            request.addProperty("uid", str(u, "uid"));
            request.addProperty("action", "resetPwd");
            request.addProperty("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            st.append("bankRequests", request);
            JsonObject b = new JsonObject();
            b.addProperty("postUrl", "http://" + c.header("Host") + "/bank/deposit/page/resetPwd");
            JsonArray params = new JsonArray();
            for (String key : new String[]{"requestNo", "uid", "action"}) {
                JsonObject p = new JsonObject();
                p.addProperty("key", key);
                p.addProperty("value", str(request, key));
                params.add(p);
            }
            b.add("postParams", params);
            return ok(b);
        });

        // ---- phone ----

        s.route("POST", "api/v2/user/settings/{uid}/{mobile}/bindVerify", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject other = st.user(c.var("mobile"));
            return other != null && other != u ? error(MOBILE_TAKEN, "该手机号已被其他账号绑定") : ok(null);
        });
        // The user's mobile becomes the one the SMS code was sent to.
        s.route("POST", "api/v2/user/settings/{uid}/bind/{mobile}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            String mobile = c.var("mobile");
            String problem = checkSms(st, c.query("token"), mobile, c.query("verify-code"));
            if (problem != null) return error(WRONG_SMS_CODE, problem);
            synchronized (st) {
                JsonObject other = st.user(mobile);
                if (other != null && other != u) return error(MOBILE_TAKEN, "该手机号已被其他账号绑定");
                st.useSmsCode(c.query("token"));
                changeMobile(u, mobile);
            }
            return ok(null);
        });

        // ---- head photo, insurance, risk evaluation ----

        // The uploaded image is kept with the user; its address is the head photo from now on.
        s.route("POST", "api/v2/user/{uid}/headPhoto/upload", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            byte[] image = uploadedFile(c);
            if (image == null || image.length == 0) return error(-1, "请选择图片");
            synchronized (st) {
                int n = u.has("headPhotoFile") ? u.getAsJsonObject("headPhotoFile").get("n").getAsInt() + 1 : 1;
                JsonObject file = new JsonObject();
                file.addProperty("n", n);
                file.addProperty("size", image.length);
                file.addProperty("data", Base64.getEncoder().encodeToString(image));
                u.add("headPhotoFile", file);
                StubServer.log("head photo " + n + " of uid " + str(u, "uid") + ": " + image.length + " bytes");
                u.addProperty("headPhoto", "https://static.lender.example/static/head/" + str(u, "uid") + "-" + n + ".jpg");
                return ok(str(u, "headPhoto"));
            }
        });

        // InsuranceBean of the user's policy; a VIP (level 1 up) may claim one.
        s.route("GET", "api/v2/user/insurance/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            for (JsonObject p : st.items("insurancePolicies")) {
                if (str(u, "uid").equals(str(p, "uid"))) {
                    p.addProperty("expired", LocalDate.now().isAfter(LocalDate.parse(str(p, "insureEndDate"))));
                    return ok(p);
                }
            }
            return error(-1, "您还未领取账户资金安全险");
        });
        s.route("POST", "api/v2/user/insurance/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject terms = st.object("insuranceTerms");
            synchronized (st) {
                if (u.get("memberLevel").getAsInt() < terms.get("minVipLevel").getAsInt()) {
                    return error(-1, "VIP" + terms.get("minVipLevel").getAsInt() + "及以上用户可免费领取");
                }
                if (u.getAsJsonObject("account").get("receivedInsurance").getAsBoolean()) return error(-1, "您已领取过账户资金安全险");
                LocalDate begin = LocalDate.now().plusDays(1);
                JsonObject p = new JsonObject();
                p.addProperty("uid", str(u, "uid"));
                p.addProperty("orderId", "I" + System.currentTimeMillis());
                p.addProperty("policyNo", "P" + begin.toString().replace("-", "") + Store.digits(8));
                p.addProperty("policyUrl", str(terms, "policyUrl") + p.get("policyNo").getAsString());
                String name = str(u, "userName");
                p.addProperty("userName", name.isEmpty() ? str(u, "mobile") : name.charAt(0) + "*");
                for (String k : new String[]{"totalPremium", "mainAmountDesc", "insurePeriodDesc"}) p.add(k, terms.get(k));
                p.addProperty("insureBeginDate", begin.toString());
                p.addProperty("insureEndDate", begin.plusYears(1).minusDays(1).toString());
                p.addProperty("insureDate", begin + " 至 " + begin.plusYears(1).minusDays(1));
                p.addProperty("expired", false);
                st.array("insurancePolicies").add(p);
                u.getAsJsonObject("account").addProperty("receivedInsurance", true);
            }
            return ok(true);
        });

        // The H5 questionnaire's answers: the mean of their scores gives the user's risk level;
        // the answer is the result page the app shows.
        s.route("POST", "api/v2/h5/risk/evaluation/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonArray options = c.json().getAsJsonArray("options");
            JsonObject rules = st.object("riskEvaluation");
            JsonObject scores = rules.getAsJsonObject("optionScores");
            if (options == null || options.size() == 0) return error(-1, "请完成全部题目");
            int total = 0;
            for (int i = 0; i < options.size(); i++) {
                String option = options.get(i).isJsonNull() ? null : options.get(i).getAsString();
                if (option == null || !scores.has(option)) return error(-1, "请完成第" + (i + 1) + "题");
                total += scores.get(option).getAsInt();
            }
            double mean = (double) total / options.size();
            JsonObject level = null;
            for (JsonElement e : rules.getAsJsonArray("levels")) {
                level = e.getAsJsonObject();
                if (mean <= level.get("upTo").getAsDouble()) break;
            }
            synchronized (st) {
                JsonObject info = u.getAsJsonObject("info");
                info.addProperty("riskEvaluated", true);
                info.addProperty("riskEvaluationDesc", str(level, "desc"));
                info.addProperty("riskLevel", level.get("level").getAsInt());
                info.addProperty("riskScore", total);
            }
            return "<html><body><h3>风险承受能力评估结果</h3><p>" + str(level, "desc") + "</p><p>得分 " + total
                    + "</p><p>" + str(level, "advice") + "</p></body></html>";
        });

        // ---- mine tab and profile ----

        s.route("GET", "api/v2/users/{uid}/index", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(account(c.server.store, u, null));
        });
        s.route("GET", "api/v2/users/index/account/info", c -> part(c, "totalAssetsAmount",
                "totalEarnings", "yesterdayEarnings", "yesterdayEarningsStr", "balance", "hasFreeze",
                "freezeDesc", "showGoodsType"));
        s.route("GET", "api/v2/users/index/repay/info", c -> part(c, "receivableReminder",
                "receivableAutoTenderReminder", "autoTenderOpened", "holdingBiddingCount",
                "transferringBiddingCount", "distanceNextRepayment"));
        s.route("GET", "api/v2/users/index/other/info", c -> part(c, "receivedInsurance",
                "availableRedPacketCount", "referrerMobile", "latestNewsMsgTime", "latestUserMsgTime",
                "latestActivityMsgTime", "latestSysMsgTime"));

        // UserInfoBean, AES-encrypted with the key the app keeps for this session.
        s.route("GET", "api/v2/crypt/users/info/{uid}", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject info = u.getAsJsonObject("info").deepCopy();
            for (String k : new String[]{"uid", "loginName", "mobile", "userName", "idCardNo",
                    "memberType", "memberLevel"}) {
                info.add(k, u.get(k));
            }
            try {
                return ok(Crypto.aesEncrypt(st.cryptKey(c.header("Authorization")), info.toString()));
            } catch (Exception e) {
                StubServer.log("crypt key of this session is not an AES key: " + e);
                return error(-1, "数据加密失败");
            }
        });

        s.route("GET", "api/v2/user/{uid}/headPhoto", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(str(u, "headPhoto"));
        });

        // VipLevelChangeBean: the user's first pop-up not yet closed, else the user's level with no
        // pop-up code; DELETE closes one.
        s.route("GET", "api/v2/user/pop/{uid}/avaliable", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            JsonObject none = new JsonObject();
            none.add("memberLevel", u.get("memberLevel"));
            none.addProperty("popCode", "");
            synchronized (st) {
                return ok(u.getAsJsonArray("pops").size() == 0 ? none : u.getAsJsonArray("pops").get(0));
            }
        });
        s.route("DELETE", "api/v2/user/pop/{uid}/{popCode}/close", c -> {
            JsonObject u = owner(c);
            if (u == null) return expired();
            synchronized (st) {
                Iterator<?> it = u.getAsJsonArray("pops").iterator();
                while (it.hasNext()) {
                    if (c.var("popCode").equals(str((JsonObject) it.next(), "popCode"))) it.remove();
                }
            }
            return ok(null);
        });

        s.route("GET", "api/v2/resource/static/activities", c -> {
            List<JsonObject> items = st.items("userActivityBanners");
            return list(items, items.size());
        });

        // HomeReportBean: the mine-page entry for the highest level not above ?viplevel.
        s.route("GET", "api/v2/cms/front/app/report_banner/query_minepage_config", c -> {
            int level = c.queryInt("viplevel", 0);
            JsonObject best = null;
            for (JsonObject item : st.items("minePageConfigs")) {
                int min = item.get("minVipLevel").getAsInt();
                if (min <= level && (best == null || min > best.get("minVipLevel").getAsInt())) best = item;
            }
            if (best != null) best.remove("minVipLevel");
            return ok(best);
        });

        // HXLoginBean: the customer-service chat account of the user, or for a guest of the
        // device's visitor (stored under chatVisitors), made on first use.
        s.route("GET", "weiso/so/v1/app/user/register", c -> {
            JsonObject u = c.user();
            synchronized (st) {
                for (int i = 0; u == null && i < st.array("chatVisitors").size(); i++) {
                    JsonObject v = st.array("chatVisitors").get(i).getAsJsonObject();
                    if (device(c).equals(str(v, "deviceId"))) u = v;
                }
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("deviceId", device(c));
                    u.addProperty("uid", "visitor" + (st.array("chatVisitors").size() + 1));
                    st.array("chatVisitors").add(u);
                }
                if (!u.has("chatAccount")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("username", "im" + str(u, "uid"));
                    a.addProperty("password", Store.digits(12));
                    u.add("chatAccount", a);
                }
                return ok(u.get("chatAccount"));
            }
        });
    }

    /**
     * A pay-password change: the new six digits replace the old once check (user, body) finds no
     * problem (else answered with problemCode); needsOne: only for a user who has one.
     */
    private static Object payPassword(Store st, StubServer.Call c, boolean needsOne, int problemCode,
                                      BiFunction<JsonObject, JsonObject, String> check) throws IOException {
        JsonObject u = owner(c);
        if (u == null) return expired();
        JsonObject body = c.json();
        String password = st.crypto.decrypt(str(body, "password"));
        synchronized (st) {
            JsonObject info = u.getAsJsonObject("info");
            if (needsOne && !info.get("hasPayPassword").getAsBoolean()) return error(-1, "请先设置交易密码");
            String problem = check.apply(u, body);
            if (problem != null) return error(problemCode, problem);
            if (password == null || !password.matches("\\d{6}")) return error(WRONG_PASSWORD_FORMAT, "交易密码需为6位数字");
            if (c.query("token") != null) st.useSmsCode(c.query("token"));
            u.addProperty("payPassword", password);
            info.addProperty("hasPayPassword", true);
        }
        return ok(new JsonObject());
    }

    /** Mobiles that hold accounts on the group's other platforms (seed: otherPlatformAccounts). */
    private static boolean otherPlatform(Store st, String mobile) {
        for (JsonObject a : st.items("otherPlatformAccounts")) if (str(a, "mobile").equals(mobile)) return true;
        return false;
    }

    /** The user's mobile changes; a login name that was the old mobile follows it. */
    private static void changeMobile(JsonObject u, String mobile) {
        if (str(u, "mobile").equals(str(u, "loginName"))) u.addProperty("loginName", mobile);
        u.addProperty("mobile", mobile);
    }

    /** The bytes of the first file of a multipart/form-data request body. */
    private static byte[] uploadedFile(StubServer.Call c) throws IOException {
        String type = String.valueOf(c.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] raw = readAll(c.ex.getRequestBody());
        // ISO-8859-1 keeps one char a byte, so indexes in the text are indexes in the bytes.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        int part = text.indexOf("filename=");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        return end < 0 ? null : Arrays.copyOfRange(raw, start + 4, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** Checks an SMS code against the one issued under token (and for mobile, if given). */
    private static String checkSms(Store st, String token, String mobile, String code) {
        JsonObject kept = st.smsCode(token);
        if (kept == null || (mobile != null && !mobile.equals(str(kept, "mobile")))) {
            return "请先获取短信验证码";
        }
        if (System.currentTimeMillis() > kept.get("expiredTime").getAsLong()) return "短信验证码已过期";
        return str(kept, "code").equals(code) ? null : "短信验证码错误";
    }

    /** The image code is kept per device: the Device-ID header of RetrofitUtils. */
    private static String device(StubServer.Call c) {
        return String.valueOf(c.header("Device-ID"));
    }

    /** The logged-in user, if the {uid} of the path is theirs. */
    static JsonObject owner(StubServer.Call c) {
        JsonObject u = c.user();
        return u != null && str(u, "uid").equals(c.var("uid")) ? u : null;
    }

    static JsonObject expired() {
        return error(SESSION_EXPIRED, "登录已失效,请重新登录");
    }

    private static JsonObject oneAccount(JsonObject u) {
        JsonObject b = new JsonObject();
        JsonObject y = u == null ? null : u.getAsJsonObject("oneAccount");
        b.addProperty("yztUsr", y != null && y.get("yztUsr").getAsBoolean());
        b.addProperty("hasOtherPlatformAccount", y != null && y.get("hasOtherPlatformAccount").getAsBoolean());
        b.addProperty("bindMobile", y != null && y.get("bindMobile").getAsBoolean());
        b.addProperty("mobile", u == null ? null : str(u, "mobile"));
        return b;
    }

    /** UserFragBean of the user's stored account; only the given fields if any are named. */
    private static JsonObject account(Store st, JsonObject u, String[] fields) {
        JsonObject a = u.getAsJsonObject("account").deepCopy();
        MoneyRoutes.putTotals(st, u, a);
        a.addProperty("availableRedPacketCount", HoldingsRoutes.chestCoupons(st, u).size());
        a.addProperty("yesterdayEarningsStr",
                new DecimalFormat("#,##0.00").format(a.get("yesterdayEarnings").getAsDouble()));
        if (fields == null) return a;
        JsonObject out = new JsonObject();
        for (String f : fields) if (a.has(f)) out.add(f, a.get(f));
        return out;
    }

    private static JsonObject part(StubServer.Call c, String... fields) {
        JsonObject u = c.user();
        return u == null ? expired() : ok(account(c.server.store, u, fields));
    }
}

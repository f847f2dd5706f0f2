// Stand-in for the app's server: keys, image and SMS codes, register, log in and out (jobs.md
// A1), and the mine tab and profile (A24), all worked on the stored users.
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

final class AccountRoutes {

    /** CommonHandleResponse: the app clears the session and asks to log in again. */
    static final int SESSION_EXPIRED = -200006;
    static final int NOT_REGISTERED = -1001;
    static final int WRONG_PASSWORD = -1002;
    static final int ALREADY_REGISTERED = -1003;
    static final int WRONG_SMS_CODE = -1004;
    static final int WRONG_PASSWORD_FORMAT = -1005;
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
                    body.has("memberType") ? body.get("memberType").getAsInt() : 1);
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

        s.route("GET", "api/v2/yzt/mobile/{mobile}", c -> ok(oneAccount(st.user(c.var("mobile")))));
        s.route("GET", "api/v2/yzt/{uid}", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(oneAccount(u));
        });

        // ---- mine tab and profile (A24) ----

        s.route("GET", "api/v2/users/{uid}/index", c -> {
            JsonObject u = owner(c);
            return u == null ? expired() : ok(account(u, null));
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
    private static JsonObject account(JsonObject u, String[] fields) {
        JsonObject a = u.getAsJsonObject("account").deepCopy();
        a.addProperty("yesterdayEarningsStr",
                new DecimalFormat("#,##0.00").format(a.get("yesterdayEarnings").getAsDouble()));
        if (fields == null) return a;
        JsonObject out = new JsonObject();
        for (String f : fields) if (a.has(f)) out.add(f, a.get(f));
        return out;
    }

    private static JsonObject part(StubServer.Call c, String... fields) {
        JsonObject u = c.user();
        return u == null ? expired() : ok(account(u, fields));
    }
}

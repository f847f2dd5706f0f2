// Stand-in for the login SDK's servers (com.telvovan.login.data.http): the group's user centre
// (ILoginUCServerApi: configuration codes, is-registered, public key, password and SMS log in,
// register, forgotten and changed password) and its SMS and image-code service (ILoginMWServerApi:
// image code, SMS send and check), on the same stand-in as the app's server and over the same
// stored users. The SDK reaches it through its host setting (InitParams.setBaseUrl, which the
// app's CustomApplication.initLogin fills from mm_host).
package stubserver;

import static stubserver.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class LoginSdkRoutes {

    // Codes of the SDK's IErrorCode.
    static final int OTHER_ERROR = 90000;
    static final int MOBILE_REGISTERED = 90001;
    static final int PWD_DECRYPT_ERROR = 90002;
    static final int VERIFY_CODE_FAIL = 90003;
    static final int ACCOUNT_ERROR = 90006;
    static final int NEED_VERIFY = 90007;
    static final int IMAGE_CODE_FAIL = 90009;
    static final int NO_ACCOUNT = 90013;
    static final int UN_LOGIN = 90016;
    static final int MW_IMAGE_CODE_FAIL = 30001;
    static final int MW_SYSTEM_ERROR = 2003;
    static final int MW_SMS_CODE_FAIL = 3004;
    /** A checked mobile (its SMS code right) may register, log in or reset within this time. */
    static final long MOBILE_TOKEN_VALID_MILLIS = 10 * 60 * 1000L;

    private LoginSdkRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // The configuration values of the codes asked for (comma separated) that the centre holds.
        s.route("POST", "kiki/ucenter/busConfigHttp/queryConfigByCodes", c -> {
            JsonObject config = st.object("loginSdkConfig");
            JsonObject out = new JsonObject();
            for (String code : String.valueOf(str(c.json(), "codes")).split(",")) {
                if (config.has(code.trim())) out.add(code.trim(), config.get(code.trim()));
            }
            return uc(out, "");
        });

        // hitResult: the account is registered. After wrong passwords in a row, a log in (and the
        // SMS steps that ask as a log in) first needs the image code shown to the device.
        s.route("POST", "kiki/ucenter/registerHttp/isRegister", c -> {
            JsonObject req = request(c, "httpIsRegParamDTO");
            JsonObject u = st.user(str(req, "account"));
            boolean login = "LOGIN".equals(str(req, "event"));
            if (login && u != null && st.failures(u) >= AccountRoutes.FAILURES_BEFORE_IMAGE_CODE
                    && isEmpty(str(req, "imageCode"))) {
                return needImageCode("请完成图片验证码");
            }
            JsonObject b = new JsonObject();
            b.addProperty("hitResult", u != null);
            b.addProperty("flag", "2");
            b.addProperty("freezeTime", "0");
            return uc(b, u == null ? (login ? "该手机号未注册，请先注册" : "") : (login ? "" : "该手机号已注册"));
        });

        // The same key pair as the app's server: the SDK encrypts passwords with it.
        s.route("POST", "kiki/ucenter/publicKeyHttp/getPublicKey", c -> uc(st.crypto.publicKey(), ""));

        s.route("GET", "ivc/imageCode", c -> {
            String code = st.newImageCode("sdk", c.query("uuid"));
            StubServer.log("login SDK image code for " + c.query("uuid") + ": " + code);
            return new StubServer.Reply(200, "image/png", Crypto.png(code));
        });

        s.route("POST", "message/sendMsgByImageVerify", c -> {
            Map<String, String> form = c.form();
            boolean template = false;
            for (Map.Entry<String, JsonElement> e : st.object("loginSdkConfig").entrySet()) {
                template |= e.getKey().endsWith("_msg_module_code") && e.getValue().getAsString().equals(form.get("mouldeCode"));
            }
            if (!template) return mw(MW_SYSTEM_ERROR, "系统错误，请重试");
            if (!isEmpty(form.get("imageCode")) && !st.checkImageCode("sdk", form.get("uuid"), form.get("imageCode"))) {
                return mw(MW_IMAGE_CODE_FAIL, "图片验证码校验失败");
            }
            JsonObject code = st.newSmsCode(form.get("phoneNumber"), form.get("mouldeCode"), AccountRoutes.SMS_VALID_MILLIS);
            StubServer.log("login SDK SMS code for " + form.get("phoneNumber") + ": " + str(code, "code"));
            return mw(0, "");
        });

        // A right SMS code makes the device id (uuid) the mobile's token for the next step.
        s.route("POST", "message/verifyMsg", c -> {
            Map<String, String> form = c.form();
            String mobile = form.get("phoneNumber");
            JsonObject kept = st.lastSmsCode(mobile);
            if (kept == null || st.smsCode(str(kept, "token")) == null) return mw(MW_SMS_CODE_FAIL, "请先获取短信验证码");
            if (System.currentTimeMillis() > kept.get("expiredTime").getAsLong()) return mw(MW_SMS_CODE_FAIL, "短信验证码已过期");
            if (!str(kept, "code").equals(form.get("verifyCode"))) return mw(MW_SMS_CODE_FAIL, "短信验证码错误");
            synchronized (st) {
                st.useSmsCode(str(kept, "token"));
                dropMobileToken(st, mobile);
                JsonObject token = new JsonObject();
                token.addProperty("mobile", mobile);
                token.addProperty("token", form.get("uuid"));
                token.addProperty("expiredTime", System.currentTimeMillis() + MOBILE_TOKEN_VALID_MILLIS);
                token.addProperty("idChecked", false);
                st.array("loginSdkMobileTokens").add(token);
            }
            return mw(0, "");
        });

        s.route("POST", "kiki/ucenter/loginHttp/pwdLogin", c -> {
            JsonObject req = request(c, "httpPwdLoginParamDTO");
            JsonObject u = st.user(str(req, "account"));
            if (u == null) return uc(NO_ACCOUNT, "无法操作！账户未注册", null);
            if (st.failures(u) >= AccountRoutes.FAILURES_BEFORE_IMAGE_CODE) {
                if (isEmpty(str(req, "imageCode"))) return needImageCode("请完成图片验证码");
                if (!st.checkImageCode("sdk", str(req, "imageUUID"), str(req, "imageCode"))) {
                    return uc(IMAGE_CODE_FAIL, "图片验证码错误", null);
                }
            }
            String password = st.crypto.decrypt(str(req, "password"));
            if (password == null || !password.equals(str(u, "password"))) {
                return st.failedLogin(u) >= AccountRoutes.FAILURES_BEFORE_IMAGE_CODE
                        ? needImageCode("账号或密码错误,请完成图片验证码") : uc(OTHER_ERROR, "账号或密码错误", null);
            }
            return uc(login(st, u), "");
        });

        // Log in with a checked mobile; loginReg registers a new one on the way.
        s.route("POST", "kiki/ucenter/loginHttp/msgLogin", c -> {
            JsonObject req = request(c, "httpMsgLoginParamDTO");
            String mobile = str(req, "account");
            if (useMobileToken(st, mobile, str(req, "mobileToken"), false) == null) {
                return uc(VERIFY_CODE_FAIL, "短信验证码错误", null);
            }
            JsonObject u = st.user(mobile);
            if (u == null && !(req.has("loginReg") && req.get("loginReg").getAsBoolean())) {
                return uc(NO_ACCOUNT, "暂未注册，点击注册", null);
            }
            if (u == null) u = newUser(st, mobile, Store.digits(12), req);
            return uc(login(st, u), "");
        });

        s.route("POST", "kiki/ucenter/registerHttp/register", c -> {
            JsonObject req = request(c, "httpRegParamDTO");
            String mobile = str(req, "account");
            if (st.user(mobile) != null) return uc(MOBILE_REGISTERED, "该手机号已注册", null);
            String password = st.crypto.decrypt(str(req, "password"));
            if (password == null) return uc(PWD_DECRYPT_ERROR, "密码解密失败", null);
            if (useMobileToken(st, mobile, str(req, "mobileToken"), false) == null) {
                return uc(VERIFY_CODE_FAIL, "请先验证手机号", null);
            }
            JsonObject u = newUser(st, mobile, password, req);
            JsonObject b = new JsonObject();
            b.addProperty("regResult", true);
            b.addProperty("token", req.has("needLogin") && req.get("needLogin").getAsBoolean() ? str(login(st, u), "token") : null);
            return uc(b, "");
        });

        // Forgotten password: a real-name user proves the ID card number before the reset.
        s.route("POST", "kiki/ucenter/passwordHttp/auth", c -> {
            JsonObject req = request(c, "ucAuthParamDTO");
            JsonObject u = st.user(str(req, "mobile"));
            if (u == null) return uc(NO_ACCOUNT, "无法操作！账户未注册", null);
            if (mobileToken(st, str(req, "mobile"), str(req, "mobileToken")) == null) {
                return uc(VERIFY_CODE_FAIL, "请先验证手机号", null);
            }
            return uc(u.getAsJsonObject("info").get("authenticated").getAsBoolean(), "");
        });
        s.route("POST", "kiki/ucenter/passwordHttp/check", c -> {
            JsonObject req = request(c, "ucAuthCheckDTO");
            JsonObject u = st.user(str(req, "mobile"));
            if (u == null) return uc(NO_ACCOUNT, "无法操作！账户未注册", null);
            synchronized (st) {
                JsonObject token = mobileToken(st, str(req, "mobile"), str(req, "mobileToken"));
                if (token == null) return uc(VERIFY_CODE_FAIL, "请先验证手机号", null);
                boolean same = sameIdCard(str(u, "idCardNo"), String.valueOf(str(req, "certNo")));
                token.addProperty("idChecked", same);
                return uc(same, "");
            }
        });
        s.route("POST", "kiki/ucenter/passwordHttp/reset", c -> {
            JsonObject req = request(c, "ucPasswordResetDTO");
            JsonObject u = st.user(str(req, "mobile"));
            if (u == null) return uc(NO_ACCOUNT, "无法操作！账户未注册", null);
            String password = st.crypto.decrypt(str(req, "password"));
            if (password == null) return uc(PWD_DECRYPT_ERROR, "密码解密失败", null);
            JsonObject token = useMobileToken(st, str(req, "mobile"), str(req, "mobileToken"),
                    u.getAsJsonObject("info").get("authenticated").getAsBoolean());
            if (token == null) return uc(ACCOUNT_ERROR, "请先完成身份验证", null);
            synchronized (st) {
                u.addProperty("password", password);
            }
            return uc(true, "");
        });

        // Changed password of the user whose log-in token the SDK keeps.
        s.route("POST", "kiki/ucenter/passwordHttp/modifyPwd", c -> {
            JsonObject req = request(c, "httpPwdModifyParamDTO");
            JsonObject u = st.userByToken(str(req, "token"));
            if (u == null) return uc(UN_LOGIN, "请您先登录", null);
            String password = st.crypto.decrypt(str(req, "newPassword"));
            synchronized (st) {
                if (!str(u, "password").equals(st.crypto.decrypt(str(req, "oldPassword")))) {
                    return uc(OTHER_ERROR, "原密码错误", null);
                }
                if (password == null) return uc(PWD_DECRYPT_ERROR, "密码解密失败", null);
                u.addProperty("password", password);
            }
            return uc(true, "");
        });
    }

    /** The request object under the DTO name the SDK wraps it in (its BaseReq), or the body itself. */
    private static JsonObject request(StubServer.Call c, String wrapper) throws IOException {
        JsonObject body = c.json();
        return body.has(wrapper) ? body.getAsJsonObject(wrapper) : body;
    }

    /** A user-centre answer (BaseUCResponse). */
    private static JsonObject uc(Object data, String message) {
        JsonObject o = uc(0, message, data);
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject uc(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject needImageCode(String message) {
        JsonObject flag = new JsonObject();
        flag.addProperty("flag", "2");
        return uc(NEED_VERIFY, message, flag);
    }

    /** An SMS-service answer (BaseMWResponse); code 0 is success. */
    private static JsonObject mw(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", code == 0);
        o.addProperty("code", code);
        o.addProperty("errorMsg", message);
        return o;
    }

    /** PwdLoginBean.Resp (and MsgLoginBean.Resp) of a new session of the user. */
    private static JsonObject login(Store st, JsonObject u) {
        JsonObject b = new JsonObject();
        b.addProperty("token", st.openSession(u, st.crypto.publicKey()));
        b.addProperty("flag", "0");
        b.addProperty("freezeTime", "0");
        b.addProperty("upgrade", false);
        b.addProperty("modifyMobile", false);
        return b;
    }

    /** A user of the group's user centre: a one-account user from the start. */
    private static JsonObject newUser(Store st, String mobile, String password, JsonObject req) {
        JsonObject u = st.addUser(mobile, password,
                req.has("civilSubjectType") && req.get("civilSubjectType").getAsInt() == 2 ? 2 : 0);
        synchronized (st) {
            JsonObject y = u.getAsJsonObject("oneAccount");
            y.addProperty("yztUsr", true);
            y.addProperty("bindMobile", true);
        }
        StubServer.log("login SDK registered uid " + str(u, "uid") + " mobile " + mobile);
        return u;
    }

    /** The live token entry of a checked mobile, if token is its and still valid (hold the store's lock to change it). */
    private static JsonObject mobileToken(Store st, String mobile, String token) {
        synchronized (st) {
            for (JsonElement e : st.array("loginSdkMobileTokens")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "mobile").equals(mobile) && str(t, "token").equals(token)
                        && System.currentTimeMillis() <= t.get("expiredTime").getAsLong()) {
                    return t;
                }
            }
            return null;
        }
    }

    /** Uses up a checked mobile's token (one with its ID card checked, if needsIdCheck); null if there is none. */
    private static JsonObject useMobileToken(Store st, String mobile, String token, boolean needsIdCheck) {
        synchronized (st) {
            JsonObject t = mobileToken(st, mobile, token);
            if (t == null || (needsIdCheck && !t.get("idChecked").getAsBoolean())) return null;
            dropMobileToken(st, mobile);
            return t;
        }
    }

    private static void dropMobileToken(Store st, String mobile) {
        synchronized (st) {
            Iterator<JsonElement> it = st.array("loginSdkMobileTokens").iterator();
            while (it.hasNext()) {
                if (str(it.next().getAsJsonObject(), "mobile").equals(mobile)) it.remove();
            }
        }
    }

    /** The stored ID card number keeps only some digits (the rest masked with *): those must match. */
    private static boolean sameIdCard(String kept, String given) {
        if (kept == null || kept.length() != given.length()) return false;
        for (int i = 0; i < kept.length(); i++) {
            if (kept.charAt(i) != '*' && Character.toUpperCase(kept.charAt(i)) != Character.toUpperCase(given.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

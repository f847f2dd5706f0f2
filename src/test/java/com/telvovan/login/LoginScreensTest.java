package com.telvovan.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.telvovan.login.listener.ILoginCallback;
import com.telvovan.login.onekey.OneKeyLoginByCTCC;
import com.telvovan.login.ui.login.WDLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login SDK's screens, opened as the SDK opens them, with its server calls going to a local
 * server through the host setting of InitParams.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private Activity host;
    private WDLoginActivity login;
    private HttpServer server;
    private KeyPair keys;
    /** The local user centre's accounts (phone → password) and issued tokens (token → phone). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final String[] loggedIn = new String[2];

    @Before
    public void openLogin() throws Exception {
        startServer();
        WDLoginSDK.init(RuntimeEnvironment.getApplication(), params().build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WDLoginSDK.startLogin(host, new ILoginCallback() {
            @Override public void onLoginSuccess(String token) { loggedIn[0] = token; }
            @Override public void onRegisterSuccess() { loggedIn[1] = "registered"; }
        });
        login = (WDLoginActivity) nextScreen(host);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private InitParams.Builder params() {
        return new InitParams.Builder().setProductCode("tender").setAppCode("test")
                .setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** A user centre and SMS service on a free local port, answering in the SDK's envelopes. */
    private void startServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        passwords.put("13800000000", "secret1");
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                out = answer(path.substring(path.lastIndexOf('/') + 1), path.startsWith("/message/") ? null : body)
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    private String answer(String call, String body) throws Exception {
        if (body == null) {
            return "{\"success\":true,\"code\":0}";  // SMS sent, SMS code accepted
        }
        JsonObject json = new Gson().fromJson(body, JsonObject.class);
        String wrapper = json.keySet().iterator().next();
        JsonObject req = json.get(wrapper).isJsonObject() ? json.getAsJsonObject(wrapper) : json;
        String phone = req.has("account") ? req.get("account").getAsString() : req.has("mobile") ? req.get("mobile").getAsString() : null;
        switch (call) {
            case "queryConfigByCodes":
                return ok("{\"LOGIN_tender_msg_module_code\":\"L1\",\"REG_tender_msg_module_code\":\"R1\",\"FORGET_PWD_tender_msg_module_code\":\"F1\"}");
            case "isRegister":
                return ok("{\"hitResult\":" + passwords.containsKey(phone) + "}");
            case "getPublicKey":
                return ok("\"" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()) + "\"");
            case "pwdLogin":
                if (!decrypt(req, "password").equals(passwords.get(phone))) {
                    return "{\"success\":false,\"code\":90000,\"message\":\"账号或密码错误\"}";
                }
                tokens.put("token-" + phone, phone);
                return ok("{\"token\":\"token-" + phone + "\"}");
            case "register":
                passwords.put(phone, decrypt(req, "password"));
                return ok("{\"regResult\":true}");
            case "reset":
                passwords.put(phone, decrypt(req, "password"));
                return ok("true");
            case "modifyPwd":
                phone = tokens.get(req.get("token").getAsString());
                if (phone == null || !decrypt(req, "oldPassword").equals(passwords.get(phone))) {
                    return "{\"success\":false,\"code\":90016,\"message\":\"请您先登录\"}";
                }
                passwords.put(phone, decrypt(req, "newPassword"));
                return ok("true");
            default:
                return ok("true");  // auth (real-name verified) and ID card check
        }
    }

    private static String ok(String data) {
        return "{\"success\":true,\"code\":0,\"data\":" + data + "}";
    }

    private String decrypt(JsonObject req, String field) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(req.get(field).getAsString())), StandardCharsets.UTF_8);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Lets the main looper run while server calls are under way, until done (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Taps after the screen's 500 ms double-tap guard. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(600);
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps and returns the message the tap leads to. */
    private static String toastOf(Activity screen, int id) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        tap(screen, id);
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen a screen started, set up as the system would. */
    private static Activity nextScreen(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return next;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String loginWith(String account, String password) throws InterruptedException {
        type(login, R.id.et_account_input, account);
        type(login, R.id.et_pwd_input, password);
        return toastOf(login, R.id.btn_login);
    }

    @Test
    public void switchesToPasswordModeAndOpensRegister() throws Exception {
        assertEquals(View.INVISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        tap(login, R.id.tv_change_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        type(login, R.id.et_account_input, "13800000000");
        tap(login, R.id.tv_register);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals("com.telvovan.login.ui.register.verify.WDRegisterActivity", register.getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksNumberAndLengthBeforeSending() throws InterruptedException {
        tap(login, R.id.tv_change_login_type);
        assertEquals("手机号格式不正确", loginWith("12800000000", "secret1"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcde"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcdefghijklmnopqrstu"));
    }

    @Test
    public void passwordLoginAndChangeGoToTheHostSetAtInit() throws Exception {
        tap(login, R.id.tv_change_login_type);
        assertEquals("账号或密码错误", loginWith("13800000000", "secret9"));
        type(login, R.id.et_pwd_input, "secret1");
        tap(login, R.id.btn_login);
        await(() -> loggedIn[0] != null);
        assertEquals("token-13800000000", loggedIn[0]);

        WDLoginSDK.startModifyPwd(host);
        Activity modify = nextScreen(host);
        type(modify, R.id.et_old_pwd, "secret1");
        type(modify, R.id.et_new_pwd, "secret2");
        type(modify, R.id.et_confirm_pwd, "secret2");
        assertEquals("密码修改成功", toastOf(modify, R.id.btn_confirm));
        assertTrue(modify.isFinishing());
        assertEquals("secret2", passwords.get("13800000000"));
    }

    @Test
    public void forgottenPasswordIsResetAfterSmsAndIdCardChecks() throws Exception {
        type(login, R.id.et_account_input, "13800000000");
        tap(login, R.id.tv_forget_password);
        Activity forget = nextScreen(login);
        assertEquals("短信已发送，请稍等", toastOf(forget, R.id.tv_get_sms_code));
        type(forget, R.id.et_sms_code_input, "123456");
        tap(forget, R.id.btn_next);
        Activity idCard = nextScreen(forget);
        type(idCard, R.id.et_idcard_input, "11010519491231002X");
        tap(idCard, R.id.btn_next);
        Activity setPassword = nextScreen(idCard);
        type(setPassword, R.id.et_pwd_input, "secret3");
        assertEquals("密码重置成功", toastOf(setPassword, R.id.btn_complete));
        assertTrue(nextScreen(setPassword) instanceof WDLoginActivity);
        assertEquals("secret3", passwords.get("13800000000"));
    }

    @Test
    public void registerSetsThePasswordAndReturnsToLogin() throws Exception {
        type(login, R.id.et_account_input, "13900000000");
        tap(login, R.id.tv_register);
        Activity register = nextScreen(login);
        type(register, R.id.et_sms_code_input, "123456");
        tap(register, R.id.btn_next);
        Activity setPassword = nextScreen(register);
        type(setPassword, R.id.et_pwd_input, "secret4");
        tap(setPassword, R.id.btn_complete);
        assertTrue(nextScreen(setPassword) instanceof WDLoginActivity);
        assertEquals("registered", loggedIn[1]);
        assertEquals("secret4", passwords.get("13900000000"));
    }

    @Test
    public void oneKeyLoginFallsBackToTheLoginPageWhenTheCarrierGivesNoNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46011");
        WDLoginSDK.init(app, params().setOneKeyEnable(true).build());
        assertTrue(WDLoginSDK.getOneKeyLoginImpl() instanceof OneKeyLoginByCTCC);
        WDLoginSDK.startOneKeyLogin(host, new ILoginCallback() {
            @Override public void onLoginSuccess(String token) { }
            @Override public void onRegisterSuccess() { }
        });
        assertTrue(nextScreen(host) instanceof WDLoginActivity);
    }
}

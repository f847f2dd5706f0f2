/*
 * Drives the login SDK's screens end to end. Each test starts a StubServer, initialises WDLoginSDK
 * with its base URL, starts login from a plain host activity, and builds each screen the SDK
 * starts from the recorded intent. Helpers type into fields, tap after a pause, and wait on toasts
 * or callbacks while server calls run on other threads. The login callback writes the token to
 * loggedIn[0], and on registration writes a marker to loggedIn[1]; the tests poll both.
 */
package com.telvovan.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.telvovan.login.listener.ILoginCallback;
import com.telvovan.login.onekey.OneKeyLoginByCTCC;
import com.telvovan.login.ui.login.WDLoginActivity;
import com.telvovan.zalbelor.LoginRegisterTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login SDK's screens, opened as the SDK opens them, with its server calls going through the
 * host setting of InitParams to the server stand-in, whose user centre holds the app's users
 * (13800000001 / Passw0rd1, real-name verified).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private Activity host;
    private WDLoginActivity login;
    private StubServer server;
    /**
     * An array so the anonymous callback can write to it: index 0 holds the token and index 1 the
     * register marker.
     */
    private final String[] loggedIn = new String[2];

    @Before
    public void openLogin() throws Exception {
        // A fresh server per test, so users changed in one test start unchanged in the next; the
        // SDK learns the address only from baseUrl.
        server = StubServer.start(0);
        // init must come before startLogin; the one-key test calls it again with other params.
        WDLoginSDK.init(RuntimeEnvironment.getApplication(), params().build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        WDLoginSDK.startLogin(host, new ILoginCallback() {
            @Override public void onLoginSuccess(String token) { loggedIn[0] = token; }
            @Override public void onRegisterSuccess() { loggedIn[1] = "registered"; }
        });
        // startLogin only starts an intent on host, so the login screen is built from that intent
        // here.
        login = (WDLoginActivity) nextScreen(host);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private InitParams.Builder params() {
        // Returns the builder so a test can add settings such as setOneKeyEnable before build.
        return new InitParams.Builder().setProductCode("tender").setAppCode("test").setBaseUrl(server.baseUrl());
    }

    /** The SMS code the stand-in last sent to the mobile. */
    private String sms(String mobile) throws Exception {
        // Reads the code the server recorded for that mobile, so the tests can enter a code the
        // server accepts.
        return LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Lets the main looper run while server calls are under way, until done (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit; sleeping lets the server threads progress, and
        // idle runs the results they post to the main thread. On timeout it returns quietly, and
        // the next assertion fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Taps after the screen's 500 ms double-tap guard. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        // 600 ms clears the 500 ms guard, so back-to-back taps in a test are not ignored.
        Thread.sleep(600);
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps and returns the message the tap leads to. */
    private static String toastOf(Activity screen, int id) throws InterruptedException {
        // Counted before the tap so that an earlier toast is not mistaken for this tap's answer.
        int toasts = ShadowToast.shownToastCount();
        tap(screen, id);
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen a screen started, set up as the system would. */
    private static Activity nextScreen(Activity from) throws Exception {
        // Waits because some screens start only after a server reply, such as after the SMS check.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Built from the intent's component class with setup, which creates, starts and resumes it
        // with that intent.
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return next;
    }

    /**
     * setText fills the field directly, with no focus or key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String loginWith(String account, String password) throws InterruptedException {
        return loginWith(login, account, password);
    }

    /** Logs in on a login screen in password mode; the message the tap leads to. */
    private static String loginWith(Activity screen, String account, String password) throws InterruptedException {
        type(screen, R.id.et_account_input, account);
        type(screen, R.id.et_pwd_input, password);
        return toastOf(screen, R.id.btn_login);
    }

    /**
     * The new password goes into both the new and the confirm field, so only the old password can
     * be wrong.
     */
    private static String changePassword(Activity modify, String old, String password) throws InterruptedException {
        type(modify, R.id.et_old_pwd, old);
        type(modify, R.id.et_new_pwd, password);
        type(modify, R.id.et_confirm_pwd, password);
        return toastOf(modify, R.id.btn_confirm);
    }

    @Test
    public void switchesToPasswordModeAndOpensRegister() throws Exception {
        // The password fields start hidden, and the login-type switch shows them.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        tap(login, R.id.tv_change_login_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_pwd_container).getVisibility());
        type(login, R.id.et_account_input, "13800000000");
        tap(login, R.id.tv_register);
        // Only the register intent's target is checked; the screen itself is not built.
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals("com.telvovan.login.ui.register.verify.WDRegisterActivity", register.getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksNumberAndLengthBeforeSending() throws InterruptedException {
        tap(login, R.id.tv_change_login_type);
        // A number starting 12 fails the format check; 5 and 21 characters each miss the 6 and 20
        // limits named in the message by one.
        assertEquals("手机号格式不正确", loginWith("12800000000", "secret1"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcde"));
        assertEquals("密码为6-20位字符", loginWith("13800000000", "abcdefghijklmnopqrstu"));
    }

    @Test
    public void passwordLoginAndChangeAreCheckedByTheUserCentre() throws Exception {
        tap(login, R.id.tv_change_login_type);
        // The wrong password gets the error message, and then the correct one typed into the same
        // form produces a token.
        assertEquals("账号或密码错误", loginWith("13800000001", "secret9"));
        type(login, R.id.et_pwd_input, "Passw0rd1");
        tap(login, R.id.btn_login);
        await(() -> loggedIn[0] != null);
        assertNotNull(loggedIn[0]);

        WDLoginSDK.startModifyPwd(host);
        Activity modify = nextScreen(host);
        // A successful change closes the modify screen.
        assertEquals("密码修改成功", changePassword(modify, "Passw0rd1", "Newpass61"));
        assertTrue(modify.isFinishing());
        WDLoginSDK.startModifyPwd(host);
        modify = nextScreen(host);
        // The first change has already taken effect, so the original password is now wrong; the
        // same screen stays usable and accepts the new password.
        assertEquals("原密码错误", changePassword(modify, "Passw0rd1", "Newpass62"));
        assertEquals("密码修改成功", changePassword(modify, "Newpass61", "Newpass62"));
    }

    @Test
    public void forgottenPasswordIsResetAfterSmsAndIdCardChecks() throws Exception {
        // The number typed on the login screen is the one the forgot-password screen uses, since
        // nothing is typed there before the code is requested.
        type(login, R.id.et_account_input, "13800000001");
        tap(login, R.id.tv_forget_password);
        Activity forget = nextScreen(login);
        assertEquals("短信已发送，请稍等", toastOf(forget, R.id.tv_get_sms_code));
        type(forget, R.id.et_sms_code_input, "000000");
        // A wrong code keeps the flow on this screen; the code the server recorded lets it move
        // on.
        assertEquals("短信验证码错误", toastOf(forget, R.id.btn_next));
        type(forget, R.id.et_sms_code_input, sms("13800000001"));
        tap(forget, R.id.btn_next);
        Activity idCard = nextScreen(forget);
        type(idCard, R.id.et_idcard_input, "11010519491231002X");
        // The first ID number is rejected with a retry message, and the second lets the flow go
        // on.
        assertEquals("身份验证未通过，请重试", toastOf(idCard, R.id.btn_next));
        type(idCard, R.id.et_idcard_input, "110101199001011234");
        tap(idCard, R.id.btn_next);
        Activity setPassword = nextScreen(idCard);
        type(setPassword, R.id.et_pwd_input, "Reset0063");
        assertEquals("密码重置成功", toastOf(setPassword, R.id.btn_complete));
        // The reset leads back to a login screen, where the old password no longer works and the
        // new one logs in.
        Activity again = nextScreen(setPassword);
        assertTrue(again instanceof WDLoginActivity);
        tap(again, R.id.tv_change_login_type);
        assertEquals("账号或密码错误", loginWith(again, "13800000001", "Passw0rd1"));
        loginWith(again, "13800000001", "Reset0063");
        await(() -> loggedIn[0] != null);
        assertNotNull(loggedIn[0]);
    }

    @Test
    public void registerChecksTheNumberAndSmsCodeAndTheNewAccountLogsIn() throws Exception {
        type(login, R.id.et_account_input, "13800000001");
        tap(login, R.id.tv_register);
        Activity register = nextScreen(login);
        // A number that is already registered is refused when it asks for a code, while a new
        // number gets one.
        assertEquals("该手机号已注册", toastOf(register, R.id.tv_get_sms_code));
        type(register, R.id.et_account_input, "13900000071");
        assertEquals("短信已发送，请稍等", toastOf(register, R.id.tv_get_sms_code));
        type(register, R.id.et_sms_code_input, sms("13900000071"));
        tap(register, R.id.btn_next);
        Activity setPassword = nextScreen(register);
        type(setPassword, R.id.et_pwd_input, "Regist071");
        tap(setPassword, R.id.btn_complete);
        Activity again = nextScreen(setPassword);
        assertTrue(again instanceof WDLoginActivity);
        // Completing registration has called onRegisterSuccess; the new account then logs in with
        // its password.
        assertEquals("registered", loggedIn[1]);
        tap(again, R.id.tv_change_login_type);
        loginWith(again, "13900000071", "Regist071");
        await(() -> loggedIn[0] != null);
        assertNotNull(loggedIn[0]);
    }

    @Test
    public void oneKeyLoginFallsBackToTheLoginPageWhenTheCarrierGivesNoNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phone-state permission and the operator code let the SDK pick a carrier
        // implementation; with this code it is expected to be OneKeyLoginByCTCC.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46011");
        WDLoginSDK.init(app, params().setOneKeyEnable(true).build());
        assertTrue(WDLoginSDK.getOneKeyLoginImpl() instanceof OneKeyLoginByCTCC);
        WDLoginSDK.startOneKeyLogin(host, new ILoginCallback() {
            @Override public void onLoginSuccess(String token) { }
            @Override public void onRegisterSuccess() { }
        });
        // The carrier gives no number here, so one-key login falls back to opening the ordinary
        // login screen.
        assertTrue(nextScreen(host) instanceof WDLoginActivity);
    }
}

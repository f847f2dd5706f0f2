package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvovan.zalbelor.ui.activity.GesturePsdSetActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.OneAccountBindMobileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in and register from the start, against the server stand-in: the home page's 登录/注册 button,
 * the login sheet's 我要出借, then the phone login/register flow's own fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    /** One stand-in for the class: the app builds its server api once per process, on first use. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    /** The screens this test opened, destroyed after it as the system destroys them. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The app's preferences live on between tests of a class: each test starts logged out. */
    @Before
    public void pointTheAppAtTheServer() {
        server.host();
        AppStart.prefs().clearAll();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void aRegisteredMobileLogsInWithItsPasswordAndNotWithAWrongOne() {
        FragmentActivity flow = openLoginFlow();
        enterLoginName(flow, "13800000001");
        Fragment password = AppStart.waitForFragment(flow, "InputLoginPsdFrag");
        assertEquals("13800000001", text(password, R.id.tv_LoginName));

        // A wrong password: the server's message in the app's toast, the flow stays, logged out.
        type(password, R.id.et_LoginPassword, "wrong-pass");
        password.getView().findViewById(R.id.btn_Login).performClick();
        assertTrue(AppStart.waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppStart.prefs().isLoggedIn());
        assertFalse(flow.isFinishing());

        // The seeded password: the session is stored and the gesture-password setup opens.
        type(password, R.id.et_LoginPassword, "Passw0rd1");
        password.getView().findViewById(R.id.btn_Login).performClick();
        assertTrue(AppStart.waitFor(flow::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStart.prefs().isLoggedIn());
        assertEquals("10001", AppStart.prefs().getUid());
        assertEquals(GesturePsdSetActivity.class.getName(),
                AppStart.nextScreen(flow, 0).getComponent().getClassName());
    }

    @Test
    public void aNewMobileRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        FragmentActivity flow = openLoginFlow();
        enterLoginName(flow, "13900000009");
        Fragment verify = AppStart.waitForFragment(flow, "RegVerifyPhoneNumFrag");
        // The page sends the code as it opens; the stand-in tells its tests what it sent.
        assertTrue(AppStart.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        type(verify, R.id.et_PhoneCode, stubCode(server.baseUrl(), "mobile=13900000009"));
        verify.getView().findViewById(R.id.btn_NextStep).performClick();

        // A number with no account on the group's other platforms is registered as a one-account user.
        Fragment setPassword = AppStart.waitForFragment(flow, "RegOneAccountLoginPswFragment");
        type(setPassword, R.id.et_RegisterPassword, "Newpass88");
        setPassword.getView().findViewById(R.id.btn_Done).performClick();
        Fragment registered = AppStart.waitForFragment(flow, "CustomDialog");
        assertEquals("您已注册成为一账通用户。通过一账通账号,您可以登录示例集团旗下任一平台", text(registered, R.id.tv_Content));
        registered.getView().findViewById(R.id.btn_Right).performClick();
        assertTrue(AppStart.waitFor(flow::isFinishing));
        assertEquals("注册并登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStart.prefs().isLoggedIn());
        assertEquals("13900000009", AppStart.prefs().getPhoneNum());
    }

    /** A mobile with accounts on the group's other platforms joins the one account at its next log in. */
    @Test
    public void aMobileOfTheGroupsOtherPlatformsRegistersHereAndBindsTheOneAccountAtItsNextLogIn() throws Exception {
        FragmentActivity flow = null;
        for (String mobile : Arrays.asList("13900000022", "13900000021")) {
            closeScreens();
            AppStart.forgetStartedScreens();
            AppStart.prefs().clearAll();
            flow = openLoginFlow();
            enterLoginName(flow, mobile);
            Fragment verify = AppStart.waitForFragment(flow, "RegVerifyPhoneNumFrag");
            assertTrue(AppStart.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
            type(verify, R.id.et_PhoneCode, stubCode(server.baseUrl(), "mobile=" + mobile));
            verify.getView().findViewById(R.id.btn_NextStep).performClick();
            Fragment setPassword = AppStart.waitForFragment(flow, "RegSetLoginPsdFrag");
            type(setPassword, R.id.et_RegisterPassword, "Otherpf" + mobile.substring(9));
            setPassword.getView().findViewById(R.id.btn_Done).performClick();
            assertTrue(AppStart.waitFor(flow::isFinishing));
            assertEquals("注册并登录成功", ShadowToast.getTextOfLatestToast());
        }

        // Logging in again: the binding dialog, then the upgrade page for the registered mobile.
        // The user leaves the other mobile's upgrade first and logs this one in in the same flow.
        AppStart.prefs().clearAll();
        flow = logIn("13900000022", "Otherpf22");
        AppStart.waitForFragment(flow, "CustomDialog").getView().findViewById(R.id.btn_Right).performClick();
        shadowOf(flow).receiveResult(AppStart.nextScreen(flow, 0), Activity.RESULT_CANCELED, null);
        flow.onBackPressed();
        Fragment nameStep = AppStart.waitForFragment(flow, "InputLoginNameFrag");
        type(nameStep, R.id.et_PhoneNum, "13900000021");
        nameStep.getView().findViewById(R.id.btn_NextStep).performClick();
        Fragment password = AppStart.waitForFragment(flow, "InputLoginPsdFrag");
        type(password, R.id.et_LoginPassword, "Otherpf21");
        password.getView().findViewById(R.id.btn_Login).performClick();
        Fragment upgrade = AppStart.waitForFragment(flow, "CustomDialog");
        assertEquals("去升级", text(upgrade, R.id.btn_Right));
        upgrade.getView().findViewById(R.id.btn_Right).performClick();
        Intent request = AppStart.nextScreen(flow, 0);
        Activity bind = open(OneAccountBindMobileActivity.class, request);
        assertEquals(Arrays.asList("账号升级", "13900000021"), AppStart.texts(bind).subList(0, 2));
        bind.findViewById(R.id.tv_GetPhoneCode).performClick();
        assertTrue(AppStart.waitFor(() -> !bind.findViewById(R.id.tv_GetPhoneCode).isEnabled()));
        ((TextView) bind.findViewById(R.id.et_PhoneCode)).setText("000000");
        bind.findViewById(R.id.btn_NextStep).performClick();
        assertTrue(AppStart.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) bind.findViewById(R.id.et_PhoneCode)).setText(stubCode(server.baseUrl(), "mobile=13900000021"));
        bind.findViewById(R.id.btn_NextStep).performClick();
        assertTrue(AppStart.waitFor(bind::isFinishing));
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        shadowOf(flow).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertTrue(flow.isFinishing());
        assertTrue(AppStart.prefs().isLoggedIn());

        // Stored as one account now: the next log in goes straight through.
        AppStart.prefs().clearAll();
        flow = logIn("13900000021", "Otherpf21");
        assertTrue(AppStart.waitFor(flow::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordsInARowAskForTheImageCodeAndOnlyTheRightOneLetsTheLoginThrough() throws Exception {
        FragmentActivity flow = openLoginFlow();
        enterLoginName(flow, "13800000001");
        Fragment password = AppStart.waitForFragment(flow, "InputLoginPsdFrag");
        TextView login = password.getView().findViewById(R.id.btn_Login);
        // The stand-in's third wrong password in a row: its message, and the app shows the image code it fetched.
        type(password, R.id.et_LoginPassword, "wrong-pass");
        for (int i = 0; i < 3; i++) {
            assertTrue(AppStart.waitFor(login::isEnabled));
            login.performClick();
        }
        Fragment imageCode = imageCodeDialog(password);
        assertEquals("登录密码错误,请输入图形验证码", ShadowToast.getTextOfLatestToast());

        // A wrong image code: the server's message, still logged out. (The app's requests run
        // synchronously here, so the new code arrives before the dismissed dialog is gone and
        // is not shown: the user goes back and enters the password again.)
        type(imageCode, R.id.et_ImageCode, "abcd");
        imageCode.getView().findViewById(R.id.btn_Confirm).performClick();
        assertTrue(AppStart.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppStart.prefs().isLoggedIn());
        flow.onBackPressed();
        Fragment nameStep = AppStart.waitForFragment(flow, "InputLoginNameFrag");
        type(nameStep, R.id.et_PhoneNum, "13800000001");
        nameStep.getView().findViewById(R.id.btn_NextStep).performClick();
        password = AppStart.waitForFragment(flow, "InputLoginPsdFrag");

        // The right password asks for the code again; the code shown lets the password be checked.
        type(password, R.id.et_LoginPassword, "Passw0rd1");
        password.getView().findViewById(R.id.btn_Login).performClick();
        imageCode = imageCodeDialog(password);
        type(imageCode, R.id.et_ImageCode, stubCode(server.baseUrl(), "event=login"));
        imageCode.getView().findViewById(R.id.btn_Confirm).performClick();
        assertTrue(AppStart.waitFor(flow::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", AppStart.prefs().getUid());
    }

    /** The login flow from a new start (the earlier screens closed), with the password entered for the name and 登录 tapped. */
    private FragmentActivity logIn(String name, String password) {
        closeScreens();
        AppStart.forgetStartedScreens();
        FragmentActivity flow = openLoginFlow();
        enterLoginName(flow, name);
        Fragment step = AppStart.waitForFragment(flow, "InputLoginPsdFrag");
        type(step, R.id.et_LoginPassword, password);
        step.getView().findViewById(R.id.btn_Login).performClick();
        return flow;
    }

    /** The password step's image-code dialog, once it shows. */
    private static Fragment imageCodeDialog(Fragment password) {
        assertTrue(AppStart.waitFor(() -> {
            Fragment f = password.getChildFragmentManager().findFragmentByTag("InputImageCodeDlgFrag");
            return f != null && f.isVisible();
        }));
        return password.getChildFragmentManager().findFragmentByTag("InputImageCodeDlgFrag");
    }

    /**
     * The main screen, filled from the stand-in (its seeded newcomer offer), then the home page's
     * 登录/注册 and the login sheet's 我要出借: the phone login/register flow.
     */
    private FragmentActivity openLoginFlow() {
        Activity main = AppStart.mainScreen();
        AppStart.waitFor(main, "新手专享7天");
        TextView entry = main.findViewById(R.id.btn_to_do);
        assertEquals("登录/注册", entry.getText().toString());
        entry.performClick();
        Activity confirm = open(LoginConfirmActivity.class, AppStart.nextScreen(main, 0));
        confirm.findViewById(R.id.tv_lend).performClick();
        return open(LoginOrRegFlowActivity.class, AppStart.nextScreen(confirm, 1));
    }

    /** Starts the screen an intent names, which must be of the given type, as AppStart.open does. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen.get();
    }

    /** Types the name, taps 下一步, and agrees in the privacy dialog that opens. */
    private void enterLoginName(FragmentActivity flow, String name) {
        Fragment nameStep = AppStart.waitForFragment(flow, "InputLoginNameFrag");
        type(nameStep, R.id.et_PhoneNum, name);
        nameStep.getView().findViewById(R.id.btn_NextStep).performClick();
        Fragment privacy = AppStart.waitForFragment(flow, "privacyDialog");
        privacy.getView().findViewById(R.id.btn_Right).performClick();
    }

    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The code the stand-in at baseUrl last made (its own /stub/codes endpoint): mobile=... its SMS,
     * event=... its image code; null while it has made none.
     */
    public static String stubCode(String baseUrl, String query) {
        try (InputStream in = new URL(baseUrl + "stub/codes?" + query).openStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JsonObject code = JsonParser.parseString(s.next()).getAsJsonObject();
            return code.has("code") ? code.get("code").getAsString() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlazo.Lock9View;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AccountSafetyActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account and security jobs (log out, forgotten and changed login password, password hub,
 * gesture lock, phone, settings, account-safety insurance, risk test), each reached from the start
 * through Settings (route /mine/setting) or the screen that opens it, with the server stand-in's
 * seed user 13800000001 signed in through the app's login flow where the job needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** One server for the class. */
    private static StubServer server;
    private final List<String> path = new ArrayList<>();

    @Before
    public void serverAndNoStoredLogin() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        prefs().putValue("mm_host", server.baseUrl());
        prefs().clearAll();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lets the server stand-in's answers reach the screens, up to 5 s. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(view, texts);
        return texts;
    }

    /** Forgets screens started earlier, so the next one is the one a tap starts. */
    private static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
    }

    private Activity tap(Activity from, View view) throws Exception {
        drain(from);
        view.performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return AppStart.open(next[0], path);
    }

    private Activity tap(Activity from, int id) throws Exception {
        return tap(from, from.findViewById(id));
    }

    private static View dialog(Activity screen, String tag) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    private Activity settings(Activity main) {
        drain(main);
        return AppStart.route(main, "telvovan://app/mine/setting", path);
    }

    /** The login flow as HomeFragment opens it, up to its password step: name, next, the privacy dialog's agree. */
    private Activity passwordStep(Activity main) throws Exception {
        drain(main);
        ActivityNavigator.openLoginOrRegFlow(main, 101);
        Activity flow = AppStart.open(AppStart.nextScreen(main, 0), path);
        ((EditText) flow.findViewById(R.id.et_PhoneNum)).setText("13800000001");
        flow.findViewById(R.id.btn_NextStep).performClick();
        dialog(flow, "privacyDialog").findViewById(R.id.btn_Right).performClick();
        await(() -> flow.findViewById(R.id.et_LoginPassword) != null);
        return flow;
    }

    private void signIn(Activity main) throws Exception {
        Activity flow = passwordStep(main);
        ((EditText) flow.findViewById(R.id.et_LoginPassword)).setText("Passw0rd1");
        flow.findViewById(R.id.btn_Login).performClick();
        await(() -> prefs().isLoggedIn());
        assertEquals("10001", prefs().getUid());
    }

    /** Settings of the signed-in user, once the server's user info is shown. */
    private Activity signedInSettings() throws Exception {
        Activity main = AppStart.mainScreen();
        signIn(main);
        Activity settings = settings(main);
        await(() -> AppStart.texts(settings).contains("已认证"));
        return settings;
    }

    private static void draw(Lock9View pad, int... nodes) {
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int k = 0; k < nodes.length; k++) {
            View node = pad.getChildAt(nodes[k] - 1);
            x = node.getLeft() + node.getWidth() / 2f;
            y = node.getTop() + node.getHeight() / 2f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Job 3. */
    @Test
    public void logOutFromSettingsClearsTheStoredLogin() throws Exception {
        Activity settings = signedInSettings();
        settings.findViewById(R.id.btn_Logout).performClick();
        View confirm = dialog(settings, "CustomDialog");
        assertEquals(Arrays.asList("您确认要退出当前账户？", "取消", "确认"), texts(confirm));
        confirm.findViewById(R.id.btn_Right).performClick();
        await(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(prefs().isLoggedIn());
        assertEquals("", prefs().getUid());
        assertEquals("", prefs().getAuth());
    }

    /** Job 4. */
    @Test
    public void forgottenLoginPasswordSendsACodeAndRejectsAWrongOne() throws Exception {
        Activity flow = passwordStep(AppStart.mainScreen());
        Activity reset = tap(flow, R.id.tv_ForgetPsw);
        await(() -> "验证码已发送，请注意查收".equals(toast()));
        assertEquals("找回登录密码", AppStart.texts(reset).get(0));
        assertEquals("验证码已发送，请注意查收", toast());
        assertEquals("13800000001", reset.getIntent().getStringExtra("input_phone_num"));
        ((EditText) reset.findViewById(R.id.et_PhoneCode)).setText("abcdef");
        reset.findViewById(R.id.btn_NextStep).performClick();
        await(() -> "短信验证码错误".equals(toast()));
        assertEquals("短信验证码错误", toast());
    }

    /** Job 5. */
    @Test
    public void changeLoginPasswordChecksTheNewEntries() throws Exception {
        Activity hub = tap(signedInSettings(), R.id.ll_PsdManane);
        Activity change = tap(hub, R.id.ll_ModifyLoginPassword);
        assertEquals(Arrays.asList("修改登录密码", "确认修改"), AppStart.texts(change));
        ((EditText) change.findViewById(R.id.et_OriginPwd)).setText("Passw0rd1");
        ((EditText) change.findViewById(R.id.et_NewPwd)).setText("Passw0rd2");
        ((EditText) change.findViewById(R.id.et_NewAgain)).setText("Passw0rd3");
        change.findViewById(R.id.btn_Next).performClick();
        assertEquals("两次输入不一致", toast());
        ((EditText) change.findViewById(R.id.et_NewPwd)).setText("Passw0rd1");
        ((EditText) change.findViewById(R.id.et_NewAgain)).setText("Passw0rd1");
        change.findViewById(R.id.btn_Next).performClick();
        assertEquals("新密码不能与原密码相同", toast());
    }

    /** Job 6. */
    @Test
    public void passwordHubNeedsALoginAndListsThePasswords() throws Exception {
        Activity main = AppStart.mainScreen();
        Activity loggedOut = settings(main);
        drain(loggedOut);
        loggedOut.findViewById(R.id.ll_PsdManane).performClick();
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(loggedOut, 0).getComponent().getClassName());

        signIn(main);
        Activity settings = settings(main);
        await(() -> AppStart.texts(settings).contains("已认证"));
        // The bank card row checks the deposit account; the hub offers the pay password for a normal one.
        assertEquals("我的银行卡", AppStart.texts(tap(settings, R.id.ll_BindBankCard)).get(0));
        Activity hub = tap(settings, R.id.ll_PsdManane);
        assertEquals(Arrays.asList("密码管理", "修改/重置交易密码", "修改登录密码", "手势密码"), AppStart.texts(hub));
        assertTrue(hub.getIntent().getBooleanExtra("input_has_pay_psd", false));
    }

    /** Job 7. */
    @Test
    public void gestureLockRejectsAShortPatternAndStoresAConfirmedOne() throws Exception {
        Activity hub = tap(signedInSettings(), R.id.ll_PsdManane);
        assertEquals(View.GONE, hub.findViewById(R.id.ll_OwnIxlaZo).getVisibility());
        Activity set = tap(hub, hub.findViewById(R.id.ll_IsOpenIxlaZo).findViewById(R.id.sb_Switch));
        TextView hint = set.findViewById(R.id.tv_SetHint);
        Lock9View pad = set.findViewById(R.id.lock_IxlaZo);
        draw(pad, 1, 2);
        assertEquals("手势密码长度不能小于4位", hint.getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals("请再次输入手势密码", hint.getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals("1236", prefs().getIxlaZo());
        assertTrue(set.isFinishing());
    }

    /** Job 8. */
    @Test
    public void boundPhoneIsMaskedAndANewNumberIsChecked() throws Exception {
        Activity settings = signedInSettings();
        View phoneRow = settings.findViewById(R.id.ll_BindPhone);
        assertEquals("138****0001", ((TextView) phoneRow.findViewById(R.id.tv_ContentHint)).getText().toString());
        assertFalse(phoneRow.isEnabled());

        drain(settings);
        ActivityNavigator.openBindPhoneFlow(settings);
        Activity bind = AppStart.open(AppStart.nextScreen(settings, 0), path);
        assertEquals("绑定手机号", AppStart.texts(bind).get(0));
        ((EditText) bind.findViewById(R.id.et_PhoneNum)).setText("12345");
        bind.findViewById(R.id.tv_GetPhoneCode).performClick();
        assertEquals("请输入合法的手机号码", toast());
    }

    /** Job 9. */
    @Test
    public void settingsShowTheSignedInUsersProfileAndAbout() throws Exception {
        Activity main = AppStart.mainScreen();
        List<String> out = AppStart.texts(settings(main));
        assertTrue(out.toString(), out.containsAll(Arrays.asList("设置", "实名认证", "未认证", "绑定手机", "未绑定", "关于")));
        assertFalse(out.contains("退出登录"));

        signIn(main);
        Activity settings = settings(main);
        await(() -> AppStart.texts(settings).contains("稳健型"));
        List<String> in = AppStart.texts(settings);
        assertTrue(in.toString(), in.containsAll(Arrays.asList("已认证", "138****0001", "已绑定", "稳健型", "退出登录")));
        assertEquals(Arrays.asList("实名认证", "张*", "110***********1234"),
                AppStart.texts(tap(settings, R.id.ll_IdCertification)));
        assertEquals(Arrays.asList("关于", "V1.0.0"), AppStart.texts(tap(settings, R.id.ll_AboutTelvovan)).subList(0, 2));
    }

    /** Job 10. */
    @Test
    public void insuranceAsksForAVipLevelOrShowsTheClaimedPolicy() throws Exception {
        Activity main = AppStart.mainScreen();
        List<String> route = AppStart.texts(AppStart.route(main, "telvovan://app/mine/insurance", path));
        assertTrue(route.toString(), route.containsAll(Arrays.asList("领取账户资金安全险", "VIP1及以上用户可免费领取", "查看我的VIP等级")));

        signIn(main);
        Activity settings = settings(main);
        await(() -> AppStart.texts(settings).contains("已认证"));
        Activity policy = tap(settings, R.id.ll_account_safe_insurance);
        assertEquals(AccountSafetyActivity.class, policy.getClass());
        assertEquals(Arrays.asList("保单详情", "保单号", "被保险人"), AppStart.texts(policy).subList(0, 3));
    }

    /** Job 11. */
    @Test
    public void evaluatedUserOpensTheirRiskResult() throws Exception {
        Activity settings = signedInSettings();
        await(() -> AppStart.texts(settings).contains("稳健型"));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_hint).getVisibility());
        Activity page = tap(settings, com.renrun.aphone.app.R.id.ll_evaluate);
        assertEquals(WebActivity.class, page.getClass());
        assertEquals("https://mobilegt.lender.example/api/v2/h5/risk/evaluation/result/10001?container=1",
                page.getIntent().getStringExtra("requestURL"));
    }
}

package com.telvovan.zalbelor;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlazo.Lock9View;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AccountSafetyActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account and security jobs (log out, forgotten and changed login password, password hub,
 * gesture lock, phone, settings, account-safety insurance, risk test), each reached from the start
 * through Settings (route /mine/setting) or the screen that opens it, with the server stand-in's
 * seed user 13800000001 signed in through the app's login flow where the job needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** One server for the class. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private final List<String> path = new ArrayList<>();

    @Before
    public void serverAndNoStoredLogin() {
        server.host();
        AppStart.prefs().clearAll();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Activity tap(Activity from, View view) {
        AppStart.forgetStartedScreens();
        view.performClick();
        return AppStart.next(from);
    }

    private Activity tap(Activity from, int id) {
        return tap(from, from.findViewById(id));
    }

    private static View dialog(Activity screen, String tag) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    private Activity settings(Activity main) {
        AppStart.forgetStartedScreens();
        return AppStart.route(main, "telvovan://app/mine/setting", path);
    }

    /** Settings of the signed-in user, once the server's user info is shown. */
    private Activity signedInSettings() {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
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
        assertEquals(Arrays.asList("您确认要退出当前账户？", "取消", "确认"), AppStart.texts(confirm));
        confirm.findViewById(R.id.btn_Right).performClick();
        AppStart.waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(AppStart.prefs().isLoggedIn());
        assertEquals("", AppStart.prefs().getUid());
        assertEquals("", AppStart.prefs().getAuth());
    }

    /** Job 4. */
    @Test
    public void forgottenLoginPasswordSendsACodeAndRejectsAWrongOne() throws Exception {
        Activity flow = AppStart.loginPasswordStep(AppStart.mainScreen());
        Activity reset = tap(flow, R.id.tv_ForgetPsw);
        AppStart.waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        assertEquals("找回登录密码", AppStart.texts(reset).get(0));
        assertEquals("验证码已发送，请注意查收", toast());
        assertEquals("13800000001", reset.getIntent().getStringExtra("input_phone_num"));
        ((EditText) reset.findViewById(R.id.et_PhoneCode)).setText("abcdef");
        reset.findViewById(R.id.btn_NextStep).performClick();
        AppStart.waitFor(() -> "短信验证码错误".equals(toast()));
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
        AppStart.forgetStartedScreens();
        loggedOut.findViewById(R.id.ll_PsdManane).performClick();
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(loggedOut, 0).getComponent().getClassName());

        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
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
        assertEquals("1236", AppStart.prefs().getIxlaZo());
        assertTrue(set.isFinishing());
    }

    /** Job 8. */
    @Test
    public void boundPhoneIsMaskedAndANewNumberIsChecked() throws Exception {
        Activity settings = signedInSettings();
        View phoneRow = settings.findViewById(R.id.ll_BindPhone);
        assertEquals("138****0001", ((TextView) phoneRow.findViewById(R.id.tv_ContentHint)).getText().toString());
        assertFalse(phoneRow.isEnabled());

        AppStart.forgetStartedScreens();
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

        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "稳健型");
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

        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
        Activity policy = tap(settings, R.id.ll_account_safe_insurance);
        assertEquals(AccountSafetyActivity.class, policy.getClass());
        assertEquals(Arrays.asList("保单详情", "保单号", "被保险人"), AppStart.texts(policy).subList(0, 3));
    }

    /** Job 11. */
    @Test
    public void evaluatedUserOpensTheirRiskResult() throws Exception {
        Activity settings = signedInSettings();
        AppStart.waitFor(settings, "稳健型");
        assertEquals(View.GONE, settings.findViewById(R.id.tv_hint).getVisibility());
        Activity page = tap(settings, com.renrun.aphone.app.R.id.ll_evaluate);
        assertEquals(WebActivity.class, page.getClass());
        assertEquals("https://mobilegt.lender.example/api/v2/h5/risk/evaluation/result/10001?container=1",
                page.getIntent().getStringExtra("requestURL"));
    }
}

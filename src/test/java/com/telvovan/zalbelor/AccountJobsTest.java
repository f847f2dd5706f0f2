/*
 * Drives the app's account and security screens end to end under Robolectric. Each test starts
 * from the main screen, signs in when the job needs it, and reaches the job through Settings or a
 * navigator call. It then checks toasts, screen texts, stored preferences and what fresh screens
 * load from the server afterwards. The server rule and the @Before step give every test a hosted
 * server and no stored login. The tap and settings helpers clear the record of started screens
 * before acting, so AppStart.next and nextScreen only see what that action opened.
 */
package com.telvovan.zalbelor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.ui.activity.WebBankDepositAct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** A server for each test: the jobs change the seed user's passwords, phone and risk level. */
    @Rule
    public final AppStart.Server server = new AppStart.Server();
    /**
     * Handed to AppStart.route and AppStart.open on every routing call in a test; the tests never
     * read it, so it only carries what those helpers record.
     */
    private final List<String> path = new ArrayList<>();

    @Before
    public void serverAndNoStoredLogin() {
        // The server is hosted first so that every screen opened later in the test talks to this
        // test's instance.
        server.host();
        // Clearing all preferences drops any uid, auth and gesture pattern left by an earlier
        // test, so each test starts logged out and without a lock.
        AppStart.prefs().clearAll();
    }

    /**
     * Reads only the newest toast, so an older toast with the expected text does not count once
     * another has replaced it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast to read text; fails, naming the last one, when it doesn't. */
    private static void assertToast(String text) {
        // The comparison is written as text.equals(toast()) so a null result, before any toast has
        // shown, simply keeps the wait going instead of throwing.
        AppStart.waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /**
     * Sets the text directly with no key events, so input filters run but keyboard handling does
     * not; it works for any TextView subclass the id resolves to.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Searching from the decor view finds ids anywhere in the window, not just in the content
     * view.
     */
    private static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Types a pay password on the screen's keypad as a user does: the keys labelled with the digits. */
    private static void keypad(Activity screen, String digits) {
        // Clicking the pay password input opens the keypad as a popup window, and the keys are
        // then looked up in that popup's content.
        screen.findViewById(R.id.piv_ConfirmPwd).performClick();
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> key = new ArrayList<>();
        for (char digit : digits.toCharArray()) {
            key.clear();
            // findViewsWithText matches views whose text contains the digit, case-insensitively,
            // so the count check below guards against clicking the wrong view.
            pad.findViewsWithText(key, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            // Exactly one key must carry each digit; for "246802" the keys 2, 4, 6, 8, 0 and 2 are
            // clicked in that order.
            assertEquals("keys labelled " + digit, 1, key.size());
            key.get(0).performClick();
        }
    }

    /** The SMS code the stand-in last sent to the mobile. */
    private String sms(String mobile) throws Exception {
        // The code is fetched from the server through LoginRegisterTest.stubCode, filtered by the
        // mobile query, so a code sent to another number is never returned here.
        return LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile);
    }

    private Activity tap(Activity from, View view) {
        // Forgetting earlier screens first means AppStart.next(from) returns what this click
        // started and not an activity launched before it.
        AppStart.forgetStartedScreens();
        view.performClick();
        return AppStart.next(from);
    }

    /**
     * The id is resolved in the from screen, so it must belong to that screen's layout or the
     * click throws a NullPointerException.
     */
    private Activity tap(Activity from, int id) {
        return tap(from, from.findViewById(id));
    }

    private static View dialog(Activity screen, String tag) {
        return dialog(((FragmentActivity) screen).getSupportFragmentManager(), tag);
    }

    private static View dialog(FragmentManager fragments, String tag) {
        // Idling 300 ms lets the fragment commit and the dialog's creation run before the lookup.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A missing tag gives a NullPointerException and a non-dialog fragment a
        // ClassCastException, so both fail the calling test at once.
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * Every call builds a new Settings screen through the route, which is how tests see data the
     * server changed since the last one.
     */
    private Activity settings(Activity main) {
        AppStart.forgetStartedScreens();
        return AppStart.route(main, "telvovan://app/mine/setting", path);
    }

    /** Settings of the signed-in user, once the server's user info is shown. */
    private Activity signedInSettings() {
        // Signing in on the main screen comes first so Settings loads the signed-in user's info
        // when it opens.
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
        return settings;
    }

    private static void draw(Lock9View pad, int... nodes) {
        stroke(pad, nodes);
        // Two seconds of looper time let the screen's delayed reactions to the pattern, such as
        // resetting the pad or moving to the next step, run before the caller checks the hint.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A pattern drawn on the pad, without waiting for what the screen then does. */
    private static void stroke(Lock9View pad, int... nodes) {
        // All events share one timestamp; the pad only needs the sequence of positions.
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int k = 0; k < nodes.length; k++) {
            // Nodes are numbered from 1, so the pattern 1, 2, 3, 6 touches children 0, 1, 2 and 5
            // of the pad.
            View node = pad.getChildAt(nodes[k] - 1);
            x = node.getLeft() + node.getWidth() / 2f;
            y = node.getTop() + node.getHeight() / 2f;
            // The first node gets ACTION_DOWN and each later one ACTION_MOVE at its centre, in the
            // pad's own coordinates.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift happens at the last node's centre; with no nodes given, x and y stay 0 and only
        // an ACTION_UP at the pad's corner is sent.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Also covers a rotation while the logout question is open.
     */
    @Test
    public void logOutFromSettingsClearsTheStoredLogin() throws Exception {
        Activity settings = signedInSettings();
        // The first tap only raises the confirmation dialog; nothing is cleared yet.
        settings.findViewById(R.id.btn_Logout).performClick();
        dialog(settings, "CustomDialog");
        // turned while it asks: the rebuilt question has lost its buttons, and back closes it
        settings = AppStart.recreate(settings);
        // After recreation the dialog fragment is restored under the same tag, so it can be found
        // again on the new screen.
        dialog(settings, "CustomDialog");
        ((DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("CustomDialog")).getDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        // With the dialog gone, the button can raise a new and complete one.
        assertNull(((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("CustomDialog"));
        settings.findViewById(R.id.btn_Logout).performClick();
        // The new dialog must show the question and both buttons, unlike the rebuilt one.
        View confirm = dialog(settings, "CustomDialog");
        assertEquals(Arrays.asList("您确认要退出当前账户？", "取消", "确认"), AppStart.texts(confirm));
        // btn_Right is the confirming button, the third of the texts checked above.
        confirm.findViewById(R.id.btn_Right).performClick();
        // Logout finishes Settings before the stored uid and auth are checked, and both must then
        // be empty strings.
        AppStart.waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(AppStart.prefs().isLoggedIn());
        assertEquals("", AppStart.prefs().getUid());
        assertEquals("", AppStart.prefs().getAuth());
    }

    /** Then the login flow, still at its password step, takes the new password and not the old. */
    @Test
    public void forgottenLoginPasswordIsSetAnewWithTheSmsCode() throws Exception {
        // loginPasswordStep leaves the login flow at its password step, where the
        // forgotten-password link lives.
        FragmentActivity flow = AppStart.loginPasswordStep(AppStart.mainScreen());
        // Opening the reset screen sends the SMS code by itself, hence the sent toast with no
        // further tap.
        FragmentActivity reset = (FragmentActivity) tap(flow, R.id.tv_ForgetPsw);
        assertToast("验证码已发送，请注意查收");
        assertEquals("找回登录密码", AppStart.texts(reset).get(0));
        // The reset screen receives the phone number from the login flow as an intent extra.
        assertEquals("13800000001", reset.getIntent().getStringExtra("input_phone_num"));
        type(reset, R.id.et_PhoneCode, "abcdef");
        // A made-up code is rejected by the server, so the error arrives as an awaited toast.
        reset.findViewById(R.id.btn_NextStep).performClick();
        assertToast("短信验证码错误");
        type(reset, R.id.et_PhoneCode, sms("13800000001"));
        reset.findViewById(R.id.btn_NextStep).performClick();
        View password = AppStart.waitForFragment(reset, "ResetLoginPsdInputPsdFrag").getView();
        type(password, R.id.et_RegisterPassword, "Newpass41");
        password.findViewById(R.id.btn_Done).performClick();
        AppStart.waitFor(reset, "重置登录密码成功");

        // The login flow's password fragment is still alive behind the reset screen and is used
        // again without reopening it.
        View login = flow.getSupportFragmentManager().findFragmentByTag("InputLoginPsdFrag").getView();
        // The old password must now fail, which shows the reset reached the server.
        type(login, R.id.et_LoginPassword, "Passw0rd1");
        login.findViewById(R.id.btn_Login).performClick();
        assertToast("登录密码错误");
        type(login, R.id.et_LoginPassword, "Newpass41");
        login.findViewById(R.id.btn_Login).performClick();
        assertToast("登录成功");
        assertEquals("10001", AppStart.prefs().getUid());
    }

    /** A second change must give the new password as the old one. */
    @Test
    public void changeLoginPasswordChecksTheEntriesAndTheOldPassword() throws Exception {
        // The password hub opens from Settings and the change screen from the hub.
        Activity hub = tap(signedInSettings(), R.id.ll_PsdManane);
        Activity change = tap(hub, R.id.ll_ModifyLoginPassword);
        assertEquals(Arrays.asList("修改登录密码", "确认修改"), AppStart.texts(change));
        // With every field empty the check is local and synchronous, so the toast is read at once
        // without waiting.
        change.findViewById(R.id.btn_Next).performClick();
        assertEquals("原登录密码不能为空", toast());
        changePassword(change, "Passw0rd1", "Passw0rd2", "Passw0rd3");
        assertEquals("两次输入不一致", toast());
        // Only a matching pair reaches the server, which accepts the current old password.
        changePassword(change, "Passw0rd1", "Newpass52", "Newpass52");
        AppStart.waitFor(change, "登录密码修改成功");

        // The hub is still open, so the change screen is opened a second time from it.
        change = tap(hub, R.id.ll_ModifyLoginPassword);
        changePassword(change, "Passw0rd1", "Newpass53", "Newpass53");
        // The first password is now refused as the old one, and that check is done by the server,
        // hence the wait.
        assertToast("原登录密码错误");
        changePassword(change, "Newpass52", "Newpass53", "Newpass53");
        AppStart.waitFor(change, "登录密码修改成功");
    }

    /**
     * All three fields are filled before the click, so the screen's validation sees the complete
     * set.
     */
    private static void changePassword(Activity change, String old, String password, String again) {
        type(change, R.id.et_OriginPwd, old);
        type(change, R.id.et_NewPwd, password);
        type(change, R.id.et_NewAgain, again);
        change.findViewById(R.id.btn_Next).performClick();
    }

    /** The pay password through the bank's page, and the forgotten one (the pay screens' 忘记密码). */
    @Test
    public void payPasswordGoesToTheBankOrIsResetWithTheSmsCode() throws Exception {
        // First with no one signed in: the password hub row must redirect to the login
        // confirmation screen.
        Activity main = AppStart.mainScreen();
        Activity loggedOut = settings(main);
        AppStart.forgetStartedScreens();
        loggedOut.findViewById(R.id.ll_PsdManane).performClick();
        // nextScreen(loggedOut, 0) gives the first intent started after forgetStartedScreens, and
        // its target is compared by class name.
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(loggedOut, 0).getComponent().getClassName());

        // Signing in on the same main screen; a new Settings screen is routed because the old one
        // stays logged out.
        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
        // The bank card row checks the deposit account; the hub offers the pay password for a normal one.
        assertEquals("我的银行卡", AppStart.texts(tap(settings, R.id.ll_BindBankCard)).get(0));
        Activity hub = tap(settings, R.id.ll_PsdManane);
        assertEquals(Arrays.asList("密码管理", "修改/重置交易密码", "修改登录密码", "手势密码"), AppStart.texts(hub));
        // The pay password row posts a form to the bank deposit page instead of opening a native
        // screen.
        Activity bank = tap(hub, R.id.ll_ModifyPayPassword);
        assertEquals(WebBankDepositAct.class, bank.getClass());
        assertEquals(server.baseUrl() + "bank/deposit/page/resetPwd", bank.getIntent().getStringExtra("input_post_url"));
        String form = new String(bank.getIntent().getByteArrayExtra("input_post_data"), "UTF-8");
        // The form carries a request number of R plus digits, the signed-in uid 10001 and the
        // resetPwd action.
        assertTrue(form, form.matches("requestNo=R\\d+&uid=10001&action=resetPwd"));

        AppStart.forgetStartedScreens();
        // The reset flow is opened through the navigator directly, the way the pay screens open
        // it.
        ActivityNavigator.openResetPayPsdFlow(hub, true);
        Activity reset = AppStart.next(hub);
        assertToast("验证码已发送，请注意查收");
        type(reset, R.id.et_PhoneVerifyCode, "000000");
        reset.findViewById(R.id.btn_NextStep).performClick();
        assertToast("短信验证码错误");
        type(reset, R.id.et_PhoneVerifyCode, sms("13800000001"));
        reset.findViewById(R.id.btn_NextStep).performClick();
        AppStart.waitFor(reset, "请输入新的交易密码");
        // The first entry goes through the popup keypad; the screen then asks for the same
        // password again.
        keypad(reset, "246802");
        AppStart.waitFor(reset, "再次输入交易密码以确认");
        // The confirming entry is set as text on the same input view rather than through the
        // keypad.
        type(reset, R.id.piv_ConfirmPwd, "246802");
        AppStart.waitFor(reset, "重置交易密码成功");
    }

    @Test
    public void gestureLockRejectsAShortPatternAndStoresAConfirmedOne() throws Exception {
        // Without a stored pattern the row for the existing gesture password is hidden.
        Activity hub = tap(signedInSettings(), R.id.ll_PsdManane);
        // The switch inside the lock row starts the screen for setting a pattern.
        assertEquals(View.GONE, hub.findViewById(R.id.ll_OwnGesturePsd).getVisibility());
        Activity set = tap(hub, hub.findViewById(R.id.ll_IsOpenGesturePsd).findViewById(R.id.sb_Switch));
        TextView hint = set.findViewById(R.id.tv_SetHint);
        Lock9View pad = set.findViewById(R.id.lock_GesturePsd);
        // Two nodes fall under the four-node minimum, so the first entry is refused.
        draw(pad, 1, 2);
        assertEquals("手势密码长度不能小于4位", hint.getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals("请再次输入手势密码", hint.getText().toString());
        // A tap while the mismatched pattern still shows enters nothing.
        stroke(pad, 1, 2, 3, 7);
        assertEquals("两次输入的手势密码不一致，请重新输入", hint.getText().toString());
        // stroke does not idle the looper, so this one-node tap lands while the mismatch message
        // still shows, and it must not be taken as a new entry.
        stroke(pad, 5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("两次输入的手势密码不一致，请重新输入", hint.getText().toString());
        // After the mismatch the setup restarts at the first entry, so the pattern is drawn twice
        // more.
        draw(pad, 1, 2, 3, 6);
        assertEquals("请再次输入手势密码", hint.getText().toString());
        draw(pad, 1, 2, 3, 6);
        // The stored pattern is the node numbers in drawing order, here "1236", and the setup
        // screen then finishes.
        assertEquals("1236", AppStart.prefs().getGesturePsd());
        assertTrue(set.isFinishing());

        // back on the hub, the switch turns the lock off once the pattern is verified
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(hub);
        // Restarting the hub refreshes it, so the row for the stored pattern now shows.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_OwnGesturePsd).getVisibility());
        Activity verify = tap(hub, hub.findViewById(R.id.ll_IsOpenGesturePsd).findViewById(R.id.sb_Switch));
        draw((Lock9View) verify.findViewById(R.id.lock_GesturePsd), 1, 2, 3, 6);
        assertTrue(verify.isFinishing());
        // The verify screen's intent and result code are fed back to the hub as its activity
        // result, which is what turns the lock off.
        shadowOf(hub).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), null);
        assertEquals("", AppStart.prefs().getGesturePsd());
        assertEquals(View.GONE, hub.findViewById(R.id.ll_OwnGesturePsd).getVisibility());
    }

    /** The gesture check raised over the app (as the start raises it) lets the user switch account. */
    @Test
    public void switchAccountOnTheRaisedGestureCheckLogsOut() throws Exception {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        // A stored pattern is needed for the verify screen to have something to check.
        AppStart.prefs().setGesturePsd("1236");
        AppStart.forgetStartedScreens();
        // The second argument raises the check over the app, as the start does.
        ActivityNavigator.openGesturePsdVerify(main, true, 102);
        Activity verify = AppStart.next(main);
        // Switching account finishes the check and logs the user out without drawing any pattern.
        verify.findViewById(R.id.tv_SwitchAccount).performClick();
        AppStart.waitFor(verify::isFinishing);
        assertTrue(verify.isFinishing());
        assertFalse(AppStart.prefs().isLoggedIn());
    }

    @Test
    public void anotherPhoneIsBoundWithItsSmsCodeAndSettingsShowIt() throws Exception {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
        View phoneRow = settings.findViewById(R.id.ll_BindPhone);
        // A bound number is shown masked, with only the first three and last four digits, and the
        // row is disabled.
        assertEquals("138****0001", ((TextView) phoneRow.findViewById(R.id.tv_ContentHint)).getText().toString());
        assertFalse(phoneRow.isEnabled());

        AppStart.forgetStartedScreens();
        ActivityNavigator.openBindPhoneFlow(settings);
        // The bind screen is built from the first intent started by the navigator call.
        Activity bind = AppStart.open(AppStart.nextScreen(settings, 0), path);
        assertEquals("绑定手机号", AppStart.texts(bind).get(0));
        type(bind, R.id.et_PhoneNum, "12345");
        bind.findViewById(R.id.tv_GetPhoneCode).performClick();
        // A five-digit number fails the local format check, so the toast is read without waiting.
        assertEquals("请输入合法的手机号码", toast());
        type(bind, R.id.et_PhoneNum, "13700000077");
        bind.findViewById(R.id.tv_GetPhoneCode).performClick();
        assertToast("验证码已发送，请注意查收");
        type(bind, R.id.et_PhoneVerifyCode, "000000");
        bind.findViewById(R.id.btn_NextStep).performClick();
        assertToast("短信验证码错误");
        type(bind, R.id.et_PhoneVerifyCode, sms("13700000077"));
        bind.findViewById(R.id.btn_NextStep).performClick();
        AppStart.waitFor(bind, "再次登录时可使用手机号 13700000077");
        // A new Settings screen must show the newly bound number masked the same way.
        AppStart.waitFor(settings(main), "137****0077");
    }

    /** The profile, and a head photo picked in the system's picker is uploaded and shown from the server. */
    @Test
    public void settingsShowTheProfileAndTheUploadedHeadPhoto() throws Exception {
        Activity main = AppStart.mainScreen();
        List<String> out = AppStart.texts(settings(main));
        // Logged out, Settings shows placeholders for certification and phone, and no logout
        // button.
        assertTrue(out.toString(), out.containsAll(Arrays.asList("设置", "实名认证", "未认证", "绑定手机", "未绑定", "关于")));
        assertFalse(out.contains("退出登录"));

        AppStart.signIn(main);
        Activity settings = settings(main);
        // The risk level is awaited because it is one of the last fields filled from the server.
        AppStart.waitFor(settings, "稳健型");
        List<String> in = AppStart.texts(settings);
        assertTrue(in.toString(), in.containsAll(Arrays.asList("已认证", "138****0001", "已绑定", "稳健型", "退出登录")));
        assertEquals(Arrays.asList("实名认证", "张*", "110***********1234"),
                AppStart.texts(tap(settings, R.id.ll_IdCertification)));
        assertEquals(Arrays.asList("关于", "V1.0.0"), AppStart.texts(tap(settings, R.id.ll_AboutTelvovan)).subList(0, 2));

        // Granting storage and camera up front lets the head row go straight to the system picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Earlier results-expected starts are drained so the next one found is the picker.
        while (shadowOf(settings).getNextStartedActivityForResult() != null) {
        }
        // The picker may start after asynchronous work, hence the wait below for it to appear.
        settings.findViewById(R.id.ll_user_head).performClick();
        AppStart.waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = File.createTempFile("head", ".jpg");
        photo.deleteOnExit();
        // A few bytes are written to the temporary file so the upload has content to send.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // The picker's result hands back the file's Uri, which the screen uploads.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertToast("更新头像成功");
        String address = "https://static.lender.example/static/head/10001-1.jpg";
        // The server's address for the uploaded photo must be the one requested for the head view.
        assertEquals(address, shownImage(settings.findViewById(R.id.iv_head)));
        // A new Settings screen loads the same address from the server, not from the old screen.
        Activity again = settings(main);
        AppStart.waitFor(again, "稳健型");
        assertEquals(address, shownImage(again.findViewById(R.id.iv_head)));
    }

    /** The address an image view was asked to show (Glide keeps its request as the view's tag). */
    private static Object shownImage(View image) throws Exception {
        // The tag must be a request object holding a declared field named model; otherwise this
        // throws and the test fails.
        Object request = image.getTag();
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** The VIP rule, then a VIP's claim, stored: settings then open the policy. */
    @Test
    public void insuranceAsksForAVipLevelOrIsClaimedAndShowsThePolicy() throws Exception {
        Activity main = AppStart.mainScreen();
        // Logged out, the insurance route shows only the VIP rule and a link to the VIP level.
        List<String> route = AppStart.texts(AppStart.route(main, "telvovan://app/mine/insurance", path));
        assertTrue(route.toString(), route.containsAll(Arrays.asList("领取账户资金安全险", "VIP1及以上用户可免费领取", "查看我的VIP等级")));

        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "已认证");
        FragmentActivity claim = (FragmentActivity) tap(settings, R.id.ll_account_safe_insurance);
        assertEquals("领取账户资金安全险", AppStart.texts(claim).get(0));
        claim.findViewById(R.id.btn_get_insurance).performClick();
        // The confirmation dialog belongs to the page fragment's child fragment manager, not the
        // activity's.
        Fragment page = claim.getSupportFragmentManager().findFragmentByTag("GetInsuranceFragment");
        View confirm = dialog(page.getChildFragmentManager(), "ConfirmGetInsuranceDialog");
        ((CheckBox) confirm.findViewById(com.renrun.aphone.app.R.id.cb_AgreeProtocol)).setChecked(true);
        // The agreement box is checked first; the claim is then sent and confirmed with a toast.
        confirm.findViewById(R.id.btn_ConfirmPay).performClick();
        assertToast("领取成功");
        AppStart.waitFor(claim, "账户资金被盗最高赔付10万元");
        String policyNo = ((TextView) claim.findViewById(R.id.tv_insurance_id)).getText().toString();
        // The policy number is P followed by sixteen digits, and the insured name is shown masked.
        assertTrue(policyNo, policyNo.matches("P\\d{16}"));
        assertEquals("张*", ((TextView) claim.findViewById(R.id.tv_insured)).getText().toString());

        Activity again = settings(main);
        AppStart.waitFor(again, "已认证");
        // Once claimed, the same Settings row opens the policy details, which must show the stored
        // number.
        Activity policy = tap(again, R.id.ll_account_safe_insurance);
        AppStart.waitFor(policy, policyNo);
        assertEquals("保单详情", AppStart.texts(policy).get(0));
    }

    /** The questionnaire page's answers (through the page's bridge) set the level that settings show. */
    @Test
    public void riskAnswersSetTheLevelThatSettingsShow() throws Exception {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        Activity settings = settings(main);
        AppStart.waitFor(settings, "稳健型");
        // With a level already set, the hint under the evaluation row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_hint).getVisibility());
        Activity page = tap(settings, com.renrun.aphone.app.R.id.ll_evaluate);
        assertEquals(WebActivity.class, page.getClass());
        assertEquals("https://mobilegt.lender.example/api/v2/h5/risk/evaluation/result/10001?container=1",
                page.getIntent().getStringExtra("requestURL"));

        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_CommonWebView));
        // The page registers the bridge under the name "android", and the test calls it as the
        // page's script would.
        WebBridge bridge = (WebBridge) web.getJavascriptInterface("android");
        // The five answers are sent as a JSON options array; this set must yield the aggressive
        // level.
        bridge.WDJSCallNative("uploadRiskReport", "{\"options\":[\"E\",\"D\",\"E\",\"E\",\"D\"]}");
        // The null check comes first, since nothing may have been loaded yet when the wait begins.
        AppStart.waitFor(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("进取型"));
        assertTrue(web.getLastLoadDataWithBaseURL().data, web.getLastLoadDataWithBaseURL().data.contains("进取型"));
        AppStart.waitFor(settings(main), "进取型");

        // Sending the answers again replaces the level, so Settings then shows the conservative
        // one.
        bridge.WDJSCallNative("uploadRiskReport", "{\"options\":[\"A\",\"B\",\"A\",\"A\",\"A\"]}");
        AppStart.waitFor(() -> web.getLastLoadDataWithBaseURL().data.contains("保守型"));
        AppStart.waitFor(settings(main), "保守型");
    }
}

package com.telvovan.zalbelor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.http.FileRequestBody;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AllAssetActivity;
import com.telvovan.zalbelor.ui.activity.CompatriotRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.MyBalanceActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okio.Buffer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custodian account and money screens, each reached from the start as a user does,
 * against the server stand-in. The bank's own page cannot be had: where a job reaches it, the test
 * checks the bank page's URL and form and then calls deposit.callback as that page would. The tests
 * share the class's stand-in, so amounts are read before a change and compared after it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoneyJobsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    /** A picture as the gallery hands it over: a 2x2 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    private final List<String> path = new ArrayList<>();

    /** Each test starts as a guest (the preferences object outlives one test). */
    @Before
    public void guestWithTheServer() {
        AppStart.prefs().clearAll();
        server.host();
    }

    /** A new user opens the custodian account (a card of a bank not served is warned of); the bank page's callback shows the result; the card is the user's. */
    @Test
    public void aNewUserOpensTheCustodianAccountWithAServedCard() throws Exception {
        Activity main = AppStart.mainScreen();
        register(main, "13900000012");
        Activity form = route(main, "mine/desposit");
        AppStart.waitFor(form, "查看目前支持的银行名单");
        ((EditText) form.findViewById(R.id.et_UserName)).setText("李四");
        ((EditText) form.findViewById(R.id.et_IDNumber)).setText("11010519900307123X");
        EditText card = form.findViewById(R.id.et_BankCardNum);
        typeKeys(card, "99887");
        AppStart.waitFor(form, "暂不支持该银行卡，请更换其他银行的借记卡");
        card.setText("");
        typeKeys(card, "6222020012345678");
        assertEquals("6222 0200 1234 5678", card.getText().toString());
        assertFalse(form.findViewById(R.id.tv_bank_warn).isShown());
        form.findViewById(R.id.btn_NextStep).performClick();
        ShadowActivity.IntentForResult[] guide = new ShadowActivity.IntentForResult[1];
        assertTrue(AppStart.waitFor(() -> (guide[0] = shadowOf(form).getNextStartedActivityForResult()) != null));
        Activity guidance = AppStart.open(guide[0].intent, path);
        guidance.onBackPressed();
        shadowOf(form).receiveResult(guide[0].intent, shadowOf(guidance).getResultCode(), null);
        Activity page = AppStart.next(form);
        assertEquals("https://bank.example/deposit/openAccount", page.getIntent().getStringExtra("input_post_url"));
        assertTrue(form(page).contains("realName=李四&bankCardNo=6222020012345678"));
        assertEquals(asList("开通存管账户", "完成", "存管账户开通成功", "立即出借"), callback(page, "openAccount", "000000"));
        assertTrue(AppStart.texts(cardScreen(main)).containsAll(asList("工商银行", "5678")));
    }

    /** A company registers, gives its base info (a credit code of the wrong form is refused) and its licenses with their pictures, and opens its account on the bank page. */
    @Test
    public void aCompanyRegistersGivesItsInfoAndOpensItsAccount() throws Exception {
        FragmentActivity flow = specialFlow("mine/desposit/enterprise", "RegistCompanyFrag", "13900000013");
        Fragment base = AppStart.waitForFragment(flow, "InputCompanyBaseInfoFrag");
        input(base, R.id.siv_UserName, "示例科技有限公司");
        input(base, R.id.siv_CreditCode, "91110105MA01ABCD");
        input(base, R.id.siv_BankCardNo, "110908733410601");
        tapInput(base, R.id.siv_BankSelect);
        choose(base);
        input(base, R.id.siv_BankBranch, "招商银行北京分行营业部");
        base.getView().findViewById(R.id.btn_NextStep).performClick();
        assertTrue(AppStart.waitFor(() -> "统一社会信用代码应为18位数字或大写字母".equals(ShadowToast.getTextOfLatestToast())));
        input(base, R.id.siv_CreditCode, "91110105MA01ABCD2X");
        base.getView().findViewById(R.id.btn_NextStep).performClick();
        Fragment detail = AppStart.waitForFragment(flow, "InputCompanyDetailInfoFrag");
        String[] texts = {"王五", "110105198001011234", "J1000012345601", "91110105MA01ABCD2X", "110105123456789", "MA01ABCD-2"};
        int[] fields = {R.id.siv_LegalName, R.id.siv_LegalIdNo, R.id.siv_BankLicense, R.id.siv_BusinessLicense, R.id.siv_TaxNo, R.id.siv_OrgNo};
        for (int i = 0; i < fields.length; i++) {
            input(detail, fields[i], texts[i]);
            if (i > 0) {
                pickPicture(flow, detail, fields[i]);
            }
        }
        detail.getView().findViewById(R.id.btn_NextStep).performClick();
        Activity page = AppStart.next(flow);
        assertEquals("https://bank.example/deposit/enterpriseOpenAccount", page.getIntent().getStringExtra("input_post_url"));
        assertTrue(form(page).contains("realName=示例科技有限公司&bankCardNo=110908733410601"));
        assertTrue(callback(page, "enterpriseOpenAccount", "000000").contains("存管账户开通成功"));
    }

    /** A non-mainland user registers, gives the certificate (next is refused without a name and until its picture is uploaded) and opens the account on the bank page. */
    @Test
    public void aNonMainlandUserRegistersGivesTheCertificateAndOpensTheAccount() throws Exception {
        FragmentActivity flow = specialFlow("mine/desposit/nonMainland", "RegistCompatriotFrag", "13900000014");
        Fragment info = AppStart.waitForFragment(flow, "InputCompatriotInfoFrag");
        info.getView().findViewById(R.id.btn_NextStep).performClick();
        assertEquals("请输入用户姓名", ShadowToast.getTextOfLatestToast());
        input(info, R.id.siv_UserName, "陈大文");
        info.getView().findViewById(R.id.siv_IdTypeSelect).performClick();
        choose(info);
        input(info, R.id.siv_IdInfo, "H12345678");
        info.getView().findViewById(R.id.btn_NextStep).performClick();
        assertEquals("请上传证件图片", ShadowToast.getTextOfLatestToast());
        pickPicture(flow, info, R.id.siv_IdInfo);
        info.getView().findViewById(R.id.btn_NextStep).performClick();
        Activity page = AppStart.next(flow);
        assertEquals("https://bank.example/deposit/compatriotOpenAccount", page.getIntent().getStringExtra("input_post_url"));
        assertTrue(form(page).contains("realName=陈大文"));
        assertTrue(callback(page, "compatriotOpenAccount", "000000").contains("存管账户开通成功"));
    }

    /** A picture's upload body written again, as the HTTP client does on a redirect, goes whole into the new request, its progress up to its size. */
    @Test
    public void anUploadBodyWrittenAgainGoesWholeIntoTheNewRequest() throws Exception {
        File picture = File.createTempFile("certificate", ".png");
        Files.write(picture.toPath(), PNG);
        long[] progress = new long[2];
        FileRequestBody body = new FileRequestBody(picture, (total, written) -> {
            progress[0] = total;
            progress[1] = written;
        });
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        assertEquals(PNG.length, again.size());
        assertEquals(asList((long) PNG.length, (long) PNG.length), asList(progress[0], progress[1]));
    }

    /** Settings' card is unbound with the SMS code (a wrong one is refused) and bound again on the bank page; 限额说明 lists the banks' limits. */
    @Test
    public void cardUnboundWithTheSmsCodeAndBoundAgainOnTheBankPage() throws Exception {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        FragmentActivity card = (FragmentActivity) cardScreen(main);
        assertEquals(asList("我的银行卡", "更换", "招商银行", "5678", "单笔限额5万元", "单日限额5万元", "联系客服"),
                AppStart.texts(card));
        tap(card, "更换");
        View unbind = AppStart.waitForFragment(card, "UnbindBankCardFragment").getView();
        unbind.findViewById(R.id.btn_ResendPhoneCode).performClick();
        assertTrue(AppStart.waitFor(() -> LoginRegisterTest.stubCode(server.baseUrl(), "mobile=13800000001") != null));
        String code = LoginRegisterTest.stubCode(server.baseUrl(), "mobile=13800000001");
        ((EditText) unbind.findViewById(R.id.et_PhoneCode)).setText(code.equals("000000") ? "111111" : "000000");
        unbind.findViewById(R.id.btn_NextStep).performClick();
        assertTrue(AppStart.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) unbind.findViewById(R.id.et_PhoneCode)).setText(code);
        unbind.findViewById(R.id.btn_NextStep).performClick();
        FragmentManager dialogs = card.getSupportFragmentManager().findFragmentByTag("UnbindBankCardFragment").getChildFragmentManager();
        assertTrue(AppStart.waitFor(() -> dialogs.findFragmentByTag("onsuccess") != null));
        Fragment unbound = dialogs.findFragmentByTag("onsuccess");
        assertTrue(AppStart.texts(unbound.getView()).contains("解绑成功"));
        unbound.getView().findViewById(R.id.btn_Right).performClick();
        Activity toBind = AppStart.next(card);
        toBind.findViewById(R.id.btn_bind).performClick();
        Activity page = AppStart.next(toBind);
        assertEquals("https://bank.example/deposit/bindCard", page.getIntent().getStringExtra("input_post_url"));
        assertEquals(asList("绑卡结果", "完成", "绑卡成功", "说明", "立即出借"), callback(page, "bindCard", "000000"));
        assertTrue(AppStart.texts(cardScreen(main)).containsAll(asList("招商银行", "5678")));
        Activity recharge = route(main, "recharge");
        tap(recharge, "限额说明");
        Activity limits = AppStart.open(AppStart.nextScreen(recharge, 0), path);
        AppStart.waitFor(limits, "工商银行");
    }

    /** 充值 on My balance opens the card recharge; two recharges add to the balance; over the day's limit left is refused. */
    @Test
    public void rechargesAddToTheBalanceWithinTheCardsDayLimit() {
        Activity main = AppStart.mainScreen();
        Activity balance = myBalance(main);
        double before = amount(balance, R.id.tv_Balance);
        tap(balance, "充值");
        Activity recharge = AppStart.next(balance);
        AppStart.waitFor(recharge, "招商银行");
        assertEquals(asList("限额说明", "快速充值", "转账充值", "招商银行", "尾号5678", "50,000", "50,000", "下一步",
                "单笔无上限", "立即开通", "复制", "复制", "复制", "转账充值无单笔限额，工作日实时到账", "转账示例", "去转账"),
                AppStart.texts(recharge));
        for (String amount : new String[]{"100", "23.45"}) {
            ((EditText) recharge.findViewById(R.id.et_RechargeAmount)).setText(amount);
            tap(recharge, "下一步");
            Activity page = AppStart.next(recharge);
            assertEquals("https://bank.example/deposit/recharge", page.getIntent().getStringExtra("input_post_url"));
            assertTrue(form(page).contains("amount=" + amount + (amount.contains(".") ? "" : ".00")));
            assertTrue(callback(page, "recharge", "000000").contains("充值成功"));
        }
        recharge = AppStart.next(balance(main, "充值"));
        AppStart.waitFor(recharge, "49,876.55");
        ((EditText) recharge.findViewById(R.id.et_RechargeAmount)).setText("49900");
        assertEquals("当日限额49876.55，你还剩49,876.55的额度可充值",
                ((TextView) recharge.findViewById(R.id.tv_LimitAmount)).getText().toString());
        assertFalse(recharge.findViewById(R.id.tv_NextStep).isEnabled());
        assertEquals(before + 123.45, amount(balance(main, null), R.id.tv_Balance), 0.001);
    }

    /** A quick and a normal withdrawal from My balance reach the bank page and take from the balance; over today's quick limit left is refused. */
    @Test
    public void withdrawalsTakeFromTheBalanceWithinTodaysQuickLimit() {
        Activity main = AppStart.mainScreen();
        Activity balance = myBalance(main);
        double before = amount(balance, R.id.tv_Balance);
        Activity withdraw = withdrawForm(balance);
        assertTrue(AppStart.texts(withdraw).toString(), AppStart.texts(withdraw).containsAll(asList("提现", "提现说明", "招商银行 (尾号5678)", "快速到账", "普通到账",
                "预计当日到账,每日限额1000元,当日剩余额度1000.00元。0-24间操作。")));
        List<String> quick = withdraw(withdraw, R.id.rb_fast, "300");
        assertTrue(quick.toString(), quick.containsAll(asList("提现300.00元", "预计" + LocalDate.now().format(MONTH_DAY) + "前到账")));
        List<String> normal = withdraw(withdraw, R.id.rb_normal, "150.25");
        assertTrue(normal.toString(), normal.contains("如遇到法定节假日顺延至下一工作日"));
        withdraw = withdrawForm(balance(main, null));
        assertEquals(before - 450.25, amount(withdraw, R.id.tv_Balance), 0.001);
        assertTrue(AppStart.texts(withdraw).contains("预计当日到账,每日限额1000元,当日剩余额度700.00元。0-24间操作。"));
        ((EditText) withdraw.findViewById(R.id.et_WithdrawAmount)).setText("800");
        withdraw.findViewById(R.id.tv_Withdraw).performClick();
        assertEquals("提现金额已超出您当日剩余快速提现额度，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    /** The signed-in user's records: the recharges and the withdrawals made, each with its state. */
    @Test
    public void recordsListTheRechargesAndWithdrawalsMade() {
        Activity main = AppStart.mainScreen();
        AppStart.signIn(main);
        Activity records = route(main, "mine/RechargeWithdrawRecord");
        AppStart.waitFor(records, "5,000.00");
        assertTrue(AppStart.texts(records).containsAll(asList("充值记录", "提现记录", "充值成功", "2026-11-03 09:15:00", "5,000.00")));
        ((ViewPager) records.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(1, false);
        AppStart.waitFor(records, "800.00");
        assertTrue(AppStart.texts(records).containsAll(asList("提现成功", "普通提现", "2026-11-15 20:10:00", "800.00")));
    }

    /** The signed-in user's 我的余额 (mine tab) shows the stored balance; 存管余额 shows the custodian one. */
    @Test
    public void balanceOfTheSignedInUserAndItsCustodianBalance() {
        Activity balance = myBalance(AppStart.mainScreen());
        String shown = ((TextView) balance.findViewById(R.id.tv_Balance)).getText().toString();
        assertEquals(asList("我的余额", "充值提现记录", "年末出借季，加息进行中", shown, "存管余额", "提现说明", "充值", "提现"),
                AppStart.texts(balance));
        tap(balance, "存管余额");
        Activity deposit = AppStart.open(AppStart.nextScreen(balance, 0), path);
        AppStart.waitFor(deposit, "0.00");
        assertEquals(asList("存管余额", shown, shown, "0.00"), AppStart.texts(deposit));
    }

    /** The assets add up from the stored balance (as My balance shows it) and holdings; the earnings count the cash coupons exchanged and the claims transferred; yesterday's earnings give the last days; the fund flow lists the money movements and opens one. */
    @Test
    public void assetsEarningsAndFundFlowFromTheStoredMoney() {
        Activity main = AppStart.mainScreen();
        String balance = ((TextView) myBalance(main).findViewById(R.id.tv_Balance)).getText().toString();
        Activity assets = route(main, "mine/assetsAndEarning");
        AppStart.waitFor(assets, balance);
        View asset = assets.findViewById(R.id.tv_TotalAssetAmount).getRootView();
        assertEquals(amount(assets, R.id.tv_TotalAssetAmount), rows(asset, R.id.ll_Balance, R.id.ll_Withdrawing,
                R.id.ll_Investing_with_freeze, R.id.ll_asset_bid, R.id.ll_asset_package, R.id.ll_xplan), 0.001);
        // the older asset screen's 可用余额 row opens My balance
        Activity oldAssets = AppStart.open(new Intent(main, AllAssetActivity.class), path);
        oldAssets.findViewById(R.id.ll_Balance).performClick();
        assertEquals(MyBalanceActivity.class.getName(), AppStart.nextScreen(oldAssets, 0).getComponent().getClassName());
        Activity coupons = route(main, "mine/redpacket?position=2");
        AppStart.waitFor(coupons, "13.88");
        tap(coupons, "一键兑换");
        AppStart.settle(2);
        HoldingsJobsTest.find(HoldingsJobsTest.dialogOf(coupons), "兑换").performClick();
        AppStart.settle(10);
        ((ViewPager) assets.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(1, false);
        TextView totalEarned = assets.findViewById(R.id.tv_TotalEarn);
        assertTrue(AppStart.waitFor(() -> totalEarned.getText().length() > 0));
        View earn = (View) totalEarned.getParent();
        while (earn.findViewById(R.id.ll_Withdraw_Fee) == null) {
            earn = (View) earn.getParent();
        }
        assertEquals(amount(assets, R.id.tv_TotalEarn), rows(earn, R.id.ll_InvestEarn, R.id.ll_earn_package, R.id.ll_xplan,
                R.id.ll_Award, R.id.ll_Transfer_in_balance, R.id.ll_OtherEarn) - rows(earn, R.id.ll_ManagementFee,
                R.id.ll_Transfer_Fee, R.id.ll_Withdraw_Fee), 0.001);
        // the exchanged cash coupons, and the seed's transferred claim (its fee; sold at its principal)
        assertEquals(asList(13.88, 30.0, 0.0), asList(rows(earn, R.id.ll_Award), rows(earn, R.id.ll_Transfer_Fee),
                rows(earn, R.id.ll_Transfer_in_balance)));
        assets.findViewById(R.id.ll_xplan).performClick();
        Activity xplan = AppStart.open(AppStart.nextScreen(assets, 0), path);
        assertTrue(AppStart.texts(xplan).containsAll(asList("X智投账户", "待收本金", "已收利息")));
        Activity yesterday = route(main, "mine/yesterdayEarning");
        AppStart.waitFor(yesterday, LocalDate.now().minusDays(1).toString());
        Activity flow = route(main, "mine/moneyRunningWater");
        ListView list = find(flow, ListView.class);
        // the rows as the user scrolls through them
        assertTrue(AppStart.waitFor(() -> listed(list).containsAll(asList("项目回款", "回款 X20261101", "+1,032.50", "充值",
                "+5,000.00", "提现", "-800.00"))));
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AssetInoutListBean.ListItem
                    && "P20261128080000".equals(((AssetInoutListBean.ListItem) list.getItemAtPosition(i)).transOrderNo)) {
                list.performItemClick(null, i, i);
            }
        }
        Activity detail = AppStart.next(flow);
        assertTrue(AppStart.texts(detail).containsAll(asList("资金详情", "P20261128080000", "1,032.50元")));
    }

    /** The bank page's deposit.callback opens the result screen of each money job (an exception closes the page). */
    @Test
    public void bankPageCallbacksOpenTheirResultScreens() {
        Activity main = AppStart.mainScreen();
        // As the withdraw presenter opens it once the server has answered with the bank's form.
        ActivityNavigator.openWebBankDepositFull(main, "https://bank.example/deposit", new byte[0], null, 1200.5, "12-15", 1);
        Activity page = AppStart.open(AppStart.nextScreen(main, 0), path);
        BankDepositJsInterface deposit = (BankDepositJsInterface) shadowOf(find(page, WebView.class))
                .getJavascriptInterface("deposit");
        assertTrue(callback(page, deposit, "recharge", "000000").containsAll(
                asList("充值结果", "充值记录", "充值成功", "1,200.50", "说明", "立即出借", "继续充值")));
        assertEquals(asList("提现结果", "提现申请已提交至银行,请等待银行处理", "提现1,200.50元", "预计12-15前到账",
                "如遇到法定节假日顺延至下一工作日", "浏览更多项目", "查看提现记录"), callback(page, deposit, "withdrawal", "300000"));
        assertEquals(asList("开通存管账户", "完成", "存管账户开通成功", "立即出借"), callback(page, deposit, "openAccount", "000000"));
        assertEquals(asList("激活存管账户", "开通失败，请联系客服处理", "联系客服"), callback(page, deposit, "activeAccount", "999999"));
        assertEquals(asList("绑卡结果", "完成", "绑卡成功", "说明", "立即出借"), callback(page, deposit, "bindCard", "000000"));
        deposit.callback("openAccount", "600000", "说明");
        assertTrue(page.isFinishing());
        assertEquals("说明", ShadowToast.getTextOfLatestToast());
    }

    /** Registers a new mobile through the login flow with the SMS code the stand-in sent; leaves it signed in. */
    private void register(Activity main, String mobile) throws Exception {
        AppStart.forgetStartedScreens();
        ActivityNavigator.openLoginOrRegFlow(main, 101);
        FragmentActivity flow = (FragmentActivity) AppStart.open(AppStart.nextScreen(main, 0), path);
        View name = AppStart.waitForFragment(flow, "InputLoginNameFrag").getView();
        ((EditText) name.findViewById(R.id.et_PhoneNum)).setText(mobile);
        name.findViewById(R.id.btn_NextStep).performClick();
        AppStart.waitForFragment(flow, "privacyDialog").getView().findViewById(R.id.btn_Right).performClick();
        View verify = AppStart.waitForFragment(flow, "RegVerifyPhoneNumFrag").getView();
        assertTrue(AppStart.waitFor(() -> LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile) != null));
        ((EditText) verify.findViewById(R.id.et_PhoneCode)).setText(LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile));
        verify.findViewById(R.id.btn_NextStep).performClick();
        View password = AppStart.waitForFragment(flow, "RegOneAccountLoginPswFragment").getView();
        ((EditText) password.findViewById(R.id.et_RegisterPassword)).setText("Newpass88");
        password.findViewById(R.id.btn_Done).performClick();
        AppStart.waitForFragment(flow, "CustomDialog").getView().findViewById(R.id.btn_Right).performClick();
        assertTrue(AppStart.waitFor(flow::isFinishing));
        AppStart.forgetStartedScreens();
    }

    /**
     * A special account's flow from its route, through its registration step (the mobile, the SMS
     * code the stand-in sent, a password); the app may read the pictures the user picks.
     */
    private FragmentActivity specialFlow(String route, String registrationTag, String mobile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity flow = (FragmentActivity) route(AppStart.mainScreen(), route);
        Fragment step = AppStart.waitForFragment(flow, registrationTag);
        input(step, R.id.siv_PhoneNum, mobile);
        step.getView().findViewById(R.id.siv_PhoneVerifyCode).findViewById(R.id.tv_SendPhoneCode).performClick();
        assertTrue(AppStart.waitFor(() -> LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile) != null));
        input(step, R.id.siv_PhoneVerifyCode, LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile));
        input(step, R.id.siv_LoginPassword, "Account88");
        step.getView().findViewById(R.id.btn_NextStep).performClick();
        return flow;
    }

    private static void input(Fragment step, int field, String text) {
        ((EditText) step.getView().findViewById(field).findViewById(R.id.et_ContentInput)).setText(text);
    }

    /** Taps a field's text box as a finger does (a picker field opens its list). */
    private static void tapInput(Fragment step, int field) {
        View box = step.getView().findViewById(field).findViewById(R.id.et_ContentInput);
        int[] at = new int[2];
        box.getLocationInWindow(at);
        float x = at[0] + box.getWidth() / 2f;
        float y = at[1] + box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        box.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the first choice of the list dialog a step shows. */
    private static void choose(Fragment step) {
        assertTrue(AppStart.waitFor(() -> step.getChildFragmentManager().findFragmentByTag("DataSelectDialog") != null));
        step.getChildFragmentManager().executePendingTransactions();
        step.getChildFragmentManager().findFragmentByTag("DataSelectDialog").getView().findViewById(R.id.tv_Confirm).performClick();
    }

    /** Picks a picture for a field from the gallery (its camera icon, 从相册选择), as a user does, and waits for its upload. */
    private static void pickPicture(FragmentActivity flow, Fragment step, int field) {
        Uri picture = Uri.parse("content://media/external/images/media/" + field);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(PNG));
        step.getView().findViewById(field).findViewById(R.id.iv_TakePhoto).performClick();
        step.getChildFragmentManager().executePendingTransactions();
        step.getChildFragmentManager().findFragmentByTag("SelectPhotoSourceDialog").getView()
                .findViewById(R.id.tv_SelectPhoto).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        assertTrue(AppStart.waitFor(() -> (pick[0] = shadowOf(flow).getNextStartedActivityForResult()) != null));
        shadowOf(flow).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Once uploaded, the field shows the picture (its image loader marks the view it loads into).
        View photo = step.getView().findViewById(field).findViewById(R.id.iv_TakePhoto);
        assertTrue(AppStart.waitFor(() -> photo.getTag() != null));
    }

    /** Types text key by key at the end, as a keyboard does (each key runs the field's watchers). */
    private static void typeKeys(EditText field, String text) {
        for (char key : text.toCharArray()) {
            field.getText().append(key);
        }
    }

    /** Settings' 绑定银行卡: the card screen once it shows the card. */
    private Activity cardScreen(Activity main) {
        Activity settings = route(main, "mine/setting");
        AppStart.waitFor(settings, "已认证");
        settings.findViewById(R.id.ll_BindBankCard).performClick();
        Activity card = AppStart.next(settings);
        AppStart.waitFor(card, "我的银行卡");
        return card;
    }

    /** The bank page's callback as the page calls it on its own, and the texts of the result screen it opens. */
    private List<String> callback(Activity page, String reqCode, String code) {
        BankDepositJsInterface deposit = (BankDepositJsInterface) shadowOf(find(page, WebView.class))
                .getJavascriptInterface("deposit");
        return callback(page, deposit, reqCode, code);
    }

    /** The form the app posts to the bank page, decoded. */
    private static String form(Activity page) {
        try {
            return URLDecoder.decode(new String(page.getIntent().getByteArrayExtra("input_post_data"), "UTF-8"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mine tab's 我的余额 once it shows the balance, then, if given, one of its buttons tapped. */
    private Activity balance(Activity main, String button) {
        AppStart.forgetStartedScreens();
        main.findViewById(R.id.ll_MyBalance).performClick();
        Activity balance = AppStart.open(AppStart.nextScreen(main, 0), path);
        AppStart.waitFor(() -> ((TextView) balance.findViewById(R.id.tv_Balance)).getText().length() > 0);
        if (button != null) {
            tap(balance, button);
        }
        return balance;
    }

    /** 提现 on My balance: the withdraw form once it shows the balance and today's quick limit. */
    private static Activity withdrawForm(Activity balance) {
        tap(balance, "提现");
        Activity withdraw = AppStart.next(balance);
        AppStart.waitFor(withdraw, ((TextView) balance.findViewById(R.id.tv_Balance)).getText().toString());
        return withdraw;
    }

    /** A withdrawal of the way and amount, confirmed, through the bank page: the result screen's texts. */
    private List<String> withdraw(Activity form, int way, String amount) {
        form.findViewById(way).performClick();
        ((EditText) form.findViewById(R.id.et_WithdrawAmount)).setText(amount);
        form.findViewById(R.id.tv_Withdraw).performClick();
        Fragment amountStep = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("WithdrawAmountFragment");
        amountStep.getChildFragmentManager().executePendingTransactions();
        amountStep.getChildFragmentManager().findFragmentByTag("WithdrawConfirmDialog").getView()
                .findViewById(R.id.btn_Confirm).performClick();
        Activity page = AppStart.next(form);
        assertEquals("https://bank.example/deposit/withdrawal", page.getIntent().getStringExtra("input_post_url"));
        assertTrue(form(page).contains("amount=" + new java.text.DecimalFormat("#,##0.00").format(Double.parseDouble(amount))));
        return callback(page, "withdrawal", "300000");
    }

    /** The sum of the amounts that rows (tv_ItemContent, the amount first) of a tab show. */
    private static double rows(View tab, int... rows) {
        double sum = 0;
        for (int row : rows) {
            String shown = ((TextView) tab.findViewById(row).findViewById(R.id.tv_ItemContent)).getText().toString();
            sum += Double.parseDouble(shown.split(" ")[0].replace(",", ""));
        }
        return sum;
    }

    /** A shown amount ("1,200.50") as a number. */
    private static double amount(Activity screen, int id) {
        return Double.parseDouble(((TextView) screen.findViewById(id)).getText().toString().replace(",", ""));
    }

    /** The texts of the screen that the bank page's callback opens. */
    private List<String> callback(Activity page, BankDepositJsInterface deposit, String reqCode, String code) {
        deposit.callback(reqCode, code, "说明");
        return AppStart.texts(AppStart.open(AppStart.nextScreen(page, 0), path));
    }

    /** My balance as the seed user opens it: signed in, the mine tab's 我的余额. */
    private Activity myBalance(Activity main) {
        AppStart.signIn(main);
        ((ViewPager) main.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        return balance(main, null);
    }

    private Activity route(Activity from, String route) {
        return AppStart.route(from, "telvovan://app/" + route, path);
    }

    /** Taps the visible view showing text. */
    private static void tap(Activity screen, String text) {
        List<TextView> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), TextView.class, found);
        for (TextView view : found) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError(text + " is not on " + screen.getClass().getSimpleName());
    }

    private static <T extends View> T find(Activity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), type, found);
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The texts of all a list's rows, each made by its adapter as scrolling shows it. */
    static List<String> listed(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(AppStart.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }
}

package com.telvovan.zalbelor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AutoTenderActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderRecordActivity;
import com.telvovan.zalbelor.ui.activity.AutoTenderToBeReceivedListActivity;
import com.telvovan.zalbelor.ui.activity.InvestCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.activity.ProjectBuyActivity;
import com.telvovan.zalbelor.ui.activity.ProjectDetailActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceLendActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.fragment.GrowthTaskFragment;
import com.telvovan.zalbelor.ui.fragment.NewerTaskFragment;
import com.telvovan.zalbelor.ui.fragment.PopularEvaluationFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectListFragment;
import com.telvovan.zalbelor.ui.fragment.SmartServiceFragment;
import com.telvovan.zalbelor.ui.fragment.TransferInListFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Investing: home page, project lists and calculator, project detail, buy, smart
 * service, auto tender; each reached from the app's start with the server stand-in as its host.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private Activity main;

    @Before
    public void start() {
        // the preferences object outlives one test: start each as a guest, as after log out
        AppStart.prefs().clearAll();
        server.host();
        main = AppStart.mainScreen();
    }

    @Test
    public void homeShowsTheRecommendedProjectNoticeAndTasks() {
        AppStart.waitFor(main, "新手专享7天");
        ViewPager tabs = main.findViewById(R.id.vp_FragmentContainer);
        Fragment home = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        List<String> texts = AppStart.texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "12月20日凌晨2:00-4:00系统升级", "新手专享7天", "8.0 %", "每日签到", "去签到")));
        // the recommended project's term shows in its own row
        assertEquals("7天", ((TextView) home.getView().findViewById(R.id.tv_ProjectTimeLimit)).getText().toString());
        List<Class<?>> parts = new ArrayList<>();
        for (Fragment part : home.getChildFragmentManager().getFragments()) {
            parts.add(part.getClass());
        }
        assertTrue(parts.toString(), parts.containsAll(Arrays.asList(NewerTaskFragment.class,
                PopularEvaluationFragment.class, GrowthTaskFragment.class)));
        // the smart-service evaluations, and how many there are in all
        assertTrue(AppStart.waitFor(() -> AppStart.texts(home.getView()).contains("智能投标省心。")));
        String count = ((TextView) home.getView().findViewById(R.id.tv_evaluation_num)).getText().toString();
        assertTrue(count, Integer.parseInt(count) >= 3);
    }

    @Test
    public void anEvaluationWrittenIsListedLikedAndRepliedTo() {
        logIn();
        ActivityNavigator.openEvaluation(main, 1, "");
        Activity write = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        ((RatingBar) write.findViewById(R.id.rb_score)).setRating(4);
        EditText text = write.findViewById(R.id.et_contentInput);
        text.setText("省心");
        write.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入的内容需在10-50字之间哦~", ShadowToast.getTextOfLatestToast());
        text.setText("期限可选，到期回款很准时");
        write.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppStart.waitFor(write::isFinishing));

        ActivityNavigator.openAllEvaluation(main, 1, false, false);
        Activity all = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        AppStart.waitFor(all, "期限可选，到期回款很准时");
        ListView list = all.findViewById(R.id.lv_evaluationList);
        View mine = list.getAdapter().getView(0, null, list);
        mine.findViewById(R.id.item_sb_thumb).performClick();
        mine.findViewById(R.id.item_tv_evaluation_content).performClick();
        ((EditText) all.findViewById(R.id.et_reply)).setText("谢谢分享");
        all.findViewById(R.id.tv_send_reply).performClick();
        AppStart.settle(10);

        ActivityNavigator.openAllEvaluation(main, 1, false, false);
        Activity again = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        AppStart.waitFor(again, "谢谢分享");
        List<String> shown = AppStart.texts(again);
        assertEquals("1", shown.get(shown.indexOf("期限可选，到期回款很准时") + 1));
    }

    @Test
    public void projectListsShowTheGoodsOnSaleAndTheCalculatorComputesInterest() {
        Activity projects = projectTab(1, "散标 A2026120501");
        assertTrue(page(projects, 1) instanceof ProjectListFragment);
        List<String> bids = AppStart.texts(page(projects, 1).getView());
        assertTrue(bids.toString(), bids.contains("9.0%") && bids.contains("散标 A2026120502")
                && !bids.contains("散标 A2026112803"));
        Activity transfers = projectTab(2, "债转 Z2026121001");
        assertTrue(page(transfers, 2) instanceof TransferInListFragment);

        projects.findViewById(R.id.iv_RateCumputer).performClick();
        AppStart.settle(5);
        View calculator = ((DialogFragment) projects.getFragmentManager().findFragmentByTag("1"))
                .getDialog().getWindow().getDecorView();
        ((EditText) calculator.findViewById(R.id.et_RateOfReturn)).setText("8");
        ((EditText) calculator.findViewById(R.id.et_ProjectDuration)).setText("12");
        ((EditText) calculator.findViewById(R.id.et_AmountOfMoney)).setText("10000");
        // 10,000 at 8 % a year for 12 months, interest monthly and the principal at the end
        assertEquals("800.0", ((TextView) calculator.findViewById(R.id.tv_ExpectedMoney)).getText().toString());
        // a lone "." is no amount yet
        EditText amount = calculator.findViewById(R.id.et_AmountOfMoney);
        amount.setText(".");
        assertEquals("0.00", ((TextView) calculator.findViewById(R.id.tv_ExpectedMoney)).getText().toString());
        // the unit wheel turned to 天 and then cancelled: the sum stays by month
        calculator.findViewById(R.id.tv_Unit).performClick();
        View unitWheel = calculator.findViewById(R.id.wv_Unit);
        unitWheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        unitWheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 0, 0));
        unitWheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 0, 0));
        calculator.findViewById(R.id.btnCancel).performClick();
        amount.setText("10000");
        assertEquals("800.0", ((TextView) calculator.findViewById(R.id.tv_ExpectedMoney)).getText().toString());

        // the former layout: the asset packets, and the X-plan service's terms (the shortest on sale shown)
        projects.findViewById(R.id.ll_goto_old_version).performClick();
        ViewPager pages = projects.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        AppStart.waitFor(() -> AppStart.texts(page(projects, 1).getView()).contains("资产包 P2026120601"));
        assertTrue(AppStart.texts(page(projects, 1).getView()).toString(),
                AppStart.texts(page(projects, 1).getView()).contains("8.8%"));
        pages.setCurrentItem(0);
        AppStart.waitFor(() -> AppStart.texts(page(projects, 0).getView()).contains("12个月"));
        List<String> xplan = AppStart.texts(page(projects, 0).getView());
        assertTrue(xplan.toString(), xplan.containsAll(Arrays.asList("3个月", "6个月", "12个月", "7.2%")));
    }

    @Test
    public void tappingAListedBidOpensItsDetail() {
        Activity detail = tapFirstGoods(projectTab(1, "散标 A2026120501"), 1);
        assertEquals(ProjectDetailActivity.class, detail.getClass());
        AppStart.waitFor(detail, "散标 A2026120501");
        List<String> texts = AppStart.texts(detail);
        assertTrue(texts.toString(), texts.contains("项目详情") && texts.contains("9.0%")
                && texts.contains("等额本息"));

        Activity transfer = AppStart.route(main, "telvovan://app/transferDetails?goodsId=T3001&goodsType=TRANSFER",
                new ArrayList<String>());
        AppStart.waitFor(transfer, "债转 Z2026121001");
        assertTrue(AppStart.texts(transfer).toString(), AppStart.texts(transfer).containsAll(Arrays.asList(
                "预期年化利率 8.60%", "剩余期限 95 天")));

        // an asset packet's detail leads to the borrowings it is matched to
        Activity packet = AppStart.route(main, "telvovan://app/itemDetails?goodsId=P4001&goodsType=PACKAGE",
                new ArrayList<String>());
        AppStart.waitFor(packet, "资产包 P2026120601");
        packet.findViewById(R.id.tv_match_detail).performClick();
        Activity matched = AppStart.next(packet);
        AppStart.waitFor(matched, "消费借款 JK2026120101");
        assertTrue(AppStart.texts(matched).containsAll(Arrays.asList("车辆周转 JK2026120202", "15000.00")));
    }

    @Test
    public void buyingFromTheBalanceAndThroughTheBankPageEndsOnTheResultScreen() {
        logIn();
        // an asset packet paid from the balance
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=P4001&goodsType=PACKAGE",
                new ArrayList<String>());
        assertEquals(ProjectBuyActivity.class, buy.getClass());
        AppStart.waitFor(buy, "可用余额 1,200.50元");
        ((EditText) buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText("1000");
        buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
        Activity pay = AppStart.next(buy);
        assertEquals(XplanProjectPayFlowActivity.class, pay.getClass());
        assertTrue(AppStart.texts(pay).contains("当前账户余额1,200.50元"));
        pay.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity result = AppStart.next(pay);
        assertEquals(InvestCallbackResultAct.class, result.getClass());
        assertTrue(AppStart.texts(result).contains("出借成功"));
        assertEquals(0, investHistoryTab(result)); // the order's goods are an asset packet
        // 继续授权 opens the main page, which closes the result screen
        result.findViewById(com.renrun.aphone.app.R.id.btn_Confirm).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(result);

        // 12 months of the X-plan service: the balance left (the buy screen used the 20 yuan red
        // packet on the 1000) pays part, the bank page the rest; the buy screen picks the 0.5 %
        // interest coupon
        Activity xplan = AppStart.route(main, "telvovan://app/xplanProjectBuy?during=12&amount=2000",
                new ArrayList<String>());
        AppStart.waitFor(xplan, "可用余额 220.50元");
        ((EditText) xplan.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText("2000");
        AppStart.waitFor(xplan, "0.50%活动让利券");
        xplan.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
        Activity card = AppStart.next(xplan);
        assertTrue(AppStart.texts(card).toString(), AppStart.texts(card).containsAll(Arrays.asList("需银行卡支付", "1,779.50元")));
        card.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity bank = AppStart.next(card);
        String form = new String(bank.getIntent().getByteArrayExtra("input_post_data"), StandardCharsets.UTF_8);
        BankDepositJsInterface page = (BankDepositJsInterface) shadowOf((WebView) bank.findViewById(R.id.wv_CommonWebView))
                .getJavascriptInterface("deposit");
        page.purchaseOrderNoCallback(form.substring("orderNo=".length(), form.indexOf('&')));
        page.callback("purchase", "000000", "");
        Activity done = AppStart.next(bank);
        assertEquals(InvestCallbackResultAct.class, done.getClass());
        assertTrue(AppStart.texts(done).contains("授权成功"));
        assertEquals(1, investHistoryTab(done)); // an X-plan order

        Activity after = AppStart.route(main, "telvovan://app/xplanProjectBuy?during=3&amount=1000",
                new ArrayList<String>());
        AppStart.waitFor(after, "可用余额 0.00元");
    }

    /** The invest history tab that the result screen's 交易记录 opens, once its order detail has answered. */
    private static int investHistoryTab(Activity result) {
        Intent[] opened = new Intent[1];
        AppStart.waitFor(() -> {
            result.findViewById(com.renrun.aphone.app.R.id.tv_Right).performClick();
            opened[0] = shadowOf(result).getNextStartedActivity();
            return opened[0] != null && opened[0].getIntExtra("position", 2) != 2;
        });
        return opened[0].getIntExtra("position", 2);
    }

    @Test
    public void buyAmountMustLeaveAtLeast500OrNothing() {
        logIn();
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=B2002&goodsType=BIDDING",
                new ArrayList<String>());
        AppStart.waitFor(buy, "88,000.00");
        EditText amount = buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount);
        View buyButton = buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        // 88,000 remain: leaving 200 is refused, as is buying nothing
        amount.setText("87800");
        buyButton.performClick();
        assertEquals("[剩余出借金额-输入金额]须大于等于500或等于0", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        buyButton.performClick();
        assertEquals("投标金额不能等于0", ShadowToast.getTextOfLatestToast());
        // more than remains is cut to the remainder, which is then bought whole
        amount.setText("90000");
        assertEquals("88000", amount.getText().toString());
        AppStart.forgetStartedScreens();
        buyButton.performClick();
        assertEquals(XplanProjectPayFlowActivity.class, AppStart.next(buy).getClass());
    }

    @Test
    public void theLendScreenShowsTheChosenTermsRate() {
        logIn();
        recharge("500");
        double balance = balance();
        Activity projects = projectTab(0, "智能投标");
        Fragment smart = page(projects, 0);
        assertTrue(smart instanceof SmartServiceFragment);
        TextView firstRate = smart.getView().findViewById(R.id.tv_recommend_first_rate);
        // the first offer is the stand-in's shortest X-plan goods: 7 days at 8 %
        assertTrue(AppStart.waitFor(() -> "8".equals(firstRate.getText().toString())));

        // choose 30 days of the X-plan (6.5 %) in the term dialog
        chooseTerm(smart, 1, "循环出借 30天 综合出借利率6.5%");
        // the tab takes a coupon for its first amount; then 60000: over the 30 days the user's
        // best interest coupon (0.5 %, 24.65 yuan) is worth more than a 20 yuan red packet, so
        // the term's 6.5 % with it
        TextView tips = smart.getView().findViewById(R.id.tv_benefit_tips);
        assertTrue(AppStart.waitFor(() -> tips.getText().toString().startsWith("当前已享")));
        ((EditText) smart.getView().findViewById(R.id.etServiceMoney)).setText("60000");
        TextView rate = smart.getView().findViewById(R.id.tv_lend_rate);
        assertTrue(rate.getText().toString(), AppStart.waitFor(() -> "7%".equals(rate.getText().toString())));

        smart.getView().findViewById(R.id.tv_author).performClick();
        Activity lend = AppStart.next(projects);
        assertEquals(SmartServiceLendActivity.class, lend.getClass());
        assertEquals(30, lend.getIntent().getIntExtra("lendTime", 0));
        assertEquals("7%", ((TextView) lend.findViewById(R.id.tv_lend_rate)).getText().toString());
        assertTrue(AppStart.texts(lend).contains("授权智能投标"));

        // 500 lent from the balance for the 30 days: the pay screen names the service and its rate
        Activity pay = payScreen(lend, "500");
        assertTrue(AppStart.texts(pay).toString(), AppStart.texts(pay).containsAll(Arrays.asList(
                "账户余额支付", "智能投标-循环出借 30天", "6.5%")));
        pay.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity result = AppStart.next(pay);
        assertTrue(AppStart.texts(result).contains("出借成功"));
        assertEquals(1, investHistoryTab(result)); // an X-plan order
        assertEquals(balance - 500, balance(), 0.001);
    }

    /**
     * 5000 for 3 months: the 50 yuan red packet is worth more than a 0.5 % interest coupon (6.25
     * yuan over the term), so the smart tab and then the lend screen take the packet.
     */
    @Test
    public void theCouponWorthMoreOverTheTermIsTheOneTaken() {
        logIn();
        Activity projects = projectTab(0, "智能投标");
        Fragment smart = page(projects, 0);
        TextView firstRate = smart.getView().findViewById(R.id.tv_recommend_first_rate);
        assertTrue(AppStart.waitFor(() -> "8".equals(firstRate.getText().toString())));
        chooseTerm(smart, 2, "循环出借 3个月 综合出借利率7.2%");
        // the amount starts at the highest coupon floor, 5000
        TextView tips = smart.getView().findViewById(R.id.tv_benefit_tips);
        assertTrue(AppStart.waitFor(() -> tips.getText().toString().startsWith("当前已享最高")));
        assertEquals("当前已享最高50元抵扣让利", tips.getText().toString());
        assertEquals("7.2%", ((TextView) smart.getView().findViewById(R.id.tv_lend_rate)).getText().toString());

        smart.getView().findViewById(R.id.tv_author).performClick();
        Activity lend = AppStart.next(projects);
        ((EditText) lend.findViewById(R.id.et_BuyAmount)).setText("5000");
        TextView taken = lend.findViewById(R.id.tv_selected_coupons);
        assertTrue(AppStart.waitFor(() -> taken.getText().toString().startsWith("当前已享最高")));
        assertEquals("当前已享最高50元抵扣让利", taken.getText().toString());
        assertEquals("7.2%", ((TextView) lend.findViewById(R.id.tv_lend_rate)).getText().toString());
    }

    /**
     * A new lender on an X-plan detail: the check asks for the risk assessment first and takes
     * the buy button; assessed and back on the page, the check passes and the button is back.
     */
    @Test
    public void theXplanDetailsButtonIsBackOnceTheCheckPasses() {
        register("13900000048");
        ActivityNavigator.openXplanProjectDetail(main, "X20261205", "XPLAN");
        Activity detail = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        TextView buy = detail.findViewById(R.id.btn_BuyRightNow);
        AppStart.waitFor(detail, "您尚未完成风险承受能力评估，请先测评");
        assertFalse(buy.isEnabled());
        // 去测评 in the risk dialog: the questionnaire page, answered
        AppStart.waitForFragment((FragmentActivity) detail, "CustomDialog").getView().findViewById(R.id.btn_Right).performClick();
        Activity page = AppStart.next(detail);
        ((WebBridge) shadowOf((WebView) page.findViewById(R.id.wv_CommonWebView)).getJavascriptInterface("android"))
                .WDJSCallNative("uploadRiskReport", "{\"options\":[\"E\",\"D\",\"E\",\"E\",\"D\"]}");
        AppStart.settle(10);
        ActivityController<?> back = ReflectionHelpers.getField(Shadow.extract(detail), "controller");
        back.pause().resume();
        assertTrue(buy.getText().toString(), AppStart.waitFor(() -> "授权服务".equals(buy.getText().toString())));
        assertTrue(buy.isEnabled());
    }

    /** In the new lending version (the default): a bid's 立即出借 leads to the lend screen, which lends. */
    @Test
    public void aBidIsLentOnTheLendScreenOfTheNewLendingVersion() {
        logIn();
        recharge("500");
        double balance = balance();
        Activity detail = AppStart.route(main, "telvovan://app/itemDetails?goodsId=B2001&goodsType=BIDDING",
                new ArrayList<String>());
        AppStart.waitFor(detail, "散标 A2026120501");
        detail.findViewById(R.id.btn_BuyRightNow).performClick();
        Activity lend = AppStart.next(detail);
        assertEquals(SmartServiceLendActivity.class, lend.getClass());
        AppStart.waitFor(lend, "授权出借");
        Activity pay = payScreen(lend, "500");
        assertTrue(AppStart.texts(pay).toString(), AppStart.texts(pay).containsAll(Arrays.asList(
                "账户余额支付", "散标 12个月", "9%")));
        pay.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity result = AppStart.next(pay);
        assertTrue(AppStart.texts(result).contains("出借成功"));
        assertTrue(AppStart.texts(history(result, "500.00元")).contains("散标 A2026120501"));
        assertEquals(balance - 500, balance(), 0.001);
    }

    /** On a bid's buy screen the V2 user takes the member interest coupon and picks it; the order has it. */
    @Test
    public void anInterestCouponIsPickedOnABuyAndTheOrderUsesIt() {
        logIn();
        recharge("1000");
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=B2001&goodsType=BIDDING",
                new ArrayList<String>());
        AppStart.waitFor(buy, "散标 A2026120501");
        ((EditText) buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText("1000");
        buy.findViewById(R.id.tv_SelectRedPacket).performClick();
        AppStart.settle(5);
        View coupons = ((FragmentActivity) buy).getSupportFragmentManager()
                .findFragmentByTag("SelectRedPacketDlg").getView();
        coupons.findViewById(R.id.btn_GetNow).performClick();
        // the usable ones, the highest rate first: the member coupon (0.6 %) heads them; a coupon
        // the screen picked before keeps the first row's tick, which a tap takes off
        ExpandableListView list = coupons.findViewById(R.id.lv_RedPacket);
        ExpandableListAdapter usable = list.getExpandableListAdapter();
        assertTrue(AppStart.waitFor(() -> ((InterestPacketBean) usable.getChild(0, 0)).rate == 0.6));
        TextView chosen = coupons.findViewById(R.id.tv_SelectedRedPacket);
        assertTrue(AppStart.waitFor(() -> {
            list.performItemClick(usable.getChildView(0, 0, false, null, list), 2, usable.getChildId(0, 0));
            return "已选择0.60%活动让利券".contentEquals(chosen.getText());
        }));
        coupons.findViewById(R.id.tv_Finish).performClick();
        AppStart.waitFor(buy, "0.60%活动让利券");
        buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
        Activity pay = AppStart.next(buy);
        pay.findViewById(R.id.btn_ConfirmPay).performClick();
        Activity result = AppStart.next(pay);
        assertTrue(AppStart.texts(result).contains("出借成功"));
        // the order's rate: the bid's 9 % and the coupon's 0.6 %
        assertTrue(AppStart.texts(history(result, "1,000.00元")).contains("9.60%"));
    }

    /** The pay screen for amount on the lend screen, its protocol agreed. */
    private static Activity payScreen(Activity lend, String amount) {
        ((EditText) lend.findViewById(R.id.et_BuyAmount)).setText(amount);
        ((CheckBox) lend.findViewById(R.id.cb_AgreeProtocol)).setChecked(true);
        assertTrue(lend.findViewById(R.id.btn_BuyRightnow).isEnabled());
        lend.findViewById(R.id.btn_BuyRightnow).performClick();
        return AppStart.next(lend);
    }

    /** The trade record that the result screen's 交易记录 opens, once it lists an order of the amount. */
    private static Activity history(Activity result, String amount) {
        result.findViewById(com.renrun.aphone.app.R.id.tv_Right).performClick();
        Activity history = AppStart.next(result);
        AppStart.waitFor(history, amount);
        return history;
    }

    /**
     * Recharges (recharge screen, bank page) what a test then lends: the tests share one stand-in,
     * and the buys from the balance start from the seed's balance.
     */
    private void recharge(String amount) {
        Activity recharge = AppStart.route(main, "telvovan://app/recharge", new ArrayList<String>());
        AppStart.waitFor(recharge, "招商银行");
        ((EditText) recharge.findViewById(R.id.et_RechargeAmount)).setText(amount);
        recharge.findViewById(R.id.tv_NextStep).performClick();
        Activity bank = AppStart.next(recharge);
        ((BankDepositJsInterface) shadowOf((WebView) bank.findViewById(R.id.wv_CommonWebView))
                .getJavascriptInterface("deposit")).callback("recharge", "000000", "");
        AppStart.waitFor(AppStart.next(bank), "充值成功");
    }

    /** The balance My balance shows. */
    private double balance() {
        Activity mine = AppStart.route(main, "telvovan://app/mine/balance", new ArrayList<String>());
        TextView shown = mine.findViewById(R.id.tv_Balance);
        AppStart.waitFor(() -> shown.getText().length() > 0);
        return Double.parseDouble(shown.getText().toString().replace(",", ""));
    }

    @Test
    public void anAutoTenderSettingIsSavedShownAgainAndRecorded() {
        logIn();
        Activity setting = AppStart.route(main, "telvovan://app/mine/autoBIdSetting", new ArrayList<String>());
        assertEquals(AutoTenderActivity.class, setting.getClass());
        AppStart.waitFor(setting, "1个月 - 12个月");
        setting.findViewById(R.id.tv_ModifySettings).performClick();
        ((EditText) setting.findViewById(R.id.et_MinTenderAmount)).setText("300");
        ((EditText) setting.findViewById(R.id.et_MaxTenderAmount)).setText("8000");
        setting.findViewById(R.id.tv_ConfirmModify).performClick();
        AppStart.settle(2);
        ViewPager pages = setting.findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)
                .getChildFragmentManager().findFragmentByTag("ConfirmOpenAutoTenderDlg");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), confirm != null);
        EditText password = confirm.getView().findViewById(R.id.et_LoginPassword);
        password.setText("123456");
        confirm.getView().findViewById(R.id.tv_ConfirmPay).performClick();
        TextView hint = confirm.getView().findViewById(R.id.tv_LoginHint);
        assertTrue(AppStart.waitFor(() -> "交易密码错误".equals(hint.getText().toString())));
        password.setText("135790");
        confirm.getView().findViewById(R.id.tv_ConfirmPay).performClick();
        assertTrue(AppStart.waitFor(() -> confirm.getDialog() == null || !confirm.getDialog().isShowing()));

        // what was saved is what the screen shows next time, and the record lists the change
        Activity again = AppStart.route(main, "telvovan://app/mine/autoBIdSetting", new ArrayList<String>());
        EditText min = again.findViewById(R.id.et_MinTenderAmount);
        assertTrue(AppStart.waitFor(() -> "300".equals(min.getText().toString())));
        assertEquals("8000", ((EditText) again.findViewById(R.id.et_MaxTenderAmount)).getText().toString());
        again.findViewById(R.id.tv_operate_record).performClick();
        Activity record = AppStart.next(again);
        assertEquals(AutoTenderRecordActivity.class, record.getClass());
        AppStart.waitFor(record, "修改自动投标设置");
        Activity reminder = AppStart.route(main, "telvovan://app/mine/autoBIdManager", new ArrayList<String>());
        assertEquals(AutoTenderToBeReceivedListActivity.class, reminder.getClass());
        assertTrue(AppStart.texts(reminder).contains("自动投标"));
    }

    /** Picks the X-plan term at this position in the smart tab's term dialog and confirms it. */
    private static void chooseTerm(Fragment smart, int position, String tips) {
        smart.getView().findViewById(R.id.tv_service_time).performClick();
        AppStart.settle(2);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                smart.getFragmentManager().findFragmentByTag("SmartServiceTimeDialog");
        ViewPager kinds = dialog.getView().findViewById(R.id.vp_container);
        RecyclerView terms = ((FragmentPagerAdapter) kinds.getAdapter()).getItem(0).getView().findViewById(R.id.rl_recommend_bid);
        AppStart.waitFor(() -> terms.findViewHolderForAdapterPosition(position) != null);
        terms.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_time).performClick();
        TextView chosen = dialog.getView().findViewById(R.id.tv_selected_tips);
        AppStart.waitFor(() -> tips.equals(chosen.getText().toString()));
        assertEquals(tips, chosen.getText().toString());
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    /** Registers a new mobile in the login flow (the stand-in's SMS code, a password): it is logged in. */
    private void register(String mobile) {
        ActivityNavigator.openLoginOrRegFlow(main, 101);
        FragmentActivity flow = (FragmentActivity) AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        Fragment name = AppStart.waitForFragment(flow, "InputLoginNameFrag");
        ((EditText) name.getView().findViewById(R.id.et_PhoneNum)).setText(mobile);
        name.getView().findViewById(R.id.btn_NextStep).performClick();
        AppStart.waitForFragment(flow, "privacyDialog").getView().findViewById(R.id.btn_Right).performClick();
        Fragment verify = AppStart.waitForFragment(flow, "RegVerifyPhoneNumFrag");
        assertTrue(AppStart.waitFor(() -> LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile) != null));
        ((EditText) verify.getView().findViewById(R.id.et_PhoneCode))
                .setText(LoginRegisterTest.stubCode(server.baseUrl(), "mobile=" + mobile));
        verify.getView().findViewById(R.id.btn_NextStep).performClick();
        Fragment password = AppStart.waitForFragment(flow, "RegOneAccountLoginPswFragment");
        ((EditText) password.getView().findViewById(R.id.et_RegisterPassword)).setText("Newpass88");
        password.getView().findViewById(R.id.btn_Done).performClick();
        AppStart.waitForFragment(flow, "CustomDialog").getView().findViewById(R.id.btn_Right).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.prefs().isLoggedIn()));
    }

    /** Logs the seeded lender in through the login flow's own presenter, as its password step does. */
    private void logIn() {
        LoginOrRegFlowActivity login = Robolectric.buildActivity(LoginOrRegFlowActivity.class).setup().get();
        login.getRegisterPresenter().login("13800000001", "Passw0rd1", "", true);
        AppStart.waitFor(() -> AppPreferences.getInstance(login).isLoggedIn());
        assertTrue(AppPreferences.getInstance(login).isLoggedIn());
    }

    /** The projects tab at a sub-tab, through the route a link or push opens it with. */
    private Activity projectTab(int position, String shown) {
        Activity screen = AppStart.route(main, "telvovan://app/main?page=project&position=" + position,
                new ArrayList<String>());
        AppStart.waitFor(screen, shown);
        return screen;
    }

    private static Fragment page(Activity screen, int position) {
        ViewPager pages = screen.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(position);
    }

    /** Taps the first goods row of a list sub-tab and opens the screen it starts. */
    private static Activity tapFirstGoods(Activity screen, int position) {
        ListView list = page(screen, position).getView().findViewById(com.renrun.aphone.app.R.id.lv_ProjectsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof XplanListBean) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                break;
            }
        }
        return AppStart.next(screen);
    }
}

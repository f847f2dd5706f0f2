package com.telvovan.zalbelor;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ldf.calendar.view.CalendarView;
import com.telvovan.zalbelor.model.bean.UserCenterAssetManageBean;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.ui.activity.CouponMatchProjectActivity;
import com.telvovan.zalbelor.ui.activity.InvestHistoryActivity;
import com.telvovan.zalbelor.ui.activity.PositionByMyselfAcivity;
import com.telvovan.zalbelor.ui.activity.RedPacketListActivity;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.activity.TransferOutListActivity;
import com.telvovan.zalbelor.ui.activity.XPlanReceivedDetailActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountActivity;
import com.telvovan.zalbelor.ui.adapter.AssetMangeAdapter;
import com.telvovan.zalbelor.ui.fragment.UserCenterFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holdings: investment history, positions, receivables, X-plan holdings, selling
 * claims and coupons, each reached from the start by the signed-in seed user as the app leads
 * there, against the server stand-in (its seed: stubs/server/seed-holdings.json).
 */
@RunWith(RobolectricTestRunner.class)
public class HoldingsJobsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private Activity main;

    @Before
    public void signedInOnTheAccountTab() {
        AppStart.prefs().clearAll();
        server.host();
        main = AppStart.mainScreen();
        AppStart.signIn(main);
        ((ViewPager) main.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        AppStart.forgetStartedScreens();
    }

    /**
     * The trade record lists the orders of each kind; an asset packet opens its detail, its
     * contract page and its bids.
     */
    @Test
    public void investmentHistoryListsTheOrdersAndOpensADetail() {
        Activity history = tapAsset("交易记录");
        assertEquals(InvestHistoryActivity.class, history.getClass());
        assertShows(history, "智投-单次出借", "优选智投 P2026121101", "出借申请中", "优选智投 P2026100501", "20,000.00元");
        page(history, 2);
        assertShows(history, "散标 A2026121201", "散标 A2026111502", "5,000.00元");

        page(history, 0);
        tap(history.getWindow().getDecorView(), "优选智投 P2026100501");
        Activity detail = AppStart.next(history);
        assertShows(detail, "出借详情", "优选智投 P2026100501", "￥20,000.00", "2028-10-06", "出借成功");
        tap(detail.getWindow().getDecorView(), "合同");
        String contract = fetch(AppStart.nextScreen(detail, 1).getStringExtra("url"));
        assertTrue(contract, contract.contains("订单号：O2026100509300007") && contract.contains("散标 A2026092801，出借金额：8000.00元"));
        detail.findViewById(R.id.ll_invest_detail_include_bid).performClick();
        AppStart.waitFor(detail, "散标 A2026092801");
        assertShows(detail, "出借项目", "8000.00", "散标 A2026093002", "7000.00");
    }

    /** The holdings show what is held of each kind; the bids' row opens the held bids. */
    @Test
    public void positionsShowTheHoldingsOfEachKind() {
        Activity positions = tapAsset("资产持仓");
        assertEquals(PositionByMyselfAcivity.class, positions.getClass());
        AppStart.waitFor(positions, "24,120.00");
        assertShows(positions, "我的持仓", "智能投标-单次出借", "20,000.00", "智能投标-循环出借", "27,000.00", "散标");

        positions.findViewById(com.renrun.aphone.app.R.id.ll_item_bid).performClick();
        Activity bids = AppStart.next(positions);
        assertShows(bids, "持仓明细", "持有中", "已结束", "申请中", "散标 A2026111502", "5,000.00", "债转 Z2026050101");
    }

    /**
     * The receivables list opens on the asset packets' payments to come, a row opens the
     * holding's plan and its contracts; the calendar marks the days with payments and a marked
     * day lists its own.
     */
    @Test
    public void receivablesListAndACalendarDay() {
        Activity list = tapAsset("待收明细");
        assertEquals(RepaymentDataActivity.class, list.getClass());
        tapRow(list.findViewById(R.id.pslv_receice), "优选智投 P2026100501");
        Activity plan = AppStart.next(list);
        assertShows(plan, "优选智投 P2026100501", "出借中", "20000.00", "按月付息到期还本");
        // the packet's bids have a contract each: its contracts' entry lists them
        plan.findViewById(R.id.ll_contract).performClick();
        assertShows(AppStart.next(plan), "合同协议", "借款协议(散标 A2026092801)", "借款协议(散标 A2026093002)");

        main.findViewById(R.id.iv_calendar).performClick();
        Activity calendar = AppStart.next(main);
        Map<String, String> marks = com.ldf.calendar.Utils.loadMarkData();
        String day = null;
        for (Map.Entry<String, String> mark : marks.entrySet()) {
            if (day == null || "0".equals(mark.getValue())) day = mark.getKey();
        }
        assertNotNull("no day of this month is marked", day);
        tapDay(calendar, Integer.parseInt(day.substring(day.lastIndexOf('-') + 1)));
        AppStart.settle(10);
        ListView days = calendar.findViewById(R.id.lv_ProjectsList);
        days.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertShows(calendar, "0".equals(marks.get(day)) ? "待收" : "已收");
        // a tap on the list's header (the calendar above the rows) opens no row
        days.performItemClick(days, 0, days.getItemIdAtPosition(0));
        assertShows(calendar, "0".equals(marks.get(day)) ? "待收" : "已收");
    }

    /** A link naming only a holding's goods and order opens its repayment detail. */
    @Test
    public void receivableDetailOpensFromALinkWithoutTheAssetNumber() {
        Activity detail = AppStart.route(main, "telvovan://app/tobeReceivedDetail?goodsNo=A2026111502&bizOrderNo=O2026111514300002",
                new ArrayList<String>());
        assertShows(detail, "散标 A2026111502", "出借中");
    }

    /** A held bid's detail opens its project page, then its trade record for the bid's own asset number. */
    @Test
    public void heldBidOpensItsProjectPageThenItsTradeRecord() {
        Activity detail = bidDetail("散标 A2026111502");
        detail.findViewById(R.id.ll_project_detail).performClick();
        assertTrue(AppStart.nextScreen(detail, 1).getStringExtra("url").endsWith("goodsId=BIDA2026111502"));
        detail.findViewById(R.id.ll_transaction_record).performClick();
        assertEquals("A2026111502", AppStart.nextScreen(detail, 1).getStringExtra("input_assets_no"));
    }

    /** An ended transfer's detail asks for its evaluation by the order number, as its evaluate row does. */
    @Test
    public void endedTransferAsksForItsEvaluationByTheOrderNumber() {
        Activity detail = bidDetail("债转 Z2026050101");
        assertEquals("O2026050110000015", AppStart.nextScreen(detail, 1).getStringExtra("input_evaluation_receivable_code"));
    }

    /**
     * The X-plan account and its holdings; a holding's continue-investing is set for a
     * period, shown again on the holding and in its setting, and changed; its records list both.
     */
    @Test
    public void xplanHoldingKeepsItsContinueInvestingSetting() {
        Activity receivables = tapAsset("待收明细");
        receivables.findViewById(R.id.tv_xplan).performClick();
        Activity account = AppStart.next(receivables);
        assertEquals(XplanAccountActivity.class, account.getClass());
        assertShows(account, "X智投账户", "待收本金", "27,000.00", "出借冻结中金额", "1,000.00");
        account.findViewById(R.id.ll_xplan_principal).performClick();
        Activity record = AppStart.next(account);
        assertShows(record, "申请中", "持有中", "已退出", "智选服务360天 X2026110201", "未开启续购");
        tap(record.getWindow().getDecorView(), "智选服务360天 X2026110201");
        Activity holding = AppStart.next(record);

        holding.findViewById(R.id.tv_open_continue).performClick();
        holding = continueFor(holding, AppStart.next(holding), "6个月");
        assertShows(holding, "6个月 +0.3%");
        holding.findViewById(R.id.tv_config_continue).performClick();
        Activity setting = AppStart.next(holding);
        assertShows(setting, "6个月，开启让利+0.30%");
        holding = continueFor(holding, setting, "3个月");
        assertShows(holding, "3个月 +0.2%");
        tap(holding.getWindow().getDecorView(), "续购记录");
        Activity records = AppStart.next(holding);
        assertShows(records, "续购开启和关闭记录", "当前生效", "开启续购", "16230.00元", "3个月", "+0.20%", "6个月", "+0.30%");
    }

    /**
     * A held X-plan holding lists the claims it is lent out in (a claim's 相关协议 is its
     * contract); an exited one opens its received detail with its figures, and the claims it passed
     * on at exit.
     */
    @Test
    public void xplanHoldingsShowTheirClaimsAndExits() {
        Activity receivables = tapAsset("待收明细");
        receivables.findViewById(R.id.tv_xplan).performClick();
        Activity account = AppStart.next(receivables);
        account.findViewById(R.id.ll_xplan_principal).performClick();
        Activity record = AppStart.next(account);
        tap(record.getWindow().getDecorView(), "智选服务360天 X2026110201");
        Activity holding = AppStart.next(record);
        tap(holding.getWindow().getDecorView(), "已纳入债权");
        Activity claims = AppStart.next(holding);
        assertShows(claims, "已纳入债权", "散标 A2026103101", "9,000.00", "散标 A2026110102", "6,000.00");
        tap(claims.getWindow().getDecorView(), "散标 A2026110102");
        Activity asset = AppStart.next(claims);
        tap(asset.getWindow().getDecorView(), "相关协议");
        String contract = fetch(AppStart.nextScreen(asset, 1).getStringExtra("url"));
        assertTrue(contract, contract.contains("订单号：O2026110210000010") && contract.contains("散标 A2026110102，出借金额：6000.00元"));

        page(record, 2);
        tap(record.getWindow().getDecorView(), "智选服务30天 X2026060101");
        Activity detail = AppStart.next(record);
        assertEquals(XPlanReceivedDetailActivity.class, detail.getClass());
        assertShows(detail, "回款计划详情页", "已退出", "6.5%", "30天", "债权退出", "5,000.00元");
        tap(detail.getWindow().getDecorView(), "已退出债权");
        assertShows(AppStart.next(detail), "已退出债权", "散标 A2026053001", "5,000.00", "已全部转让");
    }

    /**
     * A held claim is transferred out (too much principal is refused first) through the
     * bank page to its result; the transfer then waits for a buyer and is cancelled.
     */
    @Test
    public void claimIsTransferredOutAndTheTransferCancelled() {
        Activity claims = tapAsset("债权转让");
        assertEquals(TransferOutListActivity.class, claims.getClass());
        View row = rowOf(claims.getWindow().getDecorView(), "债转 Z2026091001");
        tap(row, "申请转让");
        Activity form = AppStart.next(claims);
        AppStart.waitFor(form, "债转 Z2026091001");
        ((EditText) form.findViewById(R.id.et_transfer_principal)).setText("6000");
        assertShows(form, "可转让本金不足");
        ((EditText) form.findViewById(R.id.et_transfer_principal)).setText("5000");
        ((EditText) form.findViewById(R.id.et_transfer_price)).setText("5050");
        CheckBox agree = form.findViewById(R.id.cb_agree_protocol);
        View confirm = form.findViewById(R.id.btn_transfer_confirm);
        assertTrue(agree.isChecked());
        assertTrue(confirm.isEnabled());
        agree.setChecked(false);
        assertFalse(confirm.isEnabled());
        ((EditText) form.findViewById(R.id.et_transfer_price)).setText("5050");
        assertFalse(confirm.isEnabled());
        agree.setChecked(true);
        assertShows(form, "实际到账 5,025.00 元 (手续费收取 25.00 元)");
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        Activity bankPage = AppStart.next(form);
        BankDepositJsInterface deposit = (BankDepositJsInterface) shadowOf(webView(bankPage.getWindow().getDecorView()))
                .getJavascriptInterface("deposit");
        deposit.callback("pwdTransferBidding", "000000", "");
        Activity result = AppStart.next(bankPage);
        assertShows(result, "转让结果", "转让成功");
        result.findViewById(R.id.tv_Right).performClick();
        Activity transfers = AppStart.next(result);
        assertEquals(1, ((ViewPager) transfers.findViewById(R.id.vp_FragmentContainer)).getCurrentItem());
        tap(rowOf(transfers.getWindow().getDecorView(), "债转 Z2026091001"), "撤销转让");
        AppStart.settle(2);
        tap(dialogOf(transfers), "确认取消");
        AppStart.settle(10);
        assertFalse(AppStart.texts(transfers).contains("债转 Z2026091001"));
        assertShows(transfers, "散标 A2026050801");
    }

    /**
     * With the no-password authorisation the transfer is confirmed in a dialog; a form rebuilt
     * meanwhile brings back no dialog whose confirm has lost its work, and asks anew on confirm.
     */
    @Test
    public void claimIsTransferredOutWithoutThePasswordAfterTheFormIsRebuilt() {
        Activity claims = tapAsset("债权转让");
        tap(rowOf(claims.getWindow().getDecorView(), "散标 A2026111502"), "申请转让");
        Activity form = AppStart.next(claims);
        AppStart.waitFor(form, "散标 A2026111502");
        // the authorisation as the app stores it: the stand-in's account check, run by each form
        // shown, reports none
        AppStart.prefs().setBankDepositNoPayPsd(true);
        ((EditText) form.findViewById(R.id.et_transfer_principal)).setText("1000");
        ((EditText) form.findViewById(R.id.et_transfer_price)).setText("1000");
        form.findViewById(R.id.btn_transfer_confirm).performClick();
        AppStart.settle(2);
        assertTrue(AppStart.texts(dialogOf(form)).contains("确认转让"));
        form = AppStart.recreate(form);
        assertNull(dialogIn(((FragmentActivity) form).getSupportFragmentManager()));
        AppStart.prefs().setBankDepositNoPayPsd(true);
        form.findViewById(R.id.btn_transfer_confirm).performClick();
        AppStart.settle(2);
        assertTrue(AppStart.texts(dialogOf(form)).contains("确认转让"));
    }

    /** The bank page's failed transfer-out shows the bank's message and offers a new attempt. */
    @Test
    public void failedTransferOutFromTheBankPage() {
        BankDepositJsInterface bankPage = new BankDepositJsInterface(main, "", 0, "", 0);
        bankPage.callback("pwdTransferBidding", "999999", "可转让金额不足");
        Activity failed = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        assertShows(failed, "转让失败", "可转让金额不足", "重新发起转让", "对处理结果疑问？请点击联系在线客服");
    }

    /**
     * The coupons of each kind are listed; value-added coupons are combined into an
     * interest coupon (past the 2% limit it is refused first), and the cash coupons exchanged into
     * the balance, which the fund flow lists as 活动金.
     */
    @Test
    public void couponsAreCombinedAndExchanged() {
        Activity coupons = AppStart.route(main, "telvovan://app/mine/redpacket?position=1", new ArrayList<String>());
        assertEquals(RedPacketListActivity.class, coupons.getClass());
        assertShows(coupons, "活动券", "抵扣券", "现金券", "出借抵扣券", "满1000元可用");
        page(coupons, 0);
        assertShows(coupons, "增值活动券", "加息券", "0.50");

        tap(coupons.getWindow().getDecorView(), "加息券");
        FragmentActivity combine = (FragmentActivity) AppStart.next(coupons);
        assertShows(combine, "合并活动券", "2.7%");
        tap(combine.getWindow().getDecorView(), "确认合并");
        AppStart.settle(2);
        assertTrue(AppStart.texts(dialogOf(combine)).contains("活动券合成面额最大值为2%，请合理选择合并~"));
        tap(dialogOf(combine), "确定");
        tapRow(combine.findViewById(R.id.lv_RedPacketList), "1.50");
        assertShows(combine, "1.2%");
        tap(combine.getWindow().getDecorView(), "确认合并");
        View confirm = AppStart.waitForFragment(combine, "ConfirmCombineRedOacketFragment").getView();
        tap(confirm, "确认合并");
        AppStart.waitFor(combine::isFinishing);
        assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
        AppStart.waitFor(coupons, "1.20");

        page(coupons, 2);
        AppStart.waitFor(coupons, "13.88");
        tap(coupons.getWindow().getDecorView(), "一键兑换");
        AppStart.settle(2);
        tap(dialogOf(coupons), "兑换");
        AppStart.settle(10);
        assertTrue(AppStart.texts(dialogOf(coupons)).contains("恭喜您成功兑换13.88元现金券,可以在我的账户余额查看"));
        tap(dialogOf(coupons), "去余额看看");
        assertShows(AppStart.next(coupons), "我的余额", "1,214.38");

        Activity flow = tapAsset("资金流水");
        ListView list = flow.findViewById(R.id.lv_AssetInoutList);
        assertTrue(AppStart.waitFor(() -> MoneyJobsTest.listed(list).contains("现金券兑换")));
        List<String> rows = MoneyJobsTest.listed(list);
        int row = rows.indexOf("现金券兑换");
        assertEquals(rows.toString(), Arrays.asList("活动金", "现金券兑换", "+13.88"), rows.subList(row - 1, row + 2));
        flow.findViewById(com.renrun.aphone.app.R.id.tv_Right).performClick();
        ShadowLooper.idleMainLooper();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "活动金");
        assertTrue(AppStart.waitFor(() -> MoneyJobsTest.listed(list).containsAll(Arrays.asList("总计：", "13.88", "活动金", "现金券兑换"))));
    }

    /** The chest lists the usable coupons; its default coupon use is saved and shown again. */
    @Test
    public void chestSavesTheDefaultCouponUse() {
        Activity chest = AppStart.route(main, "telvovan://app/treasureBox", new ArrayList<String>());
        AppStart.waitFor(chest, "出借抵扣券");
        assertShows(chest, "使用攻略", "优先使用抵扣让利", "优先使用加息让利", "20.00", "满1000元可用");
        chest.findViewById(R.id.rb_use_interest).performClick();
        AppStart.settle(2);
        tap(dialogOf(chest), "确认开启");
        AppStart.settle(10);
        assertEquals("设置保存成功", ShadowToast.getTextOfLatestToast());

        Activity again = AppStart.route(main, "telvovan://app/treasureBox", new ArrayList<String>());
        AppStart.settle(10);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_use_interest)).isChecked());
    }

    /** A chest coupon of the kind used first opens the projects it can be used on. */
    @Test
    public void chestCouponOpensItsMatchingProjects() {
        Activity chest = AppStart.route(main, "telvovan://app/treasureBox", new ArrayList<String>());
        AppStart.waitFor(chest, "出借抵扣券");
        AppStart.settle(10);
        boolean deductionFirst = ((RadioButton) chest.findViewById(R.id.rb_use_deduction)).isChecked();
        tap(rowOf(chest.getWindow().getDecorView(), deductionFirst ? "出借抵扣券" : "加息券"), "去使用");
        Activity projects = AppStart.next(chest);
        assertEquals(CouponMatchProjectActivity.class, projects.getClass());
        assertShows(projects, "智投工具服务", "智选服务90天");
    }

    // ---- a user's taps ----

    /** Taps an entry of the account tab's asset grid (its item view calls onItemClick). */
    private Activity tapAsset(String name) {
        return tapAsset(main, name);
    }

    static Activity tapAsset(Activity main, String name) {
        List<UserCenterAssetManageBean> items = ((AssetMangeAdapter) ((RecyclerView)
                main.findViewById(R.id.rv_asset_manage)).getAdapter()).getAssetData();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getAssetItemName().equals(name)) {
                        ((UserCenterFragment) fragment).onItemClick(i);
                        return AppStart.next(main);
                    }
                }
            }
        }
        throw new AssertionError("the account tab has no entry " + name);
    }

    /** The repayment detail of a row of the held bids (held or ended), as it opens from the holdings. */
    private Activity bidDetail(String name) {
        Activity positions = tapAsset("资产持仓");
        positions.findViewById(com.renrun.aphone.app.R.id.ll_item_bid).performClick();
        Activity bids = AppStart.next(positions);
        AppStart.waitFor(bids, name);
        tap(bids.getWindow().getDecorView(), name);
        return AppStart.next(bids);
    }

    /** Fills and saves the X-plan continue-investing setting for a period; the holding as it opens again. */
    private static Activity continueFor(Activity holding, Activity setting, String period) {
        setting.findViewById(R.id.ll_continue_limit_time).performClick();
        RecyclerView periods = setting.findViewById(R.id.rc_continue_limit_time);
        for (int i = 0; find(periods, period) == null && i < periods.getAdapter().getItemCount(); i++) {
            periods.scrollToPosition(i);
            AppStart.settle(1);
        }
        tap(periods, period);
        setting.findViewById(R.id.tv_continue_confirm_limit_time).performClick();
        setting.findViewById(R.id.tv_continue_open).performClick();
        setting.findViewById(R.id.tv_continue_confirm).performClick();
        AppStart.waitFor(setting::isFinishing);
        Activity again = AppStart.open(holding.getIntent(), new ArrayList<String>());
        AppStart.settle(10);
        return again;
    }

    /** Taps a day of the month the calendar shows, where a finger would. */
    private static void tapDay(Activity calendar, int day) {
        ViewGroup pager = calendar.findViewById(R.id.calendar_view);
        int month = new com.ldf.calendar.model.CalendarDate().getMonth();
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarView page = (CalendarView) pager.getChildAt(i);
            if (page.getSeedDate().getMonth() != month) continue;
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(page.getSeedDate().getYear(), month - 1, 1);
            int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
            float x = (cell % 7 + 0.5f) * page.getWidth() / 7;
            float y = (cell / 7 + 0.5f) * page.getHeight() / 6;
            page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    Math.max(1, page.getWidth()), Math.max(1, page.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new AssertionError("the calendar shows no page of this month");
    }

    /** Taps the view showing text, or the nearest one that takes taps (a list row: its item click). */
    private static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError(text + " not in " + AppStart.texts(root));
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text + " takes no tap");
    }

    /** Scrolls a list until a row shows text, then taps it. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            ShadowLooper.idleMainLooper();
            if (find(list, text) != null) {
                tap(list, text);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The list row (or view holder) that shows text. */
    static View rowOf(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("no row shows " + text);
        return view;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the server answers for a web page the app opens (the web view here loads nothing). */
    private static String fetch(String url) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, http.getResponseCode());
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog a screen (or one of its fragments) shows. */
    static View dialogOf(Activity screen) {
        View dialog = dialogIn(((FragmentActivity) screen).getSupportFragmentManager());
        if (dialog == null) throw new AssertionError(screen.getClass().getSimpleName() + " shows no dialog");
        return dialog;
    }

    private static View dialogIn(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
            View inner = fragment.isAdded() ? dialogIn(fragment.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void page(Activity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(position, false);
        AppStart.settle(5);
    }

    static void assertShows(Activity screen, String... texts) {
        AppStart.waitFor(screen, texts[texts.length - 1]);
        List<String> shown = AppStart.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }
}

package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.telvovan.zalbelor.model.bean.UserCenterAssetManageBean;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.activity.InvestHistoryActivity;
import com.telvovan.zalbelor.ui.activity.PositionByMyselfAcivity;
import com.telvovan.zalbelor.ui.activity.RedPacketListActivity;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.activity.TransferOutListActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountActivity;
import com.telvovan.zalbelor.ui.activity.XplanAccountHoldingRecordActivity;
import com.telvovan.zalbelor.ui.adapter.AssetMangeAdapter;
import com.telvovan.zalbelor.ui.fragment.UserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 27–32 (holdings): investment history, positions, repayments, X-plan holdings, selling
 * claims and coupons, each reached from the start by a logged-in user as the app leads there.
 * No server is reached: the screens show their own labels whatever the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldingsJobsTest {

    private Activity main;

    @Before
    public void startLoggedIn() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUid("10001");
        prefs.setAuth("token-10001");
        prefs.setLogin(true);
        main = AppStart.mainScreen();
        ((ViewPager) main.findViewById(R.id.vp_FragmentContainer)).setCurrentItem(3, false);
    }

    /** Taps an entry of the account tab's asset grid (its item view calls onItemClick). */
    private Activity tapAsset(String name) {
        List<UserCenterAssetManageBean> items = ((AssetMangeAdapter) ((RecyclerView)
                main.findViewById(R.id.rv_asset_manage)).getAdapter()).getAssetData();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getAssetItemName().equals(name)) {
                        ((UserCenterFragment) fragment).onItemClick(i);
                        return AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
                    }
                }
            }
        }
        throw new AssertionError("the account tab has no entry " + name);
    }

    private static void assertShows(Activity screen, String... texts) {
        List<String> shown = AppStart.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    private static int page(Activity screen) {
        return ((ViewPager) screen.findViewById(R.id.vp_FragmentContainer)).getCurrentItem();
    }

    /** Job 27: the trade-record entry opens the investment history with its three product tabs. */
    @Test
    public void investmentHistoryFromTheAccountTab() {
        Activity history = tapAsset("交易记录");
        assertEquals(InvestHistoryActivity.class, history.getClass());
        assertShows(history, "智投-单次出借", "智投-循环出借", "散标");
    }

    /** Job 28: the holdings entry opens the positions screen. */
    @Test
    public void positionsFromTheAccountTab() {
        Activity positions = tapAsset("资产持仓");
        assertEquals(PositionByMyselfAcivity.class, positions.getClass());
        assertShows(positions, "我的持仓");
    }

    /** Job 29: the receivables entry opens the list mode; the calendar icon opens the calendar mode. */
    @Test
    public void receivablesListAndCalendar() {
        Activity list = tapAsset("待收明细");
        assertEquals(RepaymentDataActivity.class, list.getClass());
        assertShows(list, "累计已收", "本月已收", "待回款", "已回款");

        main.findViewById(R.id.iv_calendar).performClick();
        Activity calendar = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        assertShows(calendar, "回款日历", "列表");
    }

    /** Job 30: from the receivables list, the X-plan account and its holdings record (holding tab). */
    @Test
    public void xplanHoldingsFromTheReceivables() {
        Activity receivables = tapAsset("待收明细");
        receivables.findViewById(R.id.tv_xplan).performClick();
        Activity account = AppStart.open(AppStart.nextScreen(receivables, 0), new ArrayList<String>());
        assertEquals(XplanAccountActivity.class, account.getClass());
        assertShows(account, "X智投账户", "待收本金", "退出中金额");

        account.findViewById(R.id.ll_xplan_principal).performClick();
        Activity record = AppStart.open(AppStart.nextScreen(account, 0), new ArrayList<String>());
        assertEquals(XplanAccountHoldingRecordActivity.class, record.getClass());
        assertShows(record, "申请中", "持有中", "已退出");
        assertEquals(1, page(record));
    }

    /** Job 31: the claim-transfer entry opens the transfer-out list on its first tab. */
    @Test
    public void transferOutListFromTheAccountTab() {
        Activity transfers = tapAsset("债权转让");
        assertEquals(TransferOutListActivity.class, transfers.getClass());
        assertShows(transfers, "可转让", "转让中", "已转让");
        assertEquals(0, page(transfers));
    }

    /**
     * The bank page's transfer-out callback (pwdTransferBidding) opens the result: success hides
     * the customer-service prompt, failure shows the bank's message and offers a new attempt, and
     * 转让记录 goes back to the transfer list on its records tab.
     */
    @Test
    public void transferOutResultFromTheBankPage() {
        BankDepositJsInterface bankPage = new BankDepositJsInterface(main, "", 0, "", 0);
        bankPage.callback("pwdTransferBidding", "000000", "");
        Activity done = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        assertShows(done, "转让结果", "转让成功", "继续转让");
        assertFalse(AppStart.texts(done).contains("对处理结果疑问？请点击联系在线客服"));

        bankPage.callback("pwdTransferBidding", "999999", "可转让金额不足");
        Activity failed = AppStart.open(AppStart.nextScreen(main, 0), new ArrayList<String>());
        assertShows(failed, "转让失败", "可转让金额不足", "重新发起转让", "对处理结果疑问？请点击联系在线客服");
        failed.findViewById(R.id.tv_Right).performClick();
        Intent list = AppStart.nextScreen(failed, 0);
        assertEquals(TransferOutListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("position", -1));
    }

    /** Job 32: the red-packet route opens the coupons on the tab its position names. */
    @Test
    public void couponsByRoute() {
        Activity coupons = AppStart.route(main, "telvovan://app/mine/redpacket?position=1", new ArrayList<String>());
        assertEquals(RedPacketListActivity.class, coupons.getClass());
        assertShows(coupons, "活动券", "抵扣券", "现金券", "增值活动券");
        assertEquals(1, page(coupons));
    }
}

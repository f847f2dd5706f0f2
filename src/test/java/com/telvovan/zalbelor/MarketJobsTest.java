/*
 * Drives the app under Robolectric from its main screen against a test server shared by the whole
 * class, and checks screens whose content comes from that server's switches and answers: the home
 * page's trade switcher, a smart service's asset matching, the lazy tender setting and the
 * transfer recharge tab. Before each test the stored preferences are wiped, the app is pointed at
 * the server and the main screen is opened, so every test starts as a guest. Screens are reached
 * by routes or taps, and AppStart.waitFor and settle advance app time until the expected text
 * appears. The helpers tradesShown, lazyTab and transferTab wrap the waits that several steps
 * repeat.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.ui.activity.OpenTransferRechargeResultAct;
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity;
import com.telvovan.zalbelor.ui.activity.SmartServiceMatchingProjectActivity;
import com.telvovan.zalbelor.ui.fragment.LazyTenderFragment;
import com.telvovan.zalbelor.ui.fragment.NewTransferRechargeFragment;
import com.telvovan.zalbelor.ui.fragment.SmartServiceFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts of the home page, smart service, auto tender and recharge jobs that the server's
 * switches and answers show: the latest trades, the asset kinds a service is matched to, the lazy
 * tender tab and the transfer recharge tab; each reached from the start with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    /** One stand-in for the class: the app builds its Retrofit once, with the host it then has. */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    /**
     * The main screen opened fresh for each test; every route and lookup in the tests starts from
     * it.
     */
    private Activity main;

    @Before
    public void start() {
        // Preferences outlive a single test, so clearing them first makes each test start signed
        // out.
        AppStart.prefs().clearAll();
        // The server's host is set before the main screen opens, so the app talks to this class's
        // server from its first request.
        server.host();
        main = AppStart.mainScreen();
    }

    @Test
    public void homeShowsTheLatestTrades() {
        // as a guest the switcher shows the three seed trades in turn from the first, each for one switch
        View trades = main.findViewById(R.id.sv_real_time_trading);
        // Waits until the switcher shows any text at all, so that sampling starts from a shown
        // trade and not from an empty view.
        assertTrue(AppStart.waitFor(() -> !AppStart.texts(trades).isEmpty()));
        // A guest sees the three seed trades. Four samples show that after the third trade the
        // switcher wraps round to the first.
        assertEquals(asList("136****4444 出借 新手专享7天 800元", "137****3333 出借 散标 A2026120501 12000元",
                "139****2222 出借 智选服务30天 5000元", "136****4444 出借 新手专享7天 800元"), tradesShown(4));

        // two purchases of one's own from the balance join them: over a minute all five come up in
        // turn, one switch every 3 s, and the trades are asked for once a round (15 s)
        AppStart.signIn(main);
        // Each pair holds the amount to buy and the balance text the buy screen must show before
        // typing. The second balance is 1,200.50 less the first purchase of 520, which gives
        // 680.50.
        String[][] buys = {{"520", "可用余额 1,200.50元"}, {"680", "可用余额 680.50元"}};
        for (String[] amount : buys) {
            // The route opens the buy screen for one asset packet; both purchases are of the same
            // goods.
            Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=P4001&goodsType=PACKAGE",
                    new ArrayList<String>());
            AppStart.waitFor(buy, amount[1]);
            ((EditText) buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText(amount[0]);
            buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
            // The confirm button sits on the screen that the buy screen opens next, so it is
            // looked up there.
            AppStart.next(buy).findViewById(R.id.btn_ConfirmPay).performClick();
            // Lets 30 s of app time pass so the payment lands before the next loop reads the new
            // balance.
            AppStart.settle(30);
        }
        // Newest first: the 680 purchase, then the 520 one, then the three seeds. This is the
        // order the switcher cycles through.
        List<String> five = asList("138****0001 出借 资产包 P2026120601 680元", "138****0001 出借 资产包 P2026120601 520元",
                "136****4444 出借 新手专享7天 800元", "137****3333 出借 散标 A2026120501 12000元", "139****2222 出借 智选服务30天 5000元");
        // Waits until the switcher shows only the newest trade. That lines the cycle up with index
        // 0 of five, which the modulo check below relies on.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(trades).equals(five.subList(0, 1))));
        List<String> shown = new ArrayList<>();
        // 21 samples taken 3 s apart span 60 s. printed captures what the app logs during that
        // time, so the trade requests it made can be counted.
        String log = ServiceJobsTest.printed(() -> shown.addAll(tradesShown(21)));
        // Splitting on the request line yields one piece more than there are matches; for example,
        // 4 requests give 5 pieces.
        int asked = log.split("GET /api/v2/v3/trans/record/goods/realtime").length - 1;
        // At one request per 15 s round, 60 s gives about 4 requests. The range 3 to 5 allows for
        // where the window falls against the rounds.
        assertTrue(asked + " requests in 60 s", asked >= 3 && asked <= 5);
        for (int i = 0; i < shown.size(); i++) {
            // Sample i must be trade i mod 5. For example, sample 5 is the newest again and sample
            // 7 is the 520 purchase, so each sample is exactly one switch later.
            assertEquals(shown.toString(), five.get(i % 5), shown.get(i));
        }
    }

    /** What the home page's trade switcher shows n times, one switch (3 s of app time) apart, from 1 s on. */
    private List<String> tradesShown(int n) {
        View trades = main.findViewById(R.id.sv_real_time_trading);
        List<String> shown = new ArrayList<>();
        // Samples start 1 s in, clear of the moment the text changes. Sample i is taken at start +
        // 3000·i, so sample 2 comes 7 s after now.
        long start = SystemClock.uptimeMillis() + 1000;
        for (int i = 0; i < n; i++) {
            // settle(1) repeats until the sample's moment, so a sample is never taken early. It
            // may come late by up to one settle step.
            while (SystemClock.uptimeMillis() < start + 3000L * i) {
                AppStart.settle(1);
            }
            // Joining with " | " keeps one entry per sample. A switcher caught showing two lines
            // mid-switch then fails the comparison instead of shifting every later sample.
            shown.add(String.join(" | ", AppStart.texts(trades)));
        }
        return shown;
    }

    @Test
    public void matchingShowsTheShareOfEachAssetKind() {
        // Position 0 of the project page is the 智能投标 tab; the wait below confirms it has loaded.
        Activity projects = AppStart.route(main, "telvovan://app/main?page=project&position=0", new ArrayList<String>());
        AppStart.waitFor(projects, "智能投标");
        Fragment smart = ((FragmentStatePagerAdapter) ((ViewPager) projects.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        assertTrue(smart instanceof SmartServiceFragment);
        // single lending: the asset packet on sale, matched to two consumer loans and a car loan
        smart.getView().findViewById(R.id.rl_single_lend).performClick();
        TextView term = smart.getView().findViewById(R.id.tv_service_time);
        // The term shows the 请选择 prompt until a term is filled in from the server. The match
        // details are opened only after that.
        assertTrue(term.getText().toString(), AppStart.waitFor(() -> !term.getText().toString().contains("请选择")));
        smart.getView().findViewById(R.id.tv_match_deital).performClick();
        Activity matching = AppStart.next(projects);
        assertEquals(SmartServiceMatchingProjectActivity.class, matching.getClass());
        // The two named shares add to 100% (62.50 + 37.50). The name and the percent are separated
        // by two spaces in the shown text.
        AppStart.waitFor(matching, "多米贷  62.50%");
        assertTrue(AppStart.texts(matching).toString(), AppStart.texts(matching).containsAll(asList(
                "资产包 P2026120601", "车抵贷  37.50%", "微易融  0.00%", "其他  0.00%")));
    }

    @Test
    public void theLazyTenderTabSavesItsSettingAndShowsItAgain() {
        AppStart.signIn(main);
        Fragment tab = lazyTab();
        View lazy = tab.getView();
        lazy.findViewById(R.id.tv_ModifySettings).performClick();
        // while editing, the project types open their dialog
        shadowOf((View) lazy.findViewById(R.id.tv_BidTypeDesc)).checkedPerformClick();
        // Commits the dialog's pending show, so findFragmentByTag can find it.
        tab.getChildFragmentManager().executePendingTransactions();
        DialogFragment types = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("SelectLazyTenderTypeDialog");
        assertTrue(types != null);
        // Only the opening of the dialog is checked; it is dismissed with no change made.
        types.dismiss();
        ((EditText) lazy.findViewById(R.id.et_MinTenderAmount)).setText("2000");
        lazy.findViewById(R.id.sb_EnableRedPacket).performClick();
        lazy.findViewById(R.id.tv_ConfirmModify).performClick();
        // Gives the save two settle steps to bring up its confirm dialog.
        AppStart.settle(2);
        DialogFragment confirm = (DialogFragment) tab.getChildFragmentManager()
                .findFragmentByTag("ConfirmOpenLazyTenderDlg");
        // The latest toast is the failure message, so a refused save shows why the dialog is
        // missing.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), confirm != null);
        confirm.getView().findViewById(com.renrun.aphone.app.R.id.cb_AgreeProtocol).performClick();
        ((EditText) confirm.getView().findViewById(R.id.et_LoginPassword)).setText("135790");
        confirm.getView().findViewById(R.id.tv_ConfirmPay).performClick();
        // The dialog counts as closed either when it has no Dialog left or when that Dialog is no
        // longer showing.
        assertTrue(AppStart.waitFor(() -> confirm.getDialog() == null || !confirm.getDialog().isShowing()));

        // opened again, the tab shows what the stand-in kept, and the lender counted among those on
        View again = lazyTab().getView();
        EditText min = again.findViewById(R.id.et_MinTenderAmount);
        // Waits for the typed minimum of 2000 to come back from the server into the freshly opened
        // tab.
        assertTrue(min.getText().toString(), AppStart.waitFor(() -> "2000".equals(min.getText().toString())));
        // One tap on sb_EnableRedPacket during the edit leaves red packet use shown as 关闭.
        assertEquals("关闭", ((TextView) again.findViewById(R.id.tv_UseRedPacketStatus)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.sb_Switch)).isChecked());
        // The count of lenders with the lazy tender on comes from the server's answer.
        assertEquals("当前开启人数1281人", ((TextView) again.findViewById(R.id.tv_Rank)).getText().toString());
    }

    @Test
    public void theTransferRechargeTabOpensTheServiceThroughTheBankPage() {
        AppStart.signIn(main);
        Activity recharge = AppStart.route(main, "telvovan://app/recharge", new ArrayList<String>());
        ((ViewPager) recharge.findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer)).setCurrentItem(1, false);
        // Before the service is opened, the status invites a tap and the account number is shown
        // masked.
        View tab = transferTab(recharge, "未开通，点击右侧按钮，查看收款账户信息");
        assertEquals("11********01", ((TextView) tab.findViewById(R.id.tv_account)).getText().toString());
        tab.findViewById(R.id.tv_open_transfer_recharge).performClick();
        Activity page = AppStart.next(recharge);
        assertEquals("https://bank.example/deposit/openTransferRecharge", page.getIntent().getStringExtra("input_post_url"));
        // The JavaScript interface the web page registers as deposit. Calling it does here what
        // the bank page would do after it finishes.
        BankDepositJsInterface deposit = (BankDepositJsInterface) shadowOf((WebView) page.findViewById(R.id.wv_CommonWebView))
                .getJavascriptInterface("deposit");
        // The arguments are the request code, the result code and the message. 000000 is the
        // success code used throughout these tests.
        deposit.callback("openTransferRecharge", "000000", "开通成功");
        Activity result = AppStart.next(page);
        assertEquals(OpenTransferRechargeResultAct.class, result.getClass());
        assertTrue(AppStart.texts(result).toString(), AppStart.texts(result).containsAll(asList("开通结果", "开通成功", "返回转账充值页")));

        // 返回转账充值页: the tab now shows the service open
        result.findViewById(R.id.btn_Confirm).performClick();
        Activity back = AppStart.next(result);
        assertEquals(RechargeFlowActivity.class, back.getClass());
        // The same helper waits for the opened status on the new recharge screen.
        View open = transferTab(back, "您已开通成功");
        assertEquals(View.VISIBLE, open.findViewById(R.id.iv_completed).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_open_transfer_recharge).getVisibility());
        // the opened account shows and copies its plain value, and 去转账 goes to the bank's app
        TextView account = open.findViewById(R.id.tv_account);
        // Once the service is open, the full account is shown grouped in fours. The wait lets it
        // arrive from the server.
        assertTrue(account.getText().toString(), AppStart.waitFor(() -> "1109 0873 3410 601".equals(account.getText().toString())));
        assertEquals("示例金融信息服务有限公司存管专户", ((TextView) open.findViewById(R.id.tv_account_name)).getText().toString());
        open.findViewById(R.id.tv_account_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) back.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the spaced form, as shown, on the clipboard.
        assertEquals("1109 0873 3410 601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        open.findViewById(R.id.tv_transfer).performClick();
        // Only the started intent is taken, not opened, because it leaves the app for a market
        // page.
        Intent market = AppStart.nextScreen(back, 0);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=example.bank.cmb", market.getDataString());
    }

    /** 设置自动投标 with its 懒人投标 tab shown, once the tab shows the stored setting. */
    private Fragment lazyTab() {
        Activity setting = AppStart.route(main, "telvovan://app/mine/autoBIdSetting", new ArrayList<String>());
        ViewPager pages = setting.findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        // Checks that the setting screen lists the 懒人投标 tab before switching to page 1.
        assertTrue(AppStart.texts(setting).toString(), AppStart.texts(setting).contains("懒人投标"));
        pages.setCurrentItem(1, false);
        // Page 1 of the plain pager adapter must be the lazy tender fragment.
        Fragment lazy = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(lazy instanceof LazyTenderFragment);
        TextView rate = lazy.getView().findViewById(R.id.tv_MaxRate);
        // The max rate is filled only once the stored setting has loaded, so its text marks the
        // tab as ready.
        assertTrue(AppStart.waitFor(() -> rate.getText().length() > 0));
        return lazy;
    }

    /** The recharge screen's 转账充值 tab once it shows the status text. */
    private static View transferTab(Activity recharge, String status) {
        ViewPager pages = recharge.findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);
        // Page 1 is the transfer tab. Callers set the pager to it first, so its view exists.
        Fragment transfer = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(transfer instanceof NewTransferRechargeFragment);
        TextView tips = transfer.getView().findViewById(R.id.tv_flow_operation_tips);
        // Passing the status lets one helper serve both before and after the service is opened.
        assertTrue(tips.getText().toString(), AppStart.waitFor(() -> status.equals(tips.getText().toString())));
        return transfer.getView();
    }
}

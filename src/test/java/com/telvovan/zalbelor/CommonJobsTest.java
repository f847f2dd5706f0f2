/*
 * Runs end-to-end Robolectric tests of behavior every screen shares: a session the server has
 * ended, a guest sent to log in, a risk-level refusal, links that open web pages, and server
 * feature switches. Each test starts from cleared preferences, points mm_host at the class's
 * StubServer and walks AppStart's start path to the main screen; tests that need a user call
 * AppStart.signIn first. Screens are reached through the app's router URIs. Assertions read
 * started intents, fragments found by tag, and texts collected from view trees.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.ui.activity.CordovaWebActivity;
import com.telvovan.zalbelor.ui.activity.LoginConfirmActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What every screen rests on: the server's codes (session expiry, log-in needed, risk assessment)
 * handled for each screen's requests, web links, and the server's feature switches; each reached
 * from the app's start with the server stand-in as its host.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /**
     * One StubServer serves every test in the class, so its base URL stays the same for all of
     * them.
     */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();

    private Activity main;

    @Before
    public void start() {
        // Clearing has to come before host(), because clearAll would also remove the mm_host
        // value.
        AppStart.prefs().clearAll();
        server.host();
        main = AppStart.mainScreen();
    }

    @Test
    public void anEndedSessionClearsTheLoginAndAsksToLogInAgain() {
        AppStart.signIn(main);
        // the server ends the session the app still holds
        RetrofitUtils.newInstance(IServerApi.class).logout().subscribe();
        // The logout is only subscribed, with nothing waited for; the settings screen's own
        // request then meets the ended session, and the dialog below shows the result.
        Activity settings = AppStart.route(main, "telvovan://app/mine/setting", new ArrayList<String>());
        View dialog = AppStart.waitForFragment((FragmentActivity) settings, "CustomDialog").getView();
        assertTrue(AppStart.texts(dialog).contains("登录已失效,请重新登录"));
        // The login is already gone from preferences by the time the dialog shows.
        assertFalse(AppStart.prefs().isLoggedIn());
        // The queue is emptied so the intent read after the left button is the one that button
        // starts.
        AppStart.forgetStartedScreens();
        dialog.findViewById(com.renrun.aphone.app.R.id.btn_Left).performClick();
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(settings, 1).getComponent().getClassName());
    }

    @Test
    public void aGuestAskingToLendIsSentToTheLoginScreen() {
        // a transfer's detail asks the server whether its user may buy it: a guest has no session
        Activity detail = AppStart.route(main, "telvovan://app/transferDetails?goodsId=T3001&goodsType=TRANSFER",
                new ArrayList<String>());
        // No sign-in happened in this test, so the detail screen sends the user to
        // LoginConfirmActivity within one second of looper time.
        assertEquals(LoginConfirmActivity.class.getName(), AppStart.nextScreen(detail, 1).getComponent().getClassName());
        assertFalse(AppStart.prefs().isLoggedIn());
    }

    @Test
    public void aPurchaseAboveTheUsersRiskLevelAsksToAssessAgain() {
        AppStart.signIn(main);
        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=P4003&goodsType=PACKAGE",
                new ArrayList<String>());
        // Waiting for the balance text means the screen's data has arrived before an amount is
        // typed.
        AppStart.waitFor(buy, "可用余额 1,200.50元");
        ((EditText) buy.findViewById(com.renrun.aphone.app.R.id.et_BuyAmount)).setText("1000");
        buy.findViewById(com.renrun.aphone.app.R.id.btn_BuyRightnow).performClick();
        View dialog = AppStart.waitForFragment((FragmentActivity) buy, "CustomDialog").getView();
        // The collected texts serve as the failure message, so a mismatch shows what the dialog
        // really holds.
        assertTrue(AppStart.texts(dialog).toString(), AppStart.texts(dialog).containsAll(Arrays.asList(
                "该项目风险等级高于您的风险承受能力（稳健型），请重新评测", "放弃出借", "重新评测")));
        AppStart.forgetStartedScreens();
        // The dialog's right button leads to the assessment web page checked next.
        dialog.findViewById(com.renrun.aphone.app.R.id.btn_Right).performClick();
        assertEquals("https://static.lender.example/static/common/app/appH5/RiskReport/?container=1",
                webPageOpened(buy));
    }

    @Test
    public void homeNoticeRedPacketInstructionAndLoanAgreementOpenTheirWebPages() {
        // The notice text appears only after the home screen's request has answered, so the tap
        // below has content to open.
        AppStart.waitFor(main, "12月20日凌晨2:00-4:00系统升级");
        AppStart.forgetStartedScreens();
        main.findViewById(R.id.tv_NoticeContent).performClick();
        assertEquals("https://mobile.lender.example/h5/notice/1?container=1", webPageOpened(main));

        AppStart.signIn(main);
        Activity packets = AppStart.route(main, "telvovan://app/mine/redpacket", new ArrayList<String>());
        AppStart.forgetStartedScreens();
        packets.findViewById(R.id.iv_Right).performClick();
        assertEquals("https://app.example/app/red-packet/instructions.html", webPageOpened(packets));

        Activity buy = AppStart.route(main, "telvovan://app/projectBuy?goodsId=B2001&goodsType=BIDDING",
                new ArrayList<String>());
        AppStart.waitFor(buy, "散标 A2026120501");
        AppStart.forgetStartedScreens();
        TextView protocol = buy.findViewById(com.renrun.aphone.app.R.id.tv_BuyProtocol);
        Spanned text = (Spanned) protocol.getText();
        // The agreement link is a clickable span inside one TextView, so performClick on the view
        // would not select it; the span whose covered text is 《借款协议》 is called directly.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("《借款协议》")) {
                span.onClick(protocol);
            }
        }
        // The contract address is built on the StubServer's base URL, so it changes with the port
        // the rule picked.
        assertEquals(server.baseUrl() + "h5/contract?goodsId=B2001", webPageOpened(buy));
    }

    @Test
    public void theServersSwitchesReachTheApp() {
        // the lend screen's evaluations are on at the server (read once its switches came)
        assertTrue(AppStart.waitFor(() -> ComplianceConfigManager.getInstance(main).isEnabled("smart_lend_evaluation_visible")));
        Activity lend = AppStart.route(main, "telvovan://app/smartServiceLend?goodsNo=X20261201&lendTimeUnit=DAY"
                + "&lendGoodsType=XPLAN&lendMoney=1000", new ArrayList<String>());
        assertEquals(View.VISIBLE, lend.findViewById(R.id.frag_lend_evaluation).getVisibility());
    }

    /** The address of the web page a screen opened: the in-app WebActivity, or the hybrid web screen. */
    private static String webPageOpened(Activity from) {
        // Waits up to one second of looper time for the page to start.
        Intent page = AppStart.nextScreen(from, 1);
        // An explicit intent must open WebActivity, with the address in requestURL; one without a
        // component is resolved by the package manager and must land on CordovaWebActivity, with
        // the address in url.
        if (page.getComponent() != null) {
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            return page.getStringExtra("requestURL");
        }
        assertEquals(CordovaWebActivity.class.getName(), from.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        return page.getStringExtra("url");
    }
}

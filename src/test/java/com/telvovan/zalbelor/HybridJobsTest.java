package com.telvovan.zalbelor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.sun.net.httpserver.HttpServer;
import com.telvovan.lib.tracker.db.EventDatabase;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.service.GetuiIntentService;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.CordovaWebActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.RechargeCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.ui.dialog.ShareDialog;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hybrid jobs run from the start: the in-app web page and its JS bridge, the bank-deposit page's
 * callback, the Cordova page's plugins, share, push and the tracker's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridJobsTest {

    private static final String RISK_REPORT = "https://static1.lender.example/static/common/lenderApp/appH5/RiskReport/?container=1";

    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    private final List<String> path = new ArrayList<>();

    @Before
    public void pointTheAppAtTheServer() {
        server.host();
    }

    /** Settings' risk-evaluation row opens its page with ActivityNavigator.openWebPage. */
    private WebActivity riskReportPage() {
        Activity settings = AppStart.route(AppStart.mainScreen(), "telvovan://app/mine/setting", path);
        settings.findViewById(R.id.ll_evaluate).performClick();
        return (WebActivity) AppStart.open(AppStart.nextScreen(settings, 0), path);
    }

    private static Object pageObject(Activity page, int webViewId, String name) {
        return shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface(name);
    }

    @Test
    public void webPageOpenedFromSettingsRunsItsJsBridge() {
        WebActivity page = riskReportPage();
        assertEquals(RISK_REPORT, shadowOf((WebView) page.findViewById(R.id.wv_CommonWebView)).getLastLoadedUrl());
        WebBridge bridge = (WebBridge) pageObject(page, R.id.wv_CommonWebView, "android");
        assertTrue(bridge.WDNativeMethod("{\"methodName\":\"setPageTitle\",\"params\":{\"pageTitle\":\"风险测评\"}}"));
        ShadowLooper.idleMainLooper();
        assertEquals("风险测评", ((TextView) page.findViewById(R.id.tv_TitleName)).getText().toString());
    }

    @Test
    public void pageSharedThroughTheShareDialogReachesTheCopyChannel() {
        WebActivity page = riskReportPage();
        WebBridge bridge = (WebBridge) pageObject(page, R.id.wv_CommonWebView, "android");
        bridge.WDNativeMethod("{\"methodName\":\"setShareContent\",\"params\":{\"shareTitle\":\"测评\","
                + "\"shareContent\":\"测一测\",\"shareUrl\":\"https://static1.lender.example/r\","
                + "\"shareIconUrl\":\"https://static1.lender.example/i.png\"}}");
        ShadowLooper.idleMainLooper();
        View share = page.findViewById(R.id.iv_Right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Activity dialog = AppStart.open(AppStart.nextScreen(page, 0), path);
        dialog.findViewById(R.id.tv_ShareCopy).performClick();
        Activity handler = AppStart.open(AppStart.nextScreen(dialog, 0), path);
        assertEquals("[SettingsActivity, WebActivity, ShareDialog, ShareHandlerActivity]", path.toString());
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://static1.lender.example/r", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, shadowOf(handler).getResultIntent().getIntExtra("extra_share_status", 0));
    }

    @Test
    public void feedbackOnTheMineTabOpensTheCordovaPageWhoseSharePluginOpensTheShareDialog() {
        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.rbtn_UserCenterTab).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_feedback).performClick();
        Intent link = AppStart.nextScreen(main, 0);
        link.setComponent(link.resolveActivity(main.getPackageManager()));
        CordovaWebActivity page = (CordovaWebActivity) AppStart.open(link, path);
        assertEquals("https://mobile.example/app/survey.html", shadowOf((WebView) page.webView).getLastLoadedUrl());
        SystemWebViewEngine.Bridge bridge = (SystemWebViewEngine.Bridge) pageObject(page, page.webView.getId(),
                SystemWebViewEngine.BRIDGE_NAME);
        bridge.exec("SharePlugin", "toShare", "cb1",
                "[\"问卷\",\"说说你的看法\",\"https://mobile.example/app/survey.html\",\"\",\"0\"]");
        ShadowLooper.idleMainLooper();
        Intent next = AppStart.nextScreen(page, 0);
        assertEquals(ShareDialog.class.getName(), next.getComponent().getClassName());
        assertEquals("问卷", next.getStringExtra("input_title"));
    }

    @Test
    public void bankDepositPageCallbackOpensTheResultScreen() {
        Activity main = AppStart.mainScreen();
        ActivityNavigator.openWebBankDeposit(main, "https://m.paysite.example/recharge",
                "rechargeAmount=100".getBytes(StandardCharsets.UTF_8), null, 100.0);
        Activity page = AppStart.open(AppStart.nextScreen(main, 0), path);
        BankDepositJsInterface deposit = (BankDepositJsInterface) pageObject(page, R.id.wv_CommonWebView, "deposit");
        deposit.callback("recharge", "000000", "");
        Activity result = AppStart.open(AppStart.nextScreen(page, 0), path);
        assertEquals(RechargeCallbackResultAct.class, result.getClass());
        assertTrue(AppStart.texts(result).contains("充值成功"));
    }

    @Test
    public void openAccountExceptionClosesTheDepositPageWithTheBankMessage() {
        Activity main = AppStart.mainScreen();
        ActivityNavigator.openWebBankDeposit(main, "https://m.paysite.example/open", new byte[0], null, 0.0);
        Activity page = AppStart.open(AppStart.nextScreen(main, 0), path);
        BankDepositJsInterface deposit = (BankDepositJsInterface) pageObject(page, R.id.wv_CommonWebView, "deposit");
        AppStart.forgetStartedScreens();
        deposit.callback("openAccount", "600000", "银行系统繁忙");
        assertTrue(page.isFinishing());
        assertEquals("银行系统繁忙", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Hands a payload to the app's push service as the push SDK does; returns the notification. */
    private static Notification push(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        service.onReceiveMessageData(app, new GTTransmitMessage("appid", "task1", "msg1",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid1"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void pushPayloadNotificationOpensTheScreenItsActionNames() throws Exception {
        AppStart.mainScreen();
        Notification notification = push("{\"title\":\"系统公告\",\"content\":\"平台升级\",\"action\":\"systemAnnouncement\"}");
        assertEquals("系统公告", shadowOf(notification).getContentTitle());
        AppStart.forgetStartedScreens();
        notification.contentIntent.send();
        Activity screen = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), path);
        assertEquals(MessageCenterActivity.class, screen.getClass());
        assertEquals("消息中心", AppStart.texts(screen).get(0));
    }

    @Test
    public void pushWithAUrlOpensTheWebPageAndABrokenPayloadShowsNothing() throws Exception {
        AppStart.mainScreen();
        assertNull(push("not json"));
        Notification notification = push("{\"title\":\"活动\",\"action\":\"redEnvelope\",\"url\":\"https://activity.example/a\"}");
        AppStart.forgetStartedScreens();
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://activity.example/a", opened.getStringExtra("requestURL"));
    }

    private static void setTrackerAddress(String url) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("TRACKER_BASE_URL", url);
    }

    private static List<String> storedEvents() {
        List<String> events = new ArrayList<>();
        Cursor cursor = EventDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT data FROM Event", null);
        while (cursor.moveToNext()) {
            events.add(cursor.getString(0));
        }
        cursor.close();
        return events;
    }

    @Test
    public void trackerEventsAreStoredAndSentToTheSetAddress() throws Exception {
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        HttpServer collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/receive_data/v1/action/UtmCustomAction", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            received.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        collector.start();
        try {
            setTrackerAddress("http://" + collector.getAddress().getHostString() + ":" + collector.getAddress().getPort());
            AppStart.mainScreen();
            for (int i = 0; i < 200 && (received.isEmpty() || !storedEvents().isEmpty()); i++) {
                Thread.sleep(50);
            }
            assertTrue(received.toString(), received.toString().contains("\"key\": \"pipe.active\""));
            assertTrue(storedEvents().isEmpty());
        } finally {
            collector.stop(0);
        }
    }

    @Test
    public void withoutAnAddressTheTrackerKeepsItsEvents() throws Exception {
        AppStart.mainScreen();
        for (int i = 0; i < 200 && !storedEvents().toString().contains("pipe.active"); i++) {
            Thread.sleep(50);
        }
        assertTrue(storedEvents().toString().contains("\"key\": \"pipe.active\""));
    }
}

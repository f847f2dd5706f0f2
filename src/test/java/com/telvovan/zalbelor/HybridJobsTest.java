/*
 * Drives the app's hybrid features end to end under Robolectric. Each test starts from the main
 * screen through AppStart, walks to a web or Cordova page, and calls the JavaScript interface that
 * page registered on its WebView. It then checks the screens started, views, clipboard, toasts,
 * notifications, or what the test server recorded. One server is shared by the whole class and is
 * re-pointed before every test. The path field collects opened screens so navigation order can be
 * asserted, and helpers build the common entry pages, invoke Cordova plugin actions as page script
 * would, and read back stored tracker events or the server's kept records.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.telvovan.lib.tracker.db.EventDatabase;
import com.telvovan.ui.popup.CommonPopupWindow;
import com.telvovan.ui.popup.PopupItem;
import com.telvovan.uploadmodule.IUploadServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.model.javascript.WebBridge;
import com.telvovan.zalbelor.service.GetuiIntentService;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.CordovaWebActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.RechargeCallbackResultAct;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.ui.dialog.ShareDialog;
import com.telvovan.zalbelor.ui.dialog.ShareImageDialog;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hybrid jobs run from the start: the in-app web page and its JS bridge, the bank-deposit page's
 * callback, the Cordova page's plugins, share, push, the tracker's upload, the lasso and the image
 * upload, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridJobsTest {

    /**
     * Addresses the feedback Cordova page loads and shares; tests compare them with the URL the
     * WebView last loaded and with the share intent's extras.
     */
    private static final String SURVEY = "https://mobile.example/app/survey.html";
    private static final String SURVEY_IMAGE = "https://mobile.example/app/survey.png";
    /**
     * Exact URL the settings evaluation row must load, query parameter included, since the check
     * is a plain string equality.
     */
    private static final String RISK_REPORT = "https://static1.lender.example/static/common/lenderApp/appH5/RiskReport/?container=1";

    /**
     * As a class rule it starts once for every test here; its baseUrl() is what the
     * AppStart.setAddress overrides point at.
     */
    @ClassRule
    public static final AppStart.Server server = new AppStart.Server();
    /**
     * Screens opened through AppStart.route and AppStart.open are appended here in order; JUnit
     * makes a new test object per method, so each test starts with an empty list.
     */
    private final List<String> path = new ArrayList<>();

    @Before
    public void pointTheAppAtTheServer() {
        // Runs before every test, so each test begins with the app pointed at the shared server.
        server.host();
    }

    /** Settings' risk-evaluation row opens its page with ActivityNavigator.openWebPage. */
    private WebActivity riskReportPage() {
        // Reaches settings by deep link from the main screen; route also records the screen in
        // path.
        Activity settings = AppStart.route(AppStart.mainScreen(), "telvovan://app/mine/setting", path);
        settings.findViewById(R.id.ll_evaluate).performClick();
        // Index 0 takes the next intent the settings screen started, which the row click just
        // produced.
        return (WebActivity) AppStart.open(AppStart.nextScreen(settings, 0), path);
    }

    /**
     * Looks up, through the Robolectric shadow, the object the page exposed to script under name,
     * so a test can call it the way page JavaScript would.
     */
    private static Object pageObject(Activity page, int webViewId, String name) {
        return shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface(name);
    }

    @Test
    public void webPageOpenedFromSettingsRunsItsJsBridge() {
        WebActivity page = riskReportPage();
        assertEquals(RISK_REPORT, shadowOf((WebView) page.findViewById(R.id.wv_CommonWebView)).getLastLoadedUrl());
        WebBridge bridge = (WebBridge) pageObject(page, R.id.wv_CommonWebView, "android");
        // true shows the bridge recognised and handled the method name in the JSON.
        assertTrue(bridge.WDNativeMethod("{\"methodName\":\"setPageTitle\",\"params\":{\"pageTitle\":\"风险测评\"}}"));
        // The title is applied on the main thread, so the looper is idled before the TextView is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("风险测评", ((TextView) page.findViewById(R.id.tv_TitleName)).getText().toString());
        // a share the page calls before it has its share content is declined
        assertFalse(bridge.WDNativeMethod("{\"methodName\":\"shareToWeChat\"}"));
        assertFalse(bridge.WDNativeMethod("{\"methodName\":\"shareToQQ\"}"));

        // a web page opened over it leaves this page's title to this page
        ActivityNavigator.openWebPage(page, RISK_REPORT);
        AppStart.open(AppStart.nextScreen(page, 0), path);
        // The first page's bridge is still the one called, so the title that changes is the first
        // page's even with a second WebActivity open on top.
        bridge.WDNativeMethod("{\"methodName\":\"setPageTitle\",\"params\":{\"pageTitle\":\"测评结果\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("测评结果", ((TextView) page.findViewById(R.id.tv_TitleName)).getText().toString());
    }

    @Test
    public void pageSharedThroughTheShareDialogReachesTheCopyChannel() {
        WebActivity page = riskReportPage();
        WebBridge bridge = (WebBridge) pageObject(page, R.id.wv_CommonWebView, "android");
        // Setting share content is what makes the share icon visible; its shareUrl is the value
        // the copy channel later puts on the clipboard.
        bridge.WDNativeMethod("{\"methodName\":\"setShareContent\",\"params\":{\"shareTitle\":\"测评\","
                + "\"shareContent\":\"测一测\",\"shareUrl\":\"https://static1.lender.example/r\","
                + "\"shareIconUrl\":\"https://static1.lender.example/i.png\"}}");
        ShadowLooper.idleMainLooper();
        View share = page.findViewById(R.id.iv_Right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The icon click starts ShareDialog as the next activity; open creates it and adds it to
        // path.
        Activity dialog = AppStart.open(AppStart.nextScreen(page, 0), path);
        dialog.findViewById(R.id.tv_ShareCopy).performClick();
        Activity handler = AppStart.open(AppStart.nextScreen(dialog, 0), path);
        assertEquals("[SettingsActivity, WebActivity, ShareDialog, ShareHandlerActivity]", path.toString());
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://static1.lender.example/r", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Status 1 must come from the handler's result intent; the default of 0 makes a missing
        // extra fail the check.
        assertEquals(1, shadowOf(handler).getResultIntent().getIntExtra("extra_share_status", 0));
    }

    /** The mine tab's feedback entry opens its Cordova page (openNativeApp's implicit intent). */
    private CordovaWebActivity feedbackPage() {
        Activity main = AppStart.mainScreen();
        main.findViewById(R.id.rbtn_UserCenterTab).performClick();
        // Lets the tab switch finish on the main thread before the feedback row is looked up and
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_feedback).performClick();
        // The row starts an implicit intent, so it is resolved to a concrete activity before
        // AppStart can create the screen.
        return (CordovaWebActivity) AppStart.open(resolved(AppStart.nextScreen(main, 0)), path);
    }

    /** An implicit intent with the screen the system finds for it. */
    private static Intent resolved(Intent intent) {
        // resolveActivity asks the package manager for the matching activity; setting it as the
        // component makes the intent explicit, and it is null when nothing matches.
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        return intent;
    }

    /** The page calls a plugin's action as its JS does; gives the answer then run in the page. */
    private static String exec(CordovaWebActivity page, String service, String action, String args) {
        ((SystemWebViewEngine.Bridge) pageObject(page, page.webView.getId(), SystemWebViewEngine.BRIDGE_NAME))
                .exec(service, action, "cb", args);
        // The plugin's answer is posted to the main thread; idling runs it so the WebView has
        // evaluated it before it is read back.
        ShadowLooper.idleMainLooper();
        // With the fixed callback id, a success looks like
        // cordova.callbackFromNative("cb",true,...) and a failure carries false instead.
        return shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void feedbackPageOnTheMineTabSharesItsLinkOpensTheNextPageAndTakesAScreenshot() {
        CordovaWebActivity page = feedbackPage();
        assertEquals(SURVEY, shadowOf((WebView) page.webView).getLastLoadedUrl());
        // The third and fourth arguments, page URL and image URL, must come back as the share
        // intent's target and image extras.
        exec(page, "SharePlugin", "toShare", "[\"问卷\",\"说说你的看法\",\"" + SURVEY + "\",\"" + SURVEY_IMAGE + "\",\"0\"]");
        Intent share = AppStart.nextScreen(page, 0);
        assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
        assertEquals(SURVEY, share.getStringExtra("input_target_url"));
        assertEquals(SURVEY_IMAGE, share.getStringExtra("input_image_url"));
        exec(page, "RoutePlugin", "hsOpenPage", "[\"https://mobile.example/app/thanks.html\"]");
        CordovaWebActivity next = (CordovaWebActivity) AppStart.open(resolved(AppStart.nextScreen(page, 0)), path);
        assertEquals("https://mobile.example/app/thanks.html", shadowOf((WebView) next.webView).getLastLoadedUrl());
        // Storage is marked mounted before the screenshot call, so the plugin runs with external
        // storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String shot = exec(next, "WDWebViewScreenShotPlugin", "screenShot", "[{\"needBase64\":true}]");
        // Success is the callback with true; more than 100 characters shows a real payload came
        // back, since base64 output was requested.
        assertTrue(shot, shot.startsWith("cordova.callbackFromNative(\"cb\",true,") && shot.length() > 100);
        // a local page opens from the app's own files, and may not read other files or send them off
        exec(next, "RoutePlugin", "hsOpenPage", "[\"survey/result.html\"]");
        CordovaWebActivity local = (CordovaWebActivity) AppStart.open(resolved(AppStart.nextScreen(next, 0)), path);
        assertEquals("file://" + new File(next.getFilesDir(), "www/survey/result.html"), shadowOf((WebView) local.webView).getLastLoadedUrl());
        assertFalse(local.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(local.webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void badBarColourOfTheCordovaPageIsAnsweredAndALinkItInterceptsOpensItsPageWithTheLinksQuery() throws Exception {
        CordovaWebActivity page = feedbackPage();
        // as on a device, the call arrives on the bridge's own thread and the bar is set on the UI thread
        SystemWebViewEngine.Bridge bridge = (SystemWebViewEngine.Bridge) pageObject(page, page.webView.getId(),
                SystemWebViewEngine.BRIDGE_NAME);
        Thread call = new Thread(() -> bridge.exec("TitleBarPlugin", "setTitleBarBg", "cb", "[\"dark\",\"FF3300\",\"#FFAA00\",\"\"]"));
        call.start();
        // join only waits for exec to return; the answer is still queued on the main looper until
        // the next idle runs it.
        call.join();
        ShadowLooper.idleMainLooper();
        String answer = shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
        // false as the second callback argument means the plugin rejected the colour arguments
        // rather than ignoring them.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb\",false,"));
        // Registers a link path the page takes over; the address given under title is the page the
        // checks below expect to be opened.
        exec(page, "RoutePlugin", "interceptUrl", "[{\"url\":\"/app/survey-item.html\","
                + "\"title\":\"https://mobile.example/app/item.html\",\"hideNavBar\":true}]");
        WebView view = (WebView) page.webView;
        // true means the WebViewClient handled the link itself instead of loading it in this
        // WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://mobile.example/app/survey-item.html?id=7&from=list"));
        // The started page takes its path from the registered target, while the intercepted link's
        // query, id=7 and from=list, is carried over onto it.
        Uri routed = Uri.parse(AppStart.nextScreen(page, 0).getStringExtra("url"));
        assertEquals("/app/item.html", routed.getPath());
        assertEquals("7", routed.getQueryParameter("id"));
        assertEquals("list", routed.getQueryParameter("from"));
    }

    @Test
    public void imageSharedFromTheCordovaPageOpensTheImageShareDialogWithoutSmsAndCopiesTheImageAddress() {
        CordovaWebActivity page = feedbackPage();
        exec(page, "SharePlugin", "toShareImg", "[\"" + SURVEY_IMAGE + "\"]");
        Activity dialog = AppStart.open(AppStart.nextScreen(page, 0), path);
        assertEquals(ShareImageDialog.class, dialog.getClass());
        // The dialog's texts in display order, so an extra entry such as SMS would make the list
        // differ.
        assertEquals("[分享到, 微信, 朋友圈, 微博, QQ, QQ空间, 复制链接, 举报, 取消]", AppStart.texts(dialog).toString());
        dialog.findViewById(R.id.tv_ShareCopy).performClick();
        Activity handler = AppStart.open(AppStart.nextScreen(dialog, 0), path);
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // For an image share, copy puts the image address itself on the clipboard.
        assertEquals(SURVEY_IMAGE, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, shadowOf(handler).getResultIntent().getIntExtra("extra_share_status", 0));
    }

    @Test
    public void circleSelectOnTheCordovaPageShowsTheElementsClicksAndSavesItsName() {
        // The lasso screen talks to LASSO_BASE_URL, so it is pointed at the test server before the
        // page opens.
        AppStart.setAddress("LASSO_BASE_URL", server.baseUrl());
        CordovaWebActivity page = feedbackPage();
        String element = "[{\"utm\":\"guanfang.sampleapp..survey\",\"path\":\"div#survey>button.submit\","
                + "\"content\":\"提交\",\"image\":\"\"}]";
        // String.valueOf keeps the check working when no script was evaluated and the answer is
        // null.
        String answer = exec(page, "CircleTrackerPlugin", "select", element);
        assertFalse(answer, String.valueOf(answer).startsWith("cordova.callbackFromNative(\"cb\",false,"));
        Activity lasso = AppStart.next(page);
        // Waits until the lasso screen shows the figures the server returns for this element.
        AppStart.waitFor(lasso, "2026-12-01  2\n2026-12-02  1");
        ((EditText) lasso.findViewById(R.id.et_lasso_button_name)).setText("问卷提交");
        lasso.findViewById(R.id.btn_lasso_save).performClick();
        // Saving finishes the lasso screen; waitFor polls because the save completes
        // asynchronously.
        assertTrue(AppStart.waitFor(lasso::isFinishing));
        exec(page, "CircleTrackerPlugin", "select", element);
        // Selecting the same element again must show the name just saved.
        AppStart.waitFor(AppStart.next(page), "问卷提交");
    }

    @Test
    public void aPopoverShownAgainAfterItClosedDimsThePageAgain() {
        CordovaWebActivity page = feedbackPage();
        View anchor = page.findViewById(android.R.id.content);
        CommonPopupWindow popover = new CommonPopupWindow.PopupWindowBuilder(page)
                .setItems(Arrays.asList(new PopupItem("复制链接", 0, ""))).showAt(anchor);
        // Dismissing then showing again checks that a second show dims the window once more, to
        // alpha 0.7, and that the last dismiss restores 1; a delta of 0 demands exact values.
        popover.dismiss();
        popover.showAnchoredCenter(anchor);
        assertTrue(popover.isShowing());
        assertEquals(0.7f, page.getWindow().getAttributes().alpha, 0f);
        popover.dismiss();
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void bankDepositPageCallbackOpensTheResultScreen() {
        Activity main = AppStart.mainScreen();
        // Opens the deposit page with a posted body and an amount of 100; the page is expected to
        // register its deposit interface.
        ActivityNavigator.openWebBankDeposit(main, "https://m.paysite.example/recharge",
                "rechargeAmount=100".getBytes(StandardCharsets.UTF_8), null, 100.0);
        Activity page = AppStart.open(AppStart.nextScreen(main, 0), path);
        BankDepositJsInterface deposit = (BankDepositJsInterface) pageObject(page, R.id.wv_CommonWebView, "deposit");
        // Operation recharge with code 000000 must lead to the result screen.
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
        // Clears the record of started screens, so the null check at the end sees only what the
        // callback starts.
        AppStart.forgetStartedScreens();
        // An openAccount callback with code 600000 must finish the page and toast the bank's
        // message without starting any screen.
        deposit.callback("openAccount", "600000", "银行系统繁忙");
        assertTrue(page.isFinishing());
        assertEquals("银行系统繁忙", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Hands a payload to the app's push service as the push SDK does; returns the notification. */
    private static Notification push(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds and creates the service as the system would before the push SDK hands it data.
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // Only the payload bytes matter to what is shown; the other ids are fixed values.
        service.onReceiveMessageData(app, new GTTransmitMessage("appid", "task1", "msg1",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid1"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Returns the most recent notification, or null when the service posted none, as for a
        // payload that is not JSON.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void pushPayloadNotificationOpensTheScreenItsActionNames() throws Exception {
        // The main screen is started first so the app is running when the push arrives.
        AppStart.mainScreen();
        Notification notification = push("{\"title\":\"系统公告\",\"content\":\"平台升级\",\"action\":\"systemAnnouncement\"}");
        assertEquals("系统公告", shadowOf(notification).getContentTitle());
        // Clears started screens so the next started activity is the one the notification opens.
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
        // a later push does not change where the earlier notification leads
        push("{\"title\":\"活动二\",\"url\":\"https://activity.example/b\"}");
        AppStart.forgetStartedScreens();
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // requestURL is still the first push's address, so the second push did not alter the first
        // notification's intent.
        assertEquals("https://activity.example/a", opened.getStringExtra("requestURL"));
    }

    /** What the stand-in keeps under a key of the tools' servers (its own look-up, stub/tools/&lt;key&gt;). */
    private static String kept(String key) {
        // Fetches the server's own record under key with a plain GET; IOException is rethrown
        // unchecked so the method can be used inside waitFor lambdas.
        try (InputStream in = new URL(server.baseUrl() + "stub/tools/" + key).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> storedEvents() {
        List<String> events = new ArrayList<>();
        // Reads the tracker's Event table directly; each row's data column is one stored event.
        Cursor cursor = EventDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT data FROM Event", null);
        while (cursor.moveToNext()) {
            events.add(cursor.getString(0));
        }
        // Closed by hand once every row is read, since the cursor is not opened in a
        // try-with-resources.
        cursor.close();
        return events;
    }

    @Test
    public void trackerEventsReachTheServerAndLeaveTheDatabase() {
        // With TRACKER_BASE_URL set, pipe.active must both leave the database and appear in what
        // the server kept; waitFor polls since the upload runs in the background.
        AppStart.setAddress("TRACKER_BASE_URL", server.baseUrl());
        AppStart.mainScreen();
        // The kept text is passed as the failure message so a failed wait shows what the server
        // received.
        assertTrue(kept("trackerEvents"), AppStart.waitFor(() -> storedEvents().isEmpty()
                && kept("trackerEvents").contains("\"key\":\"pipe.active\"")));
    }

    @Test
    public void withoutAnAddressTheTrackerKeepsItsEvents() throws Exception {
        AppStart.mainScreen();
        // Polls up to 200 times with a 50 ms sleep, about ten seconds, until the event is stored,
        // since no tracker address is set.
        for (int i = 0; i < 200 && !storedEvents().toString().contains("pipe.active"); i++) {
            Thread.sleep(50);
        }
        // The stored JSON has a space after the colon, unlike the compact form the server keeps,
        // so the two tracker tests match different text.
        assertTrue(storedEvents().toString().contains("\"key\": \"pipe.active\""));
    }

    @Test
    public void uploadedImagesAreAnsweredWithTheAddressesTheyAreKeptUnder() throws Exception {
        AppStart.mainScreen();
        Map<String, RequestBody> files = new LinkedHashMap<>();
        // Each key carries a filename after the part name; LinkedHashMap keeps front before back
        // so the returned addresses can be matched by index.
        files.put("files\"; filename=\"front.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        files.put("files\"; filename=\"back.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{4, 5}));
        // toBlocking().first() blocks until the single response arrives.
        Response<Object> answer = RetrofitUtils.create(IUploadServerApi.class).uploadImgs(files).toBlocking().first();
        // d holds the returned addresses, expected as one per file in send order.
        List<?> urls = (List<?>) ((Map<?, ?>) answer.body()).get("d");
        assertEquals(2, urls.size());
        String images = kept("images");
        // Sizes 3 and 2 are the byte counts of the two bodies, and each kept record must carry the
        // address returned at the same index.
        assertTrue(images, images.contains("\"name\":\"front.jpg\",\"contentType\":\"image/jpeg\",\"size\":3,\"url\":\"" + urls.get(0))
                && images.contains("\"name\":\"back.jpg\",\"contentType\":\"image/jpeg\",\"size\":2,\"url\":\"" + urls.get(1)));
    }
}

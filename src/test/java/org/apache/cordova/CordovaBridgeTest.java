/*
 * Tests the Cordova bridge of a hybrid screen. Each test opens WDProtocolWebActivity with a page
 * url after WDLoginSDK.init. It then takes the shadow of the screen's WebView and the JavaScript
 * interface registered under BRIDGE_NAME, and calls that interface as the page would. exec and
 * execOnBridgeThread run the main looper and return the last script the WebView evaluated. That
 * script is the plugin's answer, cordova.callbackFromNative(id, success, …). texts reads the
 * visible strings of a dialog's view tree.
 */
package org.apache.cordova;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.telvovan.login.InitParams;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.ui.protocol.WDProtocolWebActivity;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.util.ActivityStack;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hybrid page's calls reach the plugins of res/xml/config.xml and their answers come back to the
 * page; ToastPlugin shows the page's prompt and loading texts (the UI library's DialogHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaBridgeTest {

    private WDProtocolWebActivity screen;
    private ShadowWebView page;
    private SystemWebViewEngine.Bridge bridge;

    @Before
    public void openHybridScreen() {
        // The SDK is initialised with a product and app code before the screen is built.
        WDLoginSDK.init(RuntimeEnvironment.getApplication(),
                new InitParams.Builder().setProductCode("tender").setAppCode("test").build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WDProtocolWebActivity.class)
                .putExtra("url", "https://mobile.example/register");
        screen = Robolectric.buildActivity(WDProtocolWebActivity.class, intent).setup().get();
        page = shadowOf((WebView) screen.webView);
        // The bridge is the object the screen added to its WebView under BRIDGE_NAME, so calls on
        // it take the page's path.
        bridge = (SystemWebViewEngine.Bridge) page.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME);
    }

    private String exec(String service, String action, String callbackId, String args) {
        bridge.exec(service, action, callbackId, args);
        // Plugin answers are posted to the main thread; idling runs them before the answer is
        // read.
        ShadowLooper.idleMainLooper();
        // Only the latest script is kept, so every call uses its own callback id, cb1 to cb13, to
        // tie the answer to the call.
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallReachesThePluginAndItsAnswerComesBack() {
        String answer = exec("ToastPlugin", "toast", "cb1", "[\"已复制\"]");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // true as the second argument marks success.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb1\",true,"));
    }

    @Test
    public void pageIdSetByThePageFindsTheScreenInTheStack() {
        exec("RoutePlugin", "setPageId", "cb2", "[\"p1\"]");
        // Finishing page p1 through the stack closes this screen, which shows that setPageId tied
        // the id to it.
        ActivityStack.getInstance().finishPage("p1");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callWithoutItsArgumentsIsAnsweredWithAnError() {
        // hsOpenPage with an empty argument array is answered with false, an error.
        String answer = exec("RoutePlugin", "hsOpenPage", "cb3", "[]");
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb3\",false,"));
    }

    @Test
    public void promptAndLoadingShowThePagesText() {
        exec("ToastPlugin", "toastSuccess", "cb4", "[\"已保存\"]");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(Arrays.asList("已保存"), texts(prompt.getWindow().getDecorView()));
        exec("ToastPlugin", "toastLoading", "cb5", "[\"加载中\",0,false]");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("加载中"), texts(loading.getWindow().getDecorView()));
        String answer = exec("ToastPlugin", "dismissLoading", "cb6", "[]");
        // dismissLoading closed the loading dialog and still answered with success.
        assertFalse(loading.isShowing());
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb6\",true,"));
        // A cancelable loading that the user closes leaves the next one to show.
        exec("ToastPlugin", "toastLoading", "cb7", "[\"加载中\",0,true]");
        // Cancels the cancelable loading as a user would; idling lets its cancel handling run
        // before the next loading is asked for.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        exec("ToastPlugin", "toastLoading", "cb8", "[\"提交中\",0,true]");
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(Arrays.asList("提交中"), texts(loading.getWindow().getDecorView()));
        exec("ToastPlugin", "dismissLoading", "cb9", "[]");
    }

    /** The page's call as it arrives on a device: on the bridge's own thread, not the UI thread. */
    private String execOnBridgeThread(String service, String action, String callbackId, String args)
            throws InterruptedException {
        // join waits for the call to return; whatever the plugin posted to the main thread runs in
        // the idle that follows.
        Thread call = new Thread(() -> bridge.exec(service, action, callbackId, args));
        call.start();
        call.join();
        ShadowLooper.idleMainLooper();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void barColoursPopoverUrlAndRightButtonOfThePageAreCarriedOutOrAnswered() throws InterruptedException {
        // two colours without a direction paint the bar from left to right
        execOnBridgeThread("NavBarPlugin", "setBackgroundColor", "cb10", "[\"#FF3300\",\"#FFAA00\"]");
        // Without a direction, the two colours make a GradientDrawable running LEFT_RIGHT.
        assertTrue(screen.toolbar.getBackground() instanceof GradientDrawable);
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT,
                ((GradientDrawable) screen.toolbar.getBackground()).getOrientation());
        // a popover this screen has no anchor for is answered with an error
        String answer = execOnBridgeThread("PickerPlugin", "popover", "cb11", "[[{\"text\":\"刷新\",\"disabled\":false}],{}]");
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb11\",false,"));
        // a url alone is loaded in the page
        answer = execOnBridgeThread("RoutePlugin", "openUrl", "cb12", "[\"https://mobile.example/register/step2\"]");
        // openUrl with only a url loads it in the same WebView.
        assertEquals("https://mobile.example/register/step2", page.getLastLoadedUrl());
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb12\",true,"));
        // a right button whose icon can't be decoded (an SVG in Base64) is answered with an error;
        // as on a device, bytes that are no bitmap decode to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        answer = execOnBridgeThread("NavBarPlugin", "addRightButton", "cb13", "[\"\",\"PHN2Zy8+\",\"\"]");
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb13\",false,"));
    }

    /**
     * Collects text depth-first: a TextView's own text, then those of a group's children in order.
     * Views of other kinds add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

package org.apache.cordova;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hybrid page's calls reach the plugins of res/xml/config.xml and their answers come back to the page. */
@RunWith(RobolectricTestRunner.class)
public class CordovaBridgeTest {

    private WDProtocolWebActivity screen;
    private ShadowWebView page;
    private SystemWebViewEngine.Bridge bridge;

    @Before
    public void openHybridScreen() {
        WDLoginSDK.init(RuntimeEnvironment.getApplication(),
                new InitParams.Builder().setProductCode("tender").setAppCode("test").build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WDProtocolWebActivity.class)
                .putExtra("url", "https://mobile.example/register");
        screen = Robolectric.buildActivity(WDProtocolWebActivity.class, intent).setup().get();
        page = shadowOf((WebView) screen.webView);
        bridge = (SystemWebViewEngine.Bridge) page.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME);
    }

    private String exec(String service, String action, String callbackId, String args) {
        bridge.exec(service, action, callbackId, args);
        ShadowLooper.idleMainLooper();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallReachesThePluginAndItsAnswerComesBack() {
        String answer = exec("ToastPlugin", "toast", "cb1", "[\"已复制\"]");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb1\",true,"));
    }

    @Test
    public void pageIdSetByThePageFindsTheScreenInTheStack() {
        exec("RoutePlugin", "setPageId", "cb2", "[\"p1\"]");
        ActivityStack.getInstance().finishPage("p1");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callWithoutItsArgumentsIsAnsweredWithAnError() {
        String answer = exec("RoutePlugin", "hsOpenPage", "cb3", "[]");
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb3\",false,"));
    }
}

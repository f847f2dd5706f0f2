/*
 * Shows a protocol page in a Cordova web screen, styled from CommonInfo.UICONFIG. init builds a
 * SystemBarHelper with a translucent status bar, and the delayed status bar styling in initView
 * uses that helper. initView also stores the app package name, which both the user agent suffix
 * and the intent filter host name read.
 */
package com.telvovan.login.ui.protocol;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.autosystembar.SystemBarHelper;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.UIConfig;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.PluginCallback;

public class WDProtocolWebActivity extends BaseCordovaWebActivity {
    public static final String PARAM_URL = "url";

    private String packetName;

    private SystemBarHelper systemBarHelper;

    @Override
    protected void init() {
        super.init();
        this.systemBarHelper = new SystemBarHelper.SystemBarBuilder().setStatusBarAlpha(true).build(this);
    }

    @Override
    protected void initCustomPlugin() {
        super.initCustomPlugin();
    }

    @Override
    protected void initView() {
        // packetName is null until this line runs, so setUserAgent and getIntentFilterDataHostName
        // return or append null if called before initView.
        packetName = getPackageName();

        // Applies status bar colour and font 100 ms later. Font style 2 is passed for a DARK
        // status bar font and 1 for any other value.
        new Handler(getMainLooper()).postDelayed(() -> {
            systemBarHelper.setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            systemBarHelper.setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig
                    .STATUS_BAR_FONT.DARK ? 2 : 1);
        }, 100);
        toolbar.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        setTopLeftButton(CommonInfo.UICONFIG.getBackIconRes());
        setCdvTitleColor(CommonInfo.UICONFIG.getTitleTextColor());
    }

    @Override
    protected void loadWebUrl(String loadUrl) {
        webView.loadUrl(loadUrl);
        // Each load also goes to VdsAgent with the same URL, after the WebView has started it.
        VdsAgent.loadUrl((View) webView, loadUrl);
    }

    @Override
    public void setUserAgent(WebSettings settings) {
        // Keeps the stock user agent and appends a tag carrying the package name plus a fixed
        // Cordova marker.
        settings.setUserAgentString(settings.getUserAgentString() + " AcmeApp(CreditLoan/" + packetName + ") Cordova" +
                "/1.0.0");
    }

    @Override
    public String getIntentFilterDataHostName() {
        return packetName;
    }

    @Override
    public void switchTab(Activity activity, int pageIndex, String url, PluginCallback callback) {

    }

    @Override
    public void backTo(Activity activity, String title, PluginCallback callback) {

    }
}

// Stand-in for Cordova's org.apache.cordova.engine.SystemWebViewEngine (the app's Cordova 6.x fork; unserved).
package org.apache.cordova.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginManager;

/**
 * Runs a Cordova page in a SystemWebView. The page calls plugins through the JavaScript object
 * _cordovaNative: exec(service, action, callbackId, argumentsJson).
 */
public class SystemWebViewEngine implements CordovaWebViewEngine {

    public static final String BRIDGE_NAME = "_cordovaNative";

    protected final SystemWebView webView;
    protected CordovaWebView parentWebView;
    protected PluginManager pluginManager;
    private boolean clearHistoryOnNextPage;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    @Override
    public void init(CordovaWebView parentWebView, PluginManager pluginManager) {
        this.parentWebView = parentWebView;
        this.pluginManager = pluginManager;
        // Only JavaScript is enabled. Cordova's engine also turns on DOM storage and databases,
        // among other settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(pluginManager), BRIDGE_NAME);
        webView.setWebViewClient(new SystemWebViewClient(this));
        webView.setWebChromeClient(new SystemWebChromeClient(this));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(final String script) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void clearHistoryOnNextPage() {
        clearHistoryOnNextPage = true;
    }

    /** Called by SystemWebViewClient when a page has loaded. */
    void onPageFinished(String url) {
        if (clearHistoryOnNextPage) {
            clearHistoryOnNextPage = false;
            webView.clearHistory();
        }
        if (pluginManager != null) {
            pluginManager.postMessage("onPageFinished", url);
        }
    }

    @Override
    public void destroy() {
        webView.removeJavascriptInterface(BRIDGE_NAME);
        webView.destroy();
    }

    /** The object the page sees as _cordovaNative. */
    public static class Bridge {

        private final PluginManager pluginManager;

        Bridge(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }

        /** Runs action of the plugin serving service; the result comes back under callbackId. */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String arguments) {
            // No bridge secret is checked and nothing is returned. Cordova's exec rejects calls
            // without the page's secret and returns queued messages.
            pluginManager.exec(service, action, callbackId, arguments);
        }
    }
}

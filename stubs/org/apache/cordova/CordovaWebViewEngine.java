// Stand-in for Cordova's org.apache.cordova.CordovaWebViewEngine (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.view.View;

/** The view that shows the page, seen from CordovaWebViewImpl. */
public interface CordovaWebViewEngine {

    /** Connects the page's calls to the plugin manager. */
    void init(CordovaWebView parentWebView, PluginManager pluginManager);

    View getView();

    void loadUrl(String url);

    /** Runs a script in the page, on the UI thread. */
    void evaluateJavascript(String script);

    /** Drops the history before the page loaded next. */
    void clearHistoryOnNextPage();

    void destroy();
}

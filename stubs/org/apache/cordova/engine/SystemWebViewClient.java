// Stand-in for Cordova's org.apache.cordova.engine.SystemWebViewClient (the app's Cordova 6.x fork; unserved).
package org.apache.cordova.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.PluginManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets plugins take over navigations (onOverrideUrlLoading) and tells them, and the host screen,
 * of loaded pages ("onPageFinished", the URL) and load errors ("onReceivedError", a JSON object
 * with errorCode, description and url).
 */
public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PluginManager pluginManager = parentEngine.getPluginManager();
        // URLs no plugin claims load in this web view. Cordova instead blocks them, or opens them
        // outside the app, unless its navigation allow list lets them through.
        return pluginManager != null && pluginManager.onOverrideUrlLoading(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        PluginManager pluginManager = parentEngine.getPluginManager();
        if (pluginManager == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
            pluginManager.postMessage("onReceivedError", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for Cordova's org.apache.cordova.CordovaWebViewImpl (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** CordovaWebView over one engine. */
public class CordovaWebViewImpl implements CordovaWebView {

    private final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (pluginManager != null) {
            throw new IllegalStateException("Already initialized");
        }
        this.cordova = cordova;
        pluginManager = new PluginManager(this, cordova, preferences, pluginEntries);
        engine.init(this, pluginManager);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        // This stub ignores recreatePlugins and only loads the URL; Cordova's CordovaWebViewImpl
        // re-initializes the plugin manager when the flag is true, which resets the plugins.
        engine.loadUrl(url);
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        if (openExternal) {
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        if (clearHistory) {
            engine.clearHistoryOnNextPage();
        }
        engine.loadUrl(url);
    }

    /**
     * Calls the page's cordova.callbackFromNative(callbackId, isSuccess, status, [message],
     * keepCallback). A NO_RESULT carries nothing for the page and is not sent.
     */
    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        PluginResult.Status status = result.getStatus();
        if (status == PluginResult.Status.NO_RESULT) {
            return;
        }
        boolean success = status == PluginResult.Status.OK;
        engine.evaluateJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success
                + "," + status.ordinal() + ",[" + result.getEncodedMessage() + "]," + result.getKeepCallback() + ");");
    }

    /** Nothing to do: pausing and resuming the page is done by handlePause/handleResume. */
    @Override
    public void handleStart() {
    }

    @Override
    public void handleResume(boolean keepRunning) {
        if (engine.getView() instanceof android.webkit.WebView) {
            ((android.webkit.WebView) engine.getView()).onResume();
        }
    }

    /** Pauses the page unless it should keep running (e.g. a plugin waits for a result). */
    @Override
    public void handlePause(boolean keepRunning) {
        if (!keepRunning && engine.getView() instanceof android.webkit.WebView) {
            ((android.webkit.WebView) engine.getView()).onPause();
        }
    }

    /** Nothing to do: see handleStart. */
    @Override
    public void handleStop() {
    }

    @Override
    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
        engine.destroy();
    }
}

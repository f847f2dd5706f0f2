// Stand-in for Cordova's org.apache.cordova.CordovaWebView (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.view.View;

import java.util.List;
import java.util.Map;

/** A web view with plugins: the page calls them, their results go back to the page. */
public interface CordovaWebView {

    /** Makes the plugin manager from the entries and sets the engine up; call once. */
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    CordovaWebViewEngine getEngine();

    PluginManager getPluginManager();

    void loadUrl(String url);

    /** Loads url; the plugins made so far are kept either way. */
    void loadUrlIntoView(String url, boolean recreatePlugins);

    /** Loads url here, or in another app when openExternal; clearHistory drops the pages before it. */
    void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params);

    /** Hands a plugin's result to the page's callback. */
    void sendPluginResult(PluginResult result, String callbackId);

    void handleStart();

    void handleResume(boolean keepRunning);

    void handlePause(boolean keepRunning);

    void handleStop();

    void handleDestroy();
}

// Stand-in for Cordova's org.apache.cordova.CallbackContext (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answers one call from the page: the result goes back to the page under the call's callback id. */
public class CallbackContext {

    private static final String TAG = "CordovaPlugin";

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void sendPluginResult(PluginResult result) {
        synchronized (this) {
            if (finished) {
                LOG.e(TAG, "Callback " + callbackId + " already answered, dropped: " + result.getEncodedMessage());
                return;
            }
            finished = !result.getKeepCallback();
        }
        webView.sendPluginResult(result, callbackId);
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(JSONArray message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(boolean message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    public void error(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    /** Reports an error of one plugin action, logging which plugin and action failed. */
    public void error(CordovaPlugin plugin, String action, String message) {
        LOG.e(plugin.getClass().getSimpleName(), action + ": " + message);
        error(message);
    }
}

// Stand-in for Cordova's org.apache.cordova.CordovaPlugin (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONException;

/** A native service the page calls by name; PluginManager makes one instance per service. */
public class CordovaPlugin {

    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;
    /** The hosting activity (the fork's field). */
    protected Activity mActivity;
    /** The same activity, as a Context. */
    protected Context mContext;
    private String serviceName;

    /** Called once by PluginManager right after the plugin is made. */
    public final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView,
                                        CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        this.mActivity = cordova.getActivity();
        this.mContext = mActivity;
        initialize(cordova, webView);
        pluginInitialize();
    }

    public String getServiceName() {
        return serviceName;
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    protected void pluginInitialize() {
    }

    /**
     * Runs one action of the page's call. Returns false for an action this plugin does not know;
     * the page then gets an "invalid action" error.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** True when args holds at least count values; otherwise reports an error to the page. */
    protected boolean checkParamVaild(JSONArray args, int count, CallbackContext callbackContext) {
        if (args == null || args.length() < count) {
            callbackContext.error("Exception: please input at least " + count + " args");
            return false;
        }
        return true;
    }

    /** Lets a plugin take over a navigation of the web view; true = handled. */
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    /** A message posted through PluginManager; a non-null answer stops the delivery. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
            throws JSONException {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** The web view is going away. */
    public void onDestroy() {
    }
}

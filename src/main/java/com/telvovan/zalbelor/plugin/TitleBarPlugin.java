/*
 * Cordova plugin that forwards title-bar requests from the web page to an ITitleBarStrategy
 * supplied through setStrategy. The strategy must be set before execute handles any of the three
 * title actions. Calls that change the bar are posted to the UI thread, while the height request
 * passes the callback straight to the strategy so the strategy can answer it.
 */
package com.telvovan.zalbelor.plugin;

import com.tencent.mars.xlog.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class TitleBarPlugin extends CordovaPlugin {
    private ITitleBarStrategy strategy;

    public void setStrategy(ITitleBarStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("titleBarPlugin", "execute:" + action + ";" + args.toString());
        boolean result = true;
        switch (action) {
            case "setTitleBarBg":
                final String iconStyle = args.getString(0);
                final String startColor = args.getString(1);
                final String endColor = args.getString(2);
                final String alpha = args.getString(3);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The single icon style is used for both the left and the right icon,
                            // and an IllegalArgumentException thrown by the strategy is sent back
                            // through the callback as an error.
                            strategy.setupTitleBar(iconStyle, iconStyle, startColor, endColor, alpha);
                        } catch (IllegalArgumentException e) {
                            callbackContext.error("Exception: " + e.getMessage());
                        }
                    }
                });
                break;
            case "requestTitleBarHeight":
                // Runs on the thread that called execute, not on the UI thread.
                strategy.setupTitleBarHeight(callbackContext);
                break;
            case "setPageTitle":
                final String pageTitle = args.getString(0);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        strategy.setupTitle(pageTitle);
                    }
                });
                break;
            default:
                result = super.execute(action, args, callbackContext);
                break;
        }
        return result;
    }
}

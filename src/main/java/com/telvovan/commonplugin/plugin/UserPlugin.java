/*
 * A Cordova plugin that answers two page actions. getUserInfo reads the login state from the
 * shared PluginStore. getHeaders returns the header map that native code set through setHeaderMap.
 * Any other action goes to CordovaPlugin's default handling.
 */
package com.telvovan.commonplugin.plugin;

import com.telvovan.commonplugin.PluginKeys;
import com.telvovan.commonplugin.store.PluginStore;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the page who is logged in and gives it the request headers (token) of the app:
 * "getUserInfo" answers {isLogin, userId} from PluginStore, "getHeaders" the headers the screen set.
 */
public class UserPlugin extends CordovaPlugin {

    /**
     * Final, and refilled in place by setHeaderMap, so getHeaders always reflects the most recent
     * set call.
     */
    private final Map<String, String> headerMap = new HashMap<>();

    public void setHeaderMap(HashMap<String, String> headers) {
        // Cleared first so headers from an earlier call do not survive. A null argument leaves the
        // map empty, and getHeaders then returns {}.
        headerMap.clear();
        if (headers != null) {
            headerMap.putAll(headers);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "getUserInfo":
                PluginStore store = PluginStore.getInstance();
                if (store == null) {
                    // PluginStore is null until its init has run. Returning true still marks the
                    // action as handled, so the page receives this error instead of an
                    // unknown-action failure.
                    callbackContext.error("user info not ready");
                    return true;
                }
                JSONObject info = new JSONObject();
                // Missing values fall back to false and "", so a user who never logged in reads as
                // {isLogin: false, userId: ""}.
                info.put("isLogin", store.getBoolean(PluginKeys.IS_LOGIN, false));
                info.put("userId", store.getString(PluginKeys.USER_ID, ""));
                callbackContext.success(info);
                return true;
            case "getHeaders":
                callbackContext.success(new JSONObject(headerMap));
                return true;
            default:
                // Unknown actions go to the base class, which returns false, so Cordova reports to
                // the page that the action was not found.
                return super.execute(action, args, callbackContext);
        }
    }
}

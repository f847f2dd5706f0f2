// Stand-in for the China Mobile one-key login SDK's com.cmic.sso.sdk.auth.AuthnHelper (vendor jar, unserved): the carrier cannot be reached, every request fails.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login through China Mobile. The requests go to the carrier over its mobile network,
 * which this host has not: they answer code -1 with {@code {"resultCode": -1, "desc": "not available"}}
 * (never 103000, success), and no authorisation page opens.
 */
public class AuthnHelper {

    private static final int NOT_AVAILABLE = -1;
    private static AuthnHelper instance;

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** Pre-login: would check that one-key login can be done within the timeout. */
    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener) {
        listener.onGetTokenComplete(NOT_AVAILABLE, notAvailable());
    }

    /** Login: would show the authorisation page and answer a token. */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(NOT_AVAILABLE, notAvailable());
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public AuthnHelper addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        return this;
    }

    private static JSONObject notAvailable() {
        try {
            return new JSONObject().put("resultCode", NOT_AVAILABLE).put("desc", "not available");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

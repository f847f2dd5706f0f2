// Stand-in for the China Telecom one-key login SDK's cn.com.chinatelecom.account.api.CtAuth (vendor jar, unserved): the carrier cannot be reached, every request fails.
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login through China Telecom. Both steps go to the carrier over its mobile network,
 * which this host has not: they answer {@code {"result": -1, "msg": "not available"}}.
 */
public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
    }

    /** Pre-login: would fetch the masked number and an access code. */
    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        // Calls the listener at once, on the caller's thread, with the fixed failure JSON and no
        // network request, whereas the carrier SDK asks the carrier's server.
        listener.onResult(notAvailable());
    }

    /** Login: would exchange the access code for an access token. */
    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        listener.onResult(notAvailable());
    }

    private static String notAvailable() {
        try {
            return new JSONObject().put("result", -1).put("msg", "not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

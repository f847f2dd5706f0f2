// Stand-in for Cordova's CordovaPlugin under the fork's renamed name org.apache.cordova.l (unserved).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Base of the fork's plugins: they take the callback as b_2. */
public class l extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return execute(action, args, (b_2) callbackContext);
    }

    public boolean execute(String action, JSONArray args, b_2 callbackContext) throws JSONException {
        return false;
    }

    /** True when args holds at least count values; otherwise reports an error to the page. */
    protected boolean checkParamVaild(JSONArray args, int count, b_2 callbackContext) {
        if (args == null || args.length() < count) {
            callbackContext.error("Exception: please input at least " + count + " args");
            return false;
        }
        return true;
    }
}

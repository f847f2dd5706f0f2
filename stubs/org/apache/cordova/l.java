// Stand-in for Cordova's CordovaPlugin under the fork's renamed name org.apache.cordova.l (unserved).
package org.apache.cordova;

import org.json.JSONArray;

/** Base of the fork's plugins. */
public class l extends CordovaPlugin {

    /** True when args holds at least count values; otherwise reports an error to the page. */
    protected boolean checkParamVaild(JSONArray args, int count, CallbackContext callbackContext) {
        if (args == null || args.length() < count) {
            callbackContext.error("Exception: please input at least " + count + " args");
            return false;
        }
        return true;
    }
}

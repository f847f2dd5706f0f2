/*
 * Lets subclasses implement only the PluginCallback form of execute: the framework's
 * CallbackContext form wraps the context and passes the result back, where false means an action
 * the plugin does not know.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A plugin that answers through a PluginCallback instead of the CallbackContext itself.
 */
public abstract class PluginObject extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return execute(action, args, new PluginCallback(callbackContext));
    }

    public abstract boolean execute(String action, JSONArray data, PluginCallback callback) throws JSONException;
}

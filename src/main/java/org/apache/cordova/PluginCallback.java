/*
 * Wraps one CallbackContext and forwards success with or without a message, or an error message,
 * to it unchanged, keeping no state of its own.
 */
package org.apache.cordova;

/**
 * The callback of a PluginObject call: answers the page through the call's CallbackContext.
 */
public class PluginCallback {

    private final CallbackContext callbackContext;

    public PluginCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void success() {
        callbackContext.success();
    }

    public void success(String message) {
        callbackContext.success(message);
    }

    public void error(String message) {
        callbackContext.error(message);
    }
}

// Stand-in for Cordova's CallbackContext under the fork's renamed name org.apache.cordova.b_2 (unserved).
package org.apache.cordova;

/** The callback handed to the fork's plugins (subclasses of l). */
public class b_2 extends CallbackContext {

    public b_2(String callbackId, CordovaWebView webView) {
        super(callbackId, webView);
    }

    /** Reports an error of one plugin action, logging which plugin and action failed. */
    public void error(CordovaPlugin plugin, String action, String message) {
        LOG.e(plugin.getClass().getSimpleName(), action + ": " + message);
        error(message);
    }
}

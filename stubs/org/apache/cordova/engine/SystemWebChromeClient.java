// Stand-in for Cordova's org.apache.cordova.engine.SystemWebChromeClient (the app's Cordova 6.x fork; unserved).
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

/** The chrome client of a Cordova page; screens subclass it (e.g. for the page title). */
public class SystemWebChromeClient extends WebChromeClient {

    protected final SystemWebViewEngine parentEngine;

    /**
     * Overrides nothing, unlike Cordova's client, which handles JavaScript dialogs and file
     * choosers.
     */
    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}

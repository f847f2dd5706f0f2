/*
 * Declares how a screen opens a remote URL, a native page or a local H5 page, stays open under a
 * new page, switches tab or goes back; every operation except startWithRemoteUrl answers the page
 * through a CallbackContext.
 */
package org.apache.cordova.plugin;

import android.app.Activity;

import org.apache.cordova.CallbackContext;

/**
 * Carries out RoutePlugin's page changes for the screen.
 */
public interface IRouteStrategy {

    void startWithRemoteUrl(Activity activity, String url, String extraParam);

    void startWithNativePage(Activity activity, String action, String params, CallbackContext callback);

    void startWithLocalH5(Activity activity, String actionName, String params, CallbackContext callback);

    /** enable: the screen stays open under the page it starts. */
    void setCache(Activity activity, boolean enable, CallbackContext callback);

    /** index -1 goes back to the first tab. */
    void switchTab(Activity activity, int index, String param, CallbackContext callback);

    void backTo(Activity activity, String value, CallbackContext callback);
}

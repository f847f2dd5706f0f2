package org.apache.cordova.plugin;

import android.app.Activity;

import org.apache.cordova.b_2;

/**
 * Carries out RoutePlugin's page changes for the screen.
 */
public interface IRouteStrategy {

    void startWithRemoteUrl(Activity activity, String url, String extraParam);

    void startWithNativePage(Activity activity, String action, String params, b_2 callback);

    void startWithLocalH5(Activity activity, String actionName, String params, b_2 callback);

    /** enable: the screen stays open under the page it starts. */
    void setCache(Activity activity, boolean enable, b_2 callback);

    /** index -1 goes back to the first tab. */
    void switchTab(Activity activity, int index, String param, b_2 callback);

    void backTo(Activity activity, String value, b_2 callback);
}

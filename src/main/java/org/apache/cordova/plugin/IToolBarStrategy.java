/*
 * Declares the bottom tool bar's show, hide and color operations; unlike the other strategies,
 * these answer the page through a PluginCallback rather than a CallbackContext.
 */
package org.apache.cordova.plugin;

import android.app.Activity;

import org.apache.cordova.PluginCallback;

/**
 * Carries out ToolBarPlugin's actions on the screen's bottom tool bar.
 */
public interface IToolBarStrategy {

    void show(Activity activity, boolean animation, PluginCallback callback);

    void hide(Activity activity, boolean animation, PluginCallback callback);

    void setBackgroundColor(Activity activity, int color, PluginCallback callback);

    void setButtonColor(Activity activity, int color, PluginCallback callback);
}

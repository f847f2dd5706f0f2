// Stand-in for Cordova's org.apache.cordova.CordovaInterface (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

/** What plugins may ask of the screen that hosts them. */
public interface CordovaInterface {

    Activity getActivity();

    /** Starts an activity whose result goes to the plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    /** The plugin that gets the next activity result. */
    void setActivityResultCallback(CordovaPlugin plugin);

    /** Asks for permissions; the answer goes to the plugin's onRequestPermissionResult. */
    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    /** A message no plugin took (see PluginManager's postMessage). */
    Object onMessage(String id, Object data);
}

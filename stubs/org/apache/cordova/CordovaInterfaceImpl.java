// Stand-in for Cordova's org.apache.cordova.CordovaInterfaceImpl (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;

/**
 * Hands activity results, permission results and saved state of the host screen to the plugins.
 */
public class CordovaInterfaceImpl implements CordovaInterface {

    private static final String KEY_CALLBACK_SERVICE = "callbackService";

    protected Activity activity;
    protected PluginManager pluginManager;
    /** The plugin waiting for an activity result. */
    protected CordovaPlugin activityResultCallback;
    protected int activityResultRequestCode;
    private String restoredCallbackService;
    private final SparseArray<CordovaPlugin> permissionCallbacks = new SparseArray<>();

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        setActivityResultCallback(plugin);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activityResultCallback = null;
            throw e;
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Cordova cancels any pending callback here; this stub skips the cancel when the same
        // plugin is set again, so that plugin gets no RESULT_CANCELED for its earlier request.
        if (activityResultCallback != null && activityResultCallback != plugin) {
            activityResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        activityResultCallback = plugin;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // Keyed by the plugin's own request code, so a second request with that code replaces the
        // first plugin, unlike Cordova, which gives each request a code of its own.
        permissionCallbacks.put(requestCode, plugin);
        android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    /** The plugins exist now; restores the plugin that waited for a result. */
    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (restoredCallbackService != null) {
            activityResultCallback = pluginManager.getPlugin(restoredCallbackService);
            restoredCallbackService = null;
        }
    }

    public void setActivityResultRequestCode(int requestCode) {
        this.activityResultRequestCode = requestCode;
    }

    /** True when a plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback == null) {
            return false;
        }
        activityResultCallback = null;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        CordovaPlugin plugin = permissionCallbacks.get(requestCode);
        if (plugin != null) {
            permissionCallbacks.remove(requestCode);
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityResultCallback != null) {
            outState.putString(KEY_CALLBACK_SERVICE, activityResultCallback.getServiceName());
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        restoredCallbackService = savedInstanceState.getString(KEY_CALLBACK_SERVICE);
    }
}

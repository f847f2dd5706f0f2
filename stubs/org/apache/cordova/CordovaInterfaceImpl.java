// Stand-in for Cordova's org.apache.cordova.CordovaInterfaceImpl (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;

/**
 * Hands activity results, permission results and saved state of the host screen to the plugins.
 * Renamed members: a(PluginManager) = onCordovaInit, a(int) = setActivityResultRequestCode,
 * a(int,int,Intent) = onActivityResult, a(int,String[],int[]) = onRequestPermissionResult,
 * a(Bundle) = onSaveInstanceState, b(Bundle) = restoreInstanceState, g = activityResultCallback.
 */
public class CordovaInterfaceImpl implements CordovaInterface {

    private static final String KEY_CALLBACK_SERVICE = "callbackService";

    protected Activity activity;
    protected PluginManager pluginManager;
    /** The plugin waiting for an activity result. */
    protected CordovaPlugin g;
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
            g = null;
            throw e;
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        if (g != null && g != plugin) {
            g.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        g = plugin;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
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

    /** onCordovaInit: the plugins exist now; restores the plugin that waited for a result. */
    public void a(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (restoredCallbackService != null) {
            g = pluginManager.getPlugin(restoredCallbackService);
            restoredCallbackService = null;
        }
    }

    /** setActivityResultRequestCode */
    public void a(int requestCode) {
        this.activityResultRequestCode = requestCode;
    }

    /** onActivityResult: true when a plugin took the result. */
    public boolean a(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = g;
        if (callback == null) {
            return false;
        }
        g = null;
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    /** onRequestPermissionResult */
    public void a(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        CordovaPlugin plugin = permissionCallbacks.get(requestCode);
        if (plugin != null) {
            permissionCallbacks.remove(requestCode);
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /** onSaveInstanceState */
    public void a(Bundle outState) {
        if (g != null) {
            outState.putString(KEY_CALLBACK_SERVICE, g.getServiceName());
        }
    }

    /** restoreInstanceState */
    public void b(Bundle savedInstanceState) {
        restoredCallbackService = savedInstanceState.getString(KEY_CALLBACK_SERVICE);
    }
}

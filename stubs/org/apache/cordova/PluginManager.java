// Stand-in for Cordova's org.apache.cordova.PluginManager (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.content.res.Configuration;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knows which plugin class serves which service name, makes each plugin on first use and runs the
 * page's calls on it.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final CordovaPreferences preferences;
    private final Map<String, PluginEntry> entries = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, CordovaPreferences preferences,
                         Collection<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.cordova = cordova;
        this.preferences = preferences;
        if (pluginEntries != null) {
            for (PluginEntry entry : pluginEntries) {
                entries.put(entry.service, entry);
            }
        }
    }

    /** Makes the plugins marked onload. */
    public void init() {
        // Plugins made before are kept. Cordova's init first pauses, destroys and drops them, then
        // makes the onload ones.
        for (PluginEntry entry : entries.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /** Registers (or replaces) the plugin class of a service; it is made on first use. */
    public void addService(String service, String className) {
        entries.put(service, new PluginEntry(service, className, false));
        // Drops a plugin already made for the service, so the next call makes the new class.
        // Cordova's addService keeps serving the one already made.
        plugins.remove(service);
    }

    /** The plugin of a service, made now if needed; null for an unknown service or class. */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            PluginEntry entry = entries.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOG.e(TAG, "Cannot make plugin " + entry.pluginClass + ": " + e);
                return null;
            }
            plugins.put(service, plugin);
            plugin.privateInitialize(service, cordova, webView, preferences);
        }
        return plugin;
    }

    private synchronized CordovaPlugin[] madePlugins() {
        return plugins.values().toArray(new CordovaPlugin[0]);
    }

    /**
     * Runs one call of the page: action of service with the JSON-encoded argument array. The
     * answer goes back to the page under callbackId.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.d(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            JSONArray args = new JSONArray(rawArgs == null ? "[]" : rawArgs);
            if (!plugin.execute(action, args, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        } catch (Exception e) {
            LOG.e(TAG, "Uncaught exception from plugin " + service + "." + action + ": " + e);
            callbackContext.error(e.getMessage());
        }
    }

    /** Offers a message to every plugin made so far, then to the host screen. */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : madePlugins()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    /** True when a plugin takes over this navigation of the web view. */
    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : madePlugins()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    /** Tells every plugin made so far that the web view is going away. */
    public void onDestroy() {
        for (CordovaPlugin plugin : madePlugins()) {
            plugin.onDestroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (CordovaPlugin plugin : madePlugins()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}

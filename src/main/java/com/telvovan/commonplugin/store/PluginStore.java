/*
 * A process-wide singleton over a private SharedPreferences file that carries values such as login
 * state from the app to its plugins. init must run before getInstance returns anything.
 */
package com.telvovan.commonplugin.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app hands to its plugins (see PluginKeys), kept in the app's preferences.
 * getInstance() is null until init(Context) has run.
 */
public class PluginStore {

    private static PluginStore instance;

    private final SharedPreferences prefs;

    private PluginStore(Context context) {
        // A private file of its own, separate from the sandbox store, so keys set by the app and
        // keys set by pages cannot overwrite each other.
        prefs = context.getSharedPreferences("plugin_store", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling init create only one instance. Calls after the
     * first are ignored, even with a different context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not keep the calling
            // activity alive.
            instance = new PluginStore(context.getApplicationContext());
        }
    }

    public static PluginStore getInstance() {
        return instance;
    }

    public void put(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is readable through this
        // object immediately.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns the default when the key is missing. A key stored with another type throws
        // ClassCastException.
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}

/*
 * A process-wide singleton over its own private SharedPreferences file, holding string values that
 * pages store. Like PluginStore, getInstance returns null until init has run once.
 */
package com.telvovan.commonplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pages' own key-value storage (TelvovanMainPlugin's "...Sandbox" actions), kept in the app's
 * preferences. getInstance() needs init(Context) first.
 */
public class SandboxStore {

    private static SandboxStore instance;

    private final SharedPreferences prefs;

    private SandboxStore(Context context) {
        // A separate file from plugin_store, so page keys cannot overwrite the app's login values.
        prefs = context.getSharedPreferences("sandbox_store", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, and only the first call creates the instance; later contexts are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SandboxStore(context.getApplicationContext());
        }
    }

    public static SandboxStore getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        // apply() writes asynchronously, but the value reads back at once through getString.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void remove(String key) {
        // Removing a missing key does nothing. Afterwards getString returns the caller's default.
        prefs.edit().remove(key).apply();
    }
}

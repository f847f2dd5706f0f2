// Stand-in for Cordova's org.apache.cordova.CordovaPreferences (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The &lt;preference&gt; values of config.xml; extras of the starting intent override them.
 */
public class CordovaPreferences {

    private final Map<String, String> prefs = new HashMap<>();
    private Bundle bundle;

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public void setPreferencesBundle(Bundle extras) {
        this.bundle = extras;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getString(String name, String defaultValue) {
        if (bundle != null && bundle.get(name) != null) {
            return String.valueOf(bundle.get(name));
        }
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value == null ? defaultValue : value;
    }
}

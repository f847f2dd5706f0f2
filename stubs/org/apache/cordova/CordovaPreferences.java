// Stand-in for Cordova's org.apache.cordova.CordovaPreferences (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The &lt;preference&gt; values of config.xml; extras of the starting intent override them.
 * a(Bundle) = setPreferencesBundle, b(...) = getBoolean / getString.
 */
public class CordovaPreferences {

    private final Map<String, String> prefs = new HashMap<>();
    private Bundle bundle;

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    /** setPreferencesBundle */
    public void a(Bundle extras) {
        this.bundle = extras;
    }

    /** getBoolean */
    public boolean b(String name, boolean defaultValue) {
        String value = b(name, (String) null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** getString */
    public String b(String name, String defaultValue) {
        if (bundle != null && bundle.get(name) != null) {
            return String.valueOf(bundle.get(name));
        }
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value == null ? defaultValue : value;
    }
}

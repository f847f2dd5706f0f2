/*
 * Opens one private SharedPreferences file per instance and reads from it directly. Writes go
 * through an Editor, which logs each put under the static debug flag before passing it on. The
 * password check runs before the file is opened, so no helper is ever built with a password.
 */
package com.telvovan.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * A named preference file. Values are stored as given; a password for encrypting them is not
 * supported, so only an empty one is accepted. With debug mode on, every write is logged.
 */
public class PreferencesHelper {

    private static final String TAG = "PreferencesHelper";

    /**
     * Static, so one switch covers every helper and every Editor already handed out.
     */
    private static boolean sDebugMode;

    private final SharedPreferences mPrefs;

    public PreferencesHelper(Context context, String password, String fileName) {
        // Both null and empty pass; any other password throws.
        if (password != null && !password.isEmpty()) {
            throw new IllegalArgumentException("encrypted preferences are not supported");
        }
        mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public Editor edit() {
        // Changes collected on the returned Editor are written only by apply; this Editor has no
        // commit.
        return new Editor(mPrefs.edit());
    }

    /**
     * Changes to the file, written together by apply.
     */
    public static class Editor {

        private final SharedPreferences.Editor mEditor;

        Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            // Logged before the put, with the value in full, and only while debug mode is on.
            log(key, value);
            mEditor.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            log(key, value);
            mEditor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            log(key, value);
            mEditor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            log(key, value);
            mEditor.putFloat(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            log(key, value);
            mEditor.putString(key, value);
            return this;
        }

        public void apply() {
            // Writes in the background and reports no result.
            mEditor.apply();
        }

        private static void log(String key, Object value) {
            // The flag is read at each put, so switching debug mode changes logging at once.
            if (sDebugMode) {
                Log.d(TAG, "put " + key + " = " + value);
            }
        }
    }
}

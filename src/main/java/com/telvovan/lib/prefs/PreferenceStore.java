/*
 * Wraps one private SharedPreferences file opened in the constructor. Reads go straight to the
 * file. Changes are collected in an Editor from edit until apply or commit writes them.
 */
package com.telvovan.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file, as the login SDK's SpfHelper uses it. Values are stored as given: the
 * password argument (meant for encrypting them) is not used, nothing here encrypts.
 */
public class PreferenceStore {

    private final SharedPreferences mPrefs;

    public PreferenceStore(Context context, String password, String fileName) {
        // MODE_PRIVATE: the file opens only for the app's own user id.
        mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    /**
     * Each call wraps a fresh SharedPreferences editor, so changes pending on one Editor are not
     * seen by another until written.
     */
    public Editor edit() {
        return new Editor(mPrefs.edit());
    }

    /**
     * Changes to the file, written by apply (in the background) or commit (at once).
     */
    public static class Editor {

        private final SharedPreferences.Editor mEditor;

        /**
         * Package-private, so Editors come only from edit.
         */
        Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            // Returns this so puts can be chained before apply or commit.
            return this;
        }

        public Editor putInt(String key, int value) {
            mEditor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            mEditor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            mEditor.putFloat(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        /**
         * A removal also takes effect only on apply or commit.
         */
        public Editor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        public void apply() {
            mEditor.apply();
        }

        /**
         * Returns true when the values reached storage.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}

/*
 * Static alias for AppPreferences.getInstance that passes the context straight on and adds
 * nothing.
 */
package com.telvovan.zalbelor.preferences;

import android.content.Context;

/**
 * Another name the code uses for the app's preferences.
 */
public class SpfUtils {

    public static AppPreferences getInstance(Context context) {
        return AppPreferences.getInstance(context);
    }
}

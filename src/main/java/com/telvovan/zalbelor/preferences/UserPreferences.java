/*
 * Read-only view over AppPreferences. Each getInstance call wraps
 * AppPreferences.getInstance(context) in a new object, and each getter forwards at call time, so
 * nothing is cached here.
 */
package com.telvovan.zalbelor.preferences;

import android.content.Context;

/**
 * The signed-in user's settings, read from the app's preferences.
 */
public class UserPreferences {

    private final AppPreferences mPreferences;

    private UserPreferences(AppPreferences preferences) {
        mPreferences = preferences;
    }

    public static UserPreferences getInstance(Context context) {
        return new UserPreferences(AppPreferences.getInstance(context));
    }

    /**
     * Whether the user chose to hide the amounts of the account.
     */
    public boolean isHideBalance() {
        return mPreferences.isHideAsset();
    }

    public String getUserId() {
        return mPreferences.getUid();
    }
}

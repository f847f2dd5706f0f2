/*
 * Wraps the private preference file "old_settings". isFirstLaunch reads and clears the first-run
 * flag in a single call, and the ad-image URL is stored and read back as plain text.
 */
package com.telvovan.zalbelor.models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The welcome screen's stored settings: whether the app runs for the first time, and the URL of
 * the ad image saved in the cache.
 */
public class Settings {
    private final SharedPreferences prefs;

    public Settings(Context context) {
        prefs = context.getSharedPreferences("old_settings", Context.MODE_PRIVATE);
    }

    /** True until the first call; later calls give false. */
    public boolean isFirstLaunch() {
        // A missing key counts as a first launch, so a fresh install or cleared app data yields
        // true.
        boolean first = prefs.getBoolean("first_launch", true);
        if (first) {
            // apply writes to disk in the background, but the in-memory preferences already hold
            // false, so a second call in the same run also gets false.
            prefs.edit().putBoolean("first_launch", false).apply();
        }
        return first;
    }

    public String getAdImageUrl() {
        return prefs.getString("ad_image_url", "");
    }

    public void setAdImageUrl(String url) {
        prefs.edit().putString("ad_image_url", url).apply();
    }
}

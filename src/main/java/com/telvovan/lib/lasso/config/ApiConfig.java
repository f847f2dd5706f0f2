/*
 * Holds the application context from init and reads the LASSO_BASE_URL meta-data through the
 * package manager on every baseUrl call. A null result therefore means either that init hasn't run
 * or that no value is set.
 */
package com.telvovan.lib.lasso.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Lasso's network setup: the address of the lasso server is the app's setting, the manifest
 * meta-data {@code LASSO_BASE_URL}, read at each call (as the tracker reads its address).
 */
public class ApiConfig {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * The lasso server's base url, or null before init or when the app sets none.
     */
    public static String baseUrl() {
        if (sContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data entries at all; a missing key
            // also gives null.
            return info.metaData == null ? null : info.metaData.getString("LASSO_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

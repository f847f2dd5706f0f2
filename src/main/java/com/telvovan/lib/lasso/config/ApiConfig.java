package com.telvovan.lib.lasso.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Lasso's network setup: the address of the lasso server, read at start from the app's setting,
 * the manifest meta-data {@code LASSO_BASE_URL}.
 */
public class ApiConfig {

    private static String sBaseUrl;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sBaseUrl = info.metaData == null ? null : info.metaData.getString("LASSO_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            sBaseUrl = null;
        }
    }

    /**
     * The lasso server's base url, or null before init or when the app sets none.
     */
    public static String baseUrl() {
        return sBaseUrl;
    }
}

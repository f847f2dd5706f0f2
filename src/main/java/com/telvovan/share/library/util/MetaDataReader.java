/*
 * Reads string values from this app's own manifest meta-data through the PackageManager. Each
 * method falls back to a fixed string when the key is absent or empty, or when the lookup throws.
 */
package com.telvovan.share.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MetaDataReader {

    public static String getWeixinKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // String.valueOf keeps values that the Bundle holds as non-strings, such as a
                // numeric meta-data value read back as an Integer.
                Object value = appInfo.metaData.get("weixin_key");
                String appId = value == null ? null : String.valueOf(value);
                if (!TextUtils.isEmpty(appId)) {
                    return appId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback is the empty string; any caught exception is only printed.
        return "";
    }

    public static String getQqAppId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object value = appInfo.metaData.get("tencent_qq_appid");
                String appId = value == null ? null : String.valueOf(value);
                if (!TextUtils.isEmpty(appId)) {
                    return appId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike getWeixinKey, the fallback here is a fixed non-empty string, so callers cannot
        // detect a missing key from the result.
        return "222222";
    }

}

/*
 * Checks whether apps are installed by looking up their package names through the PackageManager.
 */
package com.telvovan.share.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInstallChecker {

    /**
     * A null or empty name returns false without any lookup; a NameNotFoundException from
     * getPackageInfo is the not-installed case and leaves installed false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                context.getPackageManager().getPackageInfo(pkgName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return installed;
    }

    /**
     * True if either package is present; the second one is looked up only when the first is
     * missing.
     */
    public static boolean isQqOrTimInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.tim");
    }
    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }
    public static boolean isWeiboLiteInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibolite");
    }

}

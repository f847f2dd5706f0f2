/*
 * Holds the status bar and navigation bar heights in shared static fields, filled from the
 * platform's dimension resources when the init methods run, and checks a system property to decide
 * whether to keep KitKat translucency. Both heights stay 0 until their init method has been
 * called.
 */
package com.telvovan.autosystembar;

import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Heights of the system bars, read from the framework's dimensions, and the ROM check that makes
 * the status bar use KitKat translucency.
 */
class SystemBarUtils {

    /**
     * Pixel height, written by initStatusBarHeight; it is 0 before that call or when the platform
     * has no such dimension.
     */
    static int statusBarHeight;
    static int navigationBarHeight;

    static void initStatusBarHeight(InternalLayout layout) {
        statusBarHeight = frameworkDimension(layout.getResources(), "status_bar_height");
    }

    static void initNavigationBarHeight(InternalLayout layout) {
        navigationBarHeight = frameworkDimension(layout.getResources(), "navigation_bar_height");
    }

    /**
     * EMUI 3.x paints a Lollipop transparent status bar grey, so it keeps the translucent flag.
     */
    static boolean isTranslucentStatusPreferred() {
        // On systems older than KitKat the check stops before any reflection runs. An unset
        // property reads as "", which fails startsWith, so such systems are not treated as EMUI 3.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && systemProperty("ro.build.version.emui").startsWith("EmotionUI_3");
    }

    /**
     * 0 when the framework has no such dimension.
     */
    private static int frameworkDimension(Resources resources, String name) {
        // getIdentifier returns 0 when no resource has that name, so the size lookup is skipped
        // instead of throwing.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * "" when the property is unset or cannot be read.
     */
    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is hidden from the public API and is reached by reflection. Its
            // second argument is the value returned when the key is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}

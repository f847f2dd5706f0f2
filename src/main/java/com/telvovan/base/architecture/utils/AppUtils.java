/*
 * Static helpers for checking whether an activity can still be used and whether the app is a debug
 * build.
 */
package com.telvovan.base.architecture.utils;

import android.app.Activity;

/**
 * App and activity state checks.
 */
public class AppUtils {

    /**
     * An activity that is finishing or destroyed cannot show windows any more.
     */
    public static boolean isActivityAlive(Activity activity) {
        // Null counts as not alive, so callers can pass a possibly missing activity without a
        // separate check.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isDebug() {
        // Returns false until ArchitectureUtils.init has stored a context.
        return DebugUtil.isDebug();
    }
}

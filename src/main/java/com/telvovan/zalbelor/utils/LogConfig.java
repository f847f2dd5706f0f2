/*
 * Remembers whether the installed app is debuggable. isDebug returns false until init has run,
 * because the field starts false.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Log output control: debug output is on only for a debuggable build.
 */
public class LogConfig {

    private static boolean sDebug;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}

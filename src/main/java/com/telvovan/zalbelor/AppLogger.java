/*
 * Routes log lines to android.util.Log, filtering debug and info output by LogConfig's debug flag,
 * with short aliases for each level.
 */
package com.telvovan.zalbelor;

import android.util.Log;

import com.telvovan.zalbelor.utils.LogConfig;

/**
 * Log output of the older screens. Debug and info lines are written only while LogConfig says
 * the app is a debug build; warnings and errors always.
 */
public class AppLogger {

    public static boolean isDebug() {
        // The flag is read on every call, so a change in LogConfig takes effect on the next log
        // line.
        return LogConfig.isDebug();
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            // String.valueOf turns a null msg into the text "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        // Not gated by isDebug, so warnings reach the log in every build type.
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}

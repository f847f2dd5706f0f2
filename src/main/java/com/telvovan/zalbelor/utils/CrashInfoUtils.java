/*
 * Reads the crash screen's start intent under the two key constants: the activity class to restart
 * and the stack trace. It also builds one text from the app version, the device and the trace.
 * Whatever starts the screen must put both extras under these same keys.
 */
package com.telvovan.zalbelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;

/**
 * What the crash screen is started with: the stack trace of the crash and the activity to restart.
 */
public class CrashInfoUtils {

    public static final String EXTRA_STACK_TRACE = "crash_stack_trace";
    public static final String EXTRA_RESTART_ACTIVITY_CLASS = "crash_restart_activity_class";

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivity(Intent intent) {
        // Null when the intent has no such extra.
        return (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
    }

    public static boolean hasErrorDetails(Intent intent) {
        // A missing trace and an empty trace both count as no details.
        return !TextUtils.isEmpty(intent.getStringExtra(EXTRA_STACK_TRACE));
    }

    /**
     * The app version, the device and the stack trace, one per line.
     */
    public static String getErrorDetails(Context context, Intent intent) {
        // A missing trace gives the text "null" after the heading, so callers check
        // hasErrorDetails first.
        return "Build version: " + CommonUtils.getVersionName(context) + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")\n\n"
                + "Stack trace:\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }
}

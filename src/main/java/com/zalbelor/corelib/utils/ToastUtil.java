/*
 * Each helper reads the context from ActivityNavigator anew on every call, so one that answered
 * null early works once an activity has been added.
 */
package com.zalbelor.corelib.utils;

import android.content.Context;
import android.widget.Toast;

import com.telvovan.androidlib.utils.DeviceUtils;

/**
 * Context-free helpers of the core library; they use the application context that
 * {@link ActivityNavigator} knows once a core activity has been opened, and do nothing before.
 */
public class ToastUtil {

    public static void show(String msg) {
        Context context = ActivityNavigator.getInstance().getContext();
        // A null or empty message shows nothing.
        if (context != null && msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getString(int resId) {
        Context context = ActivityNavigator.getInstance().getContext();
        // resId must name a string resource, or getString throws Resources.NotFoundException.
        return context == null ? null : context.getString(resId);
    }

    /**
     * The device's Android id, or null before any core activity has been opened.
     */
    public static String getDeviceId() {
        Context context = ActivityNavigator.getInstance().getContext();
        return context == null ? null : DeviceUtils.getDeviceId(context);
    }
}

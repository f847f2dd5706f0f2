/*
 * Keeps one shared lifecycle callback in static state so any class can reach the current top
 * activity or close the login screens. watchActivity must run first, from the Application; until
 * then getTopActivity returns null and finishLoginActivities does nothing. finishLoginActivities
 * also needs setEnterActivityCls to have been called.
 */
package com.telvovan.login.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Build;

public class ActivityWatcher {

    private static ActivityLifecycleCallback callback;
    private static Class<?> enterActivityCls;

    /**
     * 传入application,注册Activity生命周期监听
     * 在application中调用
     */
    @SuppressLint("NewApi")
    public static void watchActivity(Application application) {
        // Below API 14 no callback is created, so the top activity always stays null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A callback that already exists is reused rather than replaced.
            if (callback == null) {
                callback = new ActivityLifecycleCallback();
            }
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * 获得当前栈顶的Activity
     */
    public static Activity getTopActivity() {
        return callback == null ? null : callback.getTopActivity();
    }

    public static void setEnterActivityCls(Class<?> cls) {
        enterActivityCls = cls;
    }

    public static void finishLoginActivities() {
        // Both the callback and the entry class must be set, or the call does nothing.
        if (callback != null && enterActivityCls != null) {
            callback.finishLoginActivities(enterActivityCls);
        }
    }
}

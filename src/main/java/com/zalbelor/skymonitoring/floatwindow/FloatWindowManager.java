/*
 * Keeps one process-wide instance that owns the window manager of the application context and the
 * floating windows it has added. showSmallWindow adds the small window only once. The big window
 * is tracked by a field that isBigWindowShowing tests and hideBigWindow clears.
 */
package com.zalbelor.skymonitoring.floatwindow;

import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the floating windows and adds them to and removes them from the window manager: at most
 * one small window, and the big window while it is shown.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private final WindowManager windowManager;
    private FloatWindowSmallView smallWindow;
    private FloatWindowBigView bigWindow;

    private FloatWindowManager(Context context) {
        // Only the window manager is kept, not the given context, so the first caller's activity
        // is not held.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            // The context matters only on the first call; later calls return the same instance
            // whatever they pass.
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    /**
     * Shows the small window built from layoutResId (rootLayoutId is its sized root), unless it is
     * already shown.
     */
    public void showSmallWindow(Context context, int layoutResId, int rootLayoutId) {
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context, layoutResId, rootLayoutId);
            windowManager.addView(smallWindow, smallWindow.layoutParams);
        }
    }

    public boolean isBigWindowShowing() {
        return bigWindow != null;
    }

    public void hideBigWindow() {
        if (bigWindow != null) {
            windowManager.removeView(bigWindow);
            // Clearing the field makes isBigWindowShowing false and turns a second hide into a
            // no-op.
            bigWindow = null;
        }
    }
}

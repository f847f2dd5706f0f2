/*
 * The constructor adds one hidden view to the activity's decor view, as tall as the status bar and
 * pinned to the top. The enable, colour, alpha and drawable setters all act on that view. The tint
 * shows only where content is drawn under a translucent status bar, which setTranslucentStatus
 * sets by window flag. setStatusBarDarkMode switches the icon colour on its own. Each new manager
 * adds another view.
 */
package com.telvovan.zalbelor.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose status bar is translucent: a view the height of the
 * status bar is laid over the top of the window's decor view and coloured as asked.
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SystemBarConfig.getStatusBarHeight(activity.getResources()));
        // The decor view is a FrameLayout, so FrameLayout params with TOP gravity place the view
        // at the top edge.
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // The view starts GONE, so nothing shows until setStatusBarTintEnabled(true).
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    /**
     * Makes the status bar translucent (or not), so the content is drawn beneath it.
     */
    public void setTranslucentStatus(boolean on, Activity activity) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark mode draws the status bar icons dark, for a light status bar (Android 6 and later).
     */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        // Below Android 6 this does nothing, because the light status bar flag does not exist
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only this one bit is changed; the other system UI flags already set on the decor
            // view are kept.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        // The flag and the view's visibility are always set together, so isStatusBarTintEnabled
        // matches what is shown.
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Same as {@link #setStatusBarTintEnabled(boolean)}. */
    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    /** Same as {@link #isStatusBarTintEnabled()}. */
    public boolean isTintEnabled() {
        return isStatusBarTintEnabled();
    }

    public void setStatusBarTintColor(int color) {
        // This replaces any drawable from setStatusBarTintDrawable, and the reverse is also true,
        // so the last call wins.
        mStatusBarTintView.setBackgroundColor(color);
    }

    /**
     * Sets the opacity of the tint, 0 (clear) to 1.
     */
    public void setStatusBarAlpha(float alpha) {
        // Alpha applies to the whole view, whether a colour or a drawable paints it.
        mStatusBarTintView.setAlpha(alpha);
    }

    /**
     * Paints the tint with a drawable, such as the gradient of the title bar below it.
     */
    public void setStatusBarTintDrawable(GradientDrawable drawable) {
        mStatusBarTintView.setBackground(drawable);
    }

    /**
     * Sizes of the system bars.
     */
    public static class SystemBarConfig {

        public static int getStatusBarHeight(Resources res) {
            // The platform dimension is looked up by name at runtime; if it is not found, the id
            // is 0 and the height is 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }
    }
}

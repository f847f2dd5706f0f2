/*
 * Defines status-bar strategies that SystemBarHelper tries in order, using the first whose
 * verify() is true to extend the window's layout under the status bar. Each subclass narrows
 * verify() and either reuses or replaces its parent's window flags. A true return from
 * expandLayoutToStatusBar makes the helper wrap the content with placeholder views.
 */
package com.telvovan.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

interface IStatusBar {
    boolean verify();
    boolean expandLayoutToStatusBar(Activity activity);

    /**
     * Fallback that always verifies and expands nothing.
     */
    class DefaultStatusBar implements IStatusBar {
        @Override
        public boolean verify() {
            return true;
        }

        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    class KitKatStatusBar extends DefaultStatusBar {

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
    }

    /**
     * Applies the KitKat translucent flag whenever SystemBarUtils.isTranslucentStatusPreferred()
     * returns true, with no API-level check of its own.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    class RomCheckedStatusBar extends KitKatStatusBar {

        @Override
        public boolean verify() {
            return SystemBarUtils.isTranslucentStatusPreferred();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class LollipopStatusBar extends KitKatStatusBar {

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }

        /**
         * Lays content out under the status bar while keeping inset values stable. It then swaps
         * the translucent flag for a drawn, fully transparent bar background.
         */
        @Override
        public boolean expandLayoutToStatusBar(Activity activity) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int uiFlags = decorView.getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(uiFlags);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        }
    }


}

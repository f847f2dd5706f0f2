/*
 * Defines navigation-bar strategies that SystemBarHelper tries in order, using the first whose
 * verify() is true to let the window's layout extend under the navigation bar.
 * expandLayoutToNavigationBar returns whether the layout was expanded, and that result decides
 * whether the content gets wrapped with bar placeholder views.
 */
package com.telvovan.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

interface INavigationBar {
    boolean verify();
    boolean expandLayoutToNavigationBar(Activity activity);

    /**
     * Catch-all that accepts any API level but changes nothing and reports no expansion.
     */
    class DefaultNavigationBar implements INavigationBar {

        @Override
        public boolean verify() {
            return true;
        }

        @Override
        public boolean expandLayoutToNavigationBar(Activity activity) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    class KitKatNavigationBar extends DefaultNavigationBar {

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        @Override
        public boolean expandLayoutToNavigationBar(Activity activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    class LollipopNavigationBar extends KitKatNavigationBar {

        @Override
        public boolean verify() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }

        /**
         * Draws behind the navigation bar with a transparent color instead of using the KitKat
         * translucent flag, which is cleared so the bar stays fully transparent.
         */
        @Override
        public boolean expandLayoutToNavigationBar(Activity activity) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int uiFlags = decorView.getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiFlags);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
            return true;
        }
    }
}

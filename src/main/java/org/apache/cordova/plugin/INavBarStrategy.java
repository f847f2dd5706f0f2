/*
 * Declares the title-bar operations a strategy must supply: showing and hiding the bar, its title,
 * back and right buttons, and colors or background. Most take the screen's Activity and the
 * CallbackContext through which the page is answered. setRightButtonEnable and setRightButtonColor
 * take neither, so they act on whatever right button the strategy already holds.
 */
package org.apache.cordova.plugin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;

import org.apache.cordova.CallbackContext;

/**
 * Carries out NavBarPlugin's actions on the screen's title bar.
 */
public interface INavBarStrategy {

    void showTitle(Activity activity, boolean animation, CallbackContext callback);

    void hideTitle(Activity activity, boolean animation, CallbackContext callback);

    void setTitleName(Activity activity, String title, CallbackContext callback);

    /** url: "javascript:…" or "http…" is loaded, "native…" opened, empty just answers the page. */
    void addLeftBackButtonActionEvent(Activity activity, String url, CallbackContext callback);

    void removeLeftBackButtonActionEvent(Activity activity, CallbackContext callback);

    void addRightButton(Activity activity, String text, String image, String url, CallbackContext callback);

    void removeRightButton(Activity activity, CallbackContext callback);

    void setBackgroundcolor(Activity activity, int color, CallbackContext callback);

    void setTitleColor(Activity activity, int color, CallbackContext callback);

    void setBackgroundDrawable(Activity activity, Drawable drawable, CallbackContext callback);

    void setRightButtonEnable(boolean enabled);

    void setRightButtonColor(int color);

    /** The bar holding the toolbar, or null when the screen has none. */
    AppBarLayout getAppBarLayout();
}

package org.apache.cordova.plugin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;

import org.apache.cordova.b_2;

/**
 * Carries out NavBarPlugin's actions on the screen's title bar.
 */
public interface INavBarStrategy {

    void showTitle(Activity activity, boolean animation, b_2 callback);

    void hideTitle(Activity activity, boolean animation, b_2 callback);

    void setTitleName(Activity activity, String title, b_2 callback);

    /** url: "javascript:…" or "http…" is loaded, "native…" opened, empty just answers the page. */
    void addLeftBackButtonActionEvent(Activity activity, String url, b_2 callback);

    void removeLeftBackButtonActionEvent(Activity activity, b_2 callback);

    void addRightButton(Activity activity, String text, String image, String url, b_2 callback);

    void removeRightButton(Activity activity, b_2 callback);

    void setBackgroundcolor(Activity activity, int color, b_2 callback);

    void setTitleColor(Activity activity, int color, b_2 callback);

    void setBackgroundDrawable(Activity activity, Drawable drawable, b_2 callback);

    void setRightButtonEnable(boolean enabled);

    void setRightButtonColor(int color);

    /** The bar holding the toolbar, or null when the screen has none. */
    AppBarLayout getAppBarLayout();
}

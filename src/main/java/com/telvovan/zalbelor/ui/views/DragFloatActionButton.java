/*
 * An AppCompatImageView that works out two pixel limits when it is built: a top limit below the
 * status bar and an action-bar height, and a bottom margin. Each of the three constructors calls
 * its matching super constructor and then repeats the same computation.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Status-bar height plus 40dp for an action bar. For example, a 24px status bar and an 80px
     * action bar give 104.
     */
    private int minTop;
    /**
     * 50dp converted to pixels by DisplayUtils.dp2px.
     */
    private int bottomMargin;

    public DragFloatActionButton(Context context) {
        super(context);
        // getResources() is usable here because the super constructor has already run.
        int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
        int actionBarHeight = DisplayUtils.dp2px(context, 40.0F);
        bottomMargin = DisplayUtils.dp2px(context, 50.0F);

        minTop = statusBarHeight + actionBarHeight;
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
        int actionBarHeight = DisplayUtils.dp2px(context, 40.0F);
        bottomMargin = DisplayUtils.dp2px(context, 50.0F);

        minTop = statusBarHeight + actionBarHeight;
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusBarHeight = SystemBarTintManager.SystemBarConfig.getStatusBarHeight(getResources());
        int actionBarHeight = DisplayUtils.dp2px(context, 40.0F);
        bottomMargin = DisplayUtils.dp2px(context, 50.0F);

        minTop = statusBarHeight + actionBarHeight;
    }

}

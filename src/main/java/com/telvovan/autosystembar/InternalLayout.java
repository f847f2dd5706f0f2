/*
 * Wraps an activity's content between a status-bar placeholder view and a navigation-bar
 * placeholder view, each sized to its system bar. SystemBarHelper creates this layout, moves the
 * original content inside it, and then sets visibility, backgrounds and translucency. Translucency
 * is kept as bits in layoutMode. Every change rebuilds the content view's RelativeLayout rules, so
 * content either stops at a bar or extends beneath it.
 */
package com.telvovan.autosystembar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;

class InternalLayout extends RelativeLayout {

    private View statusView;
    private View navigationView;
    private ViewGroup contentView;
    /**
     * Bit 1 marks the status view translucent and bit 2 the navigation view; 0 means both are
     * opaque.
     */
    private int layoutMode = 0;

    public InternalLayout(Context context) {
        this(context, null);
    }

    public InternalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SystemBarUtils.initStatusBarHeight(this);
        SystemBarUtils.initNavigationBarHeight(this);
        ViewCompat.setFitsSystemWindows(this, true);
        ViewCompat.requestApplyInsets(this);
        // Consumes the system window insets here so no descendant pads itself for the bars again;
        // the placeholder views supply that spacing instead.
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
        inflate(context, R.layout.layout_content, this);
        statusView = findViewById(R.id.status_view);
        statusView.getLayoutParams().height = SystemBarUtils.statusBarHeight;
        navigationView = findViewById(R.id.navigation_view);
        navigationView.getLayoutParams().height = SystemBarUtils.navigationBarHeight;
        contentView = (ViewGroup) findViewById(R.id.content);
    }

    void setStatusViewVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        statusView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(statusView, visibility);
    }

    void setNavigationViewVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        navigationView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(navigationView, visibility);
    }

    /**
     * Attaches only a view with no parent, because a view can have just one; callers detach it
     * first.
     */
    void addContentView(View contentView) {
        if (contentView.getParent() == null) {
            this.contentView.addView(contentView);
        }
    }

    void setStatusBackgroundColor(@ColorInt int color) {
        statusView.setBackgroundColor(color);
    }

    void setStatusBackground(Drawable drawable) {
        ViewCompat.setBackground(statusView, drawable);
    }

    void setNavigationBackgroundColor(@ColorInt int color) {
        navigationView.setBackgroundColor(color);
    }

    void setNavigationBackground(Drawable drawable) {
        ViewCompat.setBackground(navigationView, drawable);
    }

    void setStatusViewTranslucent(boolean alpha) {
        if (alpha) {
            layoutMode |= 1;
        } else {
            layoutMode &= (~1);
        }
        // Alpha 0 rather than GONE hides the view but keeps its height in place. The content, no
        // longer anchored below it, shows through underneath.
        ViewCompat.setAlpha(statusView, alpha ? 0f : 1f);
        updateContentLayout();
    }

    void setNavigationViewTranslucent(boolean alpha) {
        if (alpha) {
            layoutMode |= 2;
        } else {
            layoutMode &= layoutMode & (~2);
        }
        ViewCompat.setAlpha(navigationView, alpha ? 0f : 1f);
        updateContentLayout();
    }

    /**
     * Example: status translucent alone gives mode 1, so content runs from the top down to the
     * navigation view, and the status view is brought to the front to draw over it. Both
     * translucent gives mode 3, which matches no case and leaves the content filling the whole
     * layout.
     */
    private void updateContentLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switch (layoutMode) {
            case 1:
                params.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
                bringChildToFront(statusView);
                break;
            case 2:
                params.addRule(RelativeLayout.BELOW, R.id.status_view);
                break;
            case 0:
                params.addRule(RelativeLayout.BELOW, R.id.status_view);
                params.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
            default:
                break;
        }
        contentView.setLayoutParams(params);
    }


}

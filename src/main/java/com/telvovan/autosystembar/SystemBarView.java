/*
 * Serves as a bar placeholder that measures normally from API 19 (KitKat) on. On older releases it
 * measures itself to zero size and sets itself GONE, so it takes no room in its parent.
 */
package com.telvovan.autosystembar;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

class SystemBarView extends View {

    public SystemBarView(Context context) {
        super(context);
    }

    public SystemBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
            setVisibility(GONE);
            VdsAgent.onSetViewVisibility(this, GONE);
        }
    }
}

/*
 * ViewPager whose touch swiping is off by default. Both touch handlers return false unless
 * setPagingEnabled(true) was called, so the pager neither consumes nor intercepts touches and
 * pages change only from code.
 */
package com.zalbelor.corelib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/***
 * CustomViewPager
 */

public class CustomViewPager extends ViewPager {
    //不可滚动
    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean b) {
        pagingEnabled = b;
    }
}

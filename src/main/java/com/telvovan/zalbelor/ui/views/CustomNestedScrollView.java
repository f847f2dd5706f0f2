/*
 * A NestedScrollView that takes over a touch gesture only when the movement so far is mainly
 * vertical and has passed the touch slop. Horizontal drags are left to its children.
 * setNestedScroll can stop it from taking over moves at all, and every scroll position change is
 * passed to an optional listener.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomNestedScrollView extends NestedScrollView {
    private float lastX;
    private float lastY;
    /**
     * Running totals of absolute movement since ACTION_DOWN, so back-and-forth movement on an axis
     * adds up instead of cancelling out.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private boolean nestedScrollEnabled;
    private int touchSlop;

    private OnScrollChangeListener scrollListener;

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nestedScrollEnabled = true;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nestedScrollEnabled = true;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 能够认为用户开始滑动的滑动距离
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts the totals afresh for each gesture.
                totalDeltaX = 0.0f;
                totalDeltaY = 0.0f;
                lastX = event.getX();
                lastY = event.getY();
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                final float deltaX = Math.abs(x - lastX);
                final float deltaY = Math.abs(y - lastY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = x;
                lastY = y;

                // Example: with a slop of 8, totals of 3 across and 10 down take over the gesture.
                // A mainly horizontal move returns false without calling the superclass.
                if (totalDeltaX < totalDeltaY && totalDeltaY >= touchSlop) {
                    // When nested scrolling is turned off, ACTION_MOVE is never taken over.
                    return nestedScrollEnabled;
                } else {
                    return false;
                }
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    public void setNestedScroll(boolean isNestedScroll) {
        this.nestedScrollEnabled = isNestedScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the superclass has handled the change, with the new and old scroll
        // positions.
        if (scrollListener != null) {
            scrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

/*
 * A WebView that keeps vertical drags for itself while it can still scroll, and gives the gesture
 * to its parent, such as a ScrollView, when it is at the top and the finger pulls down or moves
 * sideways. On ACTION_DOWN it blocks parent interception and records the start point. Each
 * ACTION_MOVE then compares per-event deltas and total vertical travel. Once a pull-down has been
 * handed over, the flag stays off until the next down.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 强制接收滑动事件的WebView(for ScrollView)
 */
public class DragWebView extends WebView {

    int lastX;
    int lastY;

    boolean wasAtTop = true;
    float downRawY = 0;
    boolean allowIntercept = true;

    public DragWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragWebView(Context context) {
        this(context, null);
    }

    public DragWebView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawY = ev.getRawY();
            // Resetting the last point here makes the first move's delta relative to the down
            // position.
            lastX = x;
            lastY = y;
            allowIntercept = true;
            wasAtTop = isAtTop();
            //此处获得父控件，如果是scrollView这样处理之后
            //不会导致上下拉用scrollView的事件穿透WebView
            getParent().requestDisallowInterceptTouchEvent(true);

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int deltaX = x - lastX;
            int deltaY = y - lastY;
            lastX = x;
            lastY = y;

            // After a pull-down has handed the gesture to the parent, every later move is declined
            // until the next ACTION_DOWN.
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            // At the top there is no content above, so sideways movement of any size goes to the
            // parent.
            if (isAtTop()) {
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Total downward travel since the down point. For example, a down at rawY 400 and
                // a move at 405 give 5 > 2, so the parent takes over.
                if (ev.getRawY() - downRawY > 2) {
                    //按住下拉并且差量达到一定值时，就不再允许WebView进行bubble事件
                    //webView就不会再滑动了
                    allowIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                // Below the top, only a sideways step larger than 2px is released; vertical drags
                // stay with the WebView so it scrolls its page.
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // At the top means a vertical scroll offset of exactly 0.
        return getScrollY() == 0;
    }

}

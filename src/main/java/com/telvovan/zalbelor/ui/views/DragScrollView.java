/*
 * A ScrollView that decides on every touch event whether its parent may intercept the gesture.
 * onScrollChanged caches the vertical scroll range once and records whether the last child's
 * bottom is exactly at the visible bottom. dispatchTouchEvent combines this with state captured on
 * ACTION_DOWN. When an upward finger drag starts or stops at the bottom, it hands the gesture to
 * the parent. After handing it over, it returns false for every later move until the next down.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义ScrollView,解决ScrollView嵌套WebView或者ListView事件冲突问题。
 */
public class DragScrollView extends ScrollView {

    /**
     * Coordinates from the previous move, in view space, used to compute per-event deltas that
     * tell horizontal motion from vertical.
     */
    int lastX;
    int lastY;

    //检测scrollView是否滑动到底部
    private boolean reachedBottom;
    //该方法标记DragScrollView最开始是在底部的
    //以此判断DragScrollView下滑时，现阶段是否还在底部
    private boolean scrollAtBottomOnDown = true;
    //标记DragScrollView在down事件时候的y坐标
    //以此判断在move事件中，Y坐标的变化值(用于判断是在上拉还是在下拉)
    private float downRawY = 0;
    //是否允许Scrollview进行滑动拦截
    private boolean allowIntercept = true;
    //Scrollview的滑动区域
    private int scrollRange = -1;

    public DragScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragScrollView(Context context) {
        this(context, null);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The range is computed on the first scroll only. It stays -1 until then, which makes the
        // bottom test on ACTION_DOWN false.
        if (scrollRange < 0) {
            scrollRange = computeVerticalScrollRange();
        }
        // Uses the last child and requires an exact match. For example, a child bottom of 1800, a
        // height of 600 and a scrollY of 1200 give a diff of 0.
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            //ScrollView滑到底部了
            reachedBottom = true;
        } else {
            reachedBottom = false;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawY = ev.getRawY();
            // Every new gesture starts with the parent blocked from intercepting.
            allowIntercept = true;
            // Bottom test with a 2px tolerance against the cached range. For example, range 1800,
            // height 600 and scrollY 1199 give 1799 >= 1798, which counts as the bottom.
            if (scrollRange > 0 && getScrollY() + getMeasuredHeight() >= scrollRange - 2) {
                //表示本身已经处于底部了
                scrollAtBottomOnDown = true;
            } else {
                scrollAtBottomOnDown = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int deltaX = x - lastX;
            int deltaY = y - lastY;
            lastX = x;
            lastY = y;
            //不允许拦截的情况
            if (!allowIntercept) {
                // The flag was cleared earlier in this gesture, so the parent keeps the right to
                // intercept and this view declines the event.
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            if (scrollAtBottomOnDown && reachedBottom) {
                //此种情况发生在底部，在刚开始down的时候就处于底部的情况下
                //下拉的Y差值达到此值并且不是滑动的X方向轴才停止bubble事件传递给父控件
                //即表明用户想将scrollView滑动到底部
                if (downRawY - ev.getRawY() > 2 && Math.abs(deltaY) > Math.abs(deltaX)) {
                    // Clearing the flag sends every later move in this gesture through the early
                    // return above.
                    allowIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            } else if (isAtBottom()) {
                //当滑动停止在底部
                if (downRawY - ev.getRawY() > 2 && Math.abs(deltaY) > Math.abs(deltaX)) {
                    //按住上拉并且差量达到一定值时，就不再允许ScrollView进行bubble事件
                    //ScrollView永远停留在底部
                    allowIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                if (Math.abs(deltaY) < Math.abs(deltaX) && Math.abs(deltaX) > 2) {
                    //如果是横向的移动，则继续由ScrollView处理事件
                    allowIntercept = true;
                }
            }
        }
        // For down events, and for moves not returned above, the flag decides: true blocks the
        // parent from intercepting, so this ScrollView keeps the gesture.
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same exact-zero test as onScrollChanged, but evaluated at the current position when a move
     * arrives rather than read from the stored flag.
     */
    private boolean isAtBottom() {
        View view = getChildAt(getChildCount() - 1);
        return (view.getBottom() - (getHeight() + getScrollY())) == 0;
    }


}

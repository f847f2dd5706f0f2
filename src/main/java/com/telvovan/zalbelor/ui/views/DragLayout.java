/*
 * Stacks its children one viewport height apart and pages between the first two by scrolling the
 * layout itself. onInterceptTouchEvent takes over a vertical move once it passes the touch slop
 * and the current page cannot scroll further in that direction. onTouchEvent then follows the
 * finger between 0 and one height, and on release either turns the page or springs back. The
 * Scroller animates that settling through computeScroll. currentViewIdx is the state that layout,
 * interception and settling all read.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages, one above the other. Dragging up past the end of the first page brings
 * in the second; dragging down at the top of the second goes back. Page indexes are 1 and 2.
 */
public class DragLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Either 1 or 2; onLayout, the intercept checks and the settle target all follow it.
     */
    private int currentViewIdx = 1;
    private float downY;
    /**
     * Last finger position seen, so each move scrolls by its own step. Interception keeps it
     * current so the first step after takeover is small.
     */
    private float lastY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 1 while the first page shows, 2 while the second does. */
    public int getCurrentViewIdx() {
        return currentViewIdx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is forced to this layout's full height, which the paging arithmetic depends
        // on.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at i times the height; for example, with height 800 the second page
            // spans 800 to 1600.
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
        if (changed) {
            // Only on a change of size, this keeps the shown page in place; for example, page 2
            // with a new height of 900 scrolls to 900.
            scrollTo(0, currentViewIdx == 2 ? b - t : 0);
        }
    }

    private View page() {
        // Index 1 maps to child 0.
        return getChildAt(currentViewIdx - 1);
    }

    /** Whether the view or a shown view inside it can still scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        // Descendants are checked too, because the page root may not scroll while a list inside it
        // does.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With fewer than two pages there is nothing to turn to, so touches pass through to the
        // children.
        if (getChildCount() < 2) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so a slow drag still
                // adds up to the slop.
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Upward drags take over on page 1 only when its content is at the bottom;
                    // downward drags take over on page 2 only when it is at the top.
                    if (currentViewIdx == 1 && dy < 0 && !canScroll(page(), 1)) {
                        dragging = true;
                    } else if (currentViewIdx == 2 && dy > 0 && !canScroll(page(), -1)) {
                        dragging = true;
                    }
                }
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Once true, this stays true until the next down or release, and from then on the children
        // receive a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down, so the later moves come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up by 30 while the scroll is 0 gives y = 30, which brings the
                // second page up by 30.
                int y = getScrollY() + (int) (lastY - event.getY());
                // Clamped to 0 through height, so neither page can be dragged past its resting
                // place.
                scrollTo(0, Math.max(0, Math.min(height, y)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag over a fifth of the height turns the page; a shorter one springs back.
                int base = currentViewIdx == 2 ? height : 0;
                // With a height of 1000 the threshold is 200. On page 1, a release at scroll 250
                // turns to page 2, while a release at 150 goes back to 0.
                if (Math.abs(getScrollY() - base) > height / 5) {
                    currentViewIdx = currentViewIdx == 1 ? 2 : 1;
                }
                int target = currentViewIdx == 2 ? height : 0;
                // Animates from the current scroll to the page's resting place in 300 ms;
                // computeScroll applies each step.
                scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
                // The invalidate starts the drawing that calls computeScroll.
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Keeps redrawing until the scroller reports that the animation has finished.
            invalidate();
        }
    }
}

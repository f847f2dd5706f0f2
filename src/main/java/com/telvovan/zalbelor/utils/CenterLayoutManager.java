/*
 * Extends LinearLayoutManager in two ways. onLayoutCompleted reports, once, the first layout that
 * placed children. smoothScrollToPosition uses a scroller whose offset aims the target's centre at
 * the list's centre.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll brings the item to the centre of the list, and that
 * tells a listener when its first layout is done.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public interface ILayoutListener {
        void onLayoutComplete();
    }

    private ILayoutListener mLayoutListener;
    /**
     * Set after the first non-empty layout, so a listener set later is never called.
     */
    private boolean mFirstLayoutDone;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public void setLayoutListener(ILayoutListener listener) {
        mLayoutListener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Layouts with no children do not count, so an empty list waits until data arrives.
        if (!mFirstLayoutDone && getChildCount() > 0) {
            mFirstLayoutDone = true;
            if (mLayoutListener != null) {
                mLayoutListener.onLayoutComplete();
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Distance between the box centre and the view centre: a box of 0–1000 and a view
                // of 800–900 give 500 - 850 = -350, which moves the view so its centre lands at
                // 500. snapPreference is ignored.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

/*
 * Adapts a PullToRefreshLayout listener to three kinds of screen callback. Each constructor wraps
 * the callback's refresh and load-more steps in two Runnables, and the layout's events run them.
 * Because of this, onRefresh and onLoadMore never need to know which callback type was given.
 */
package com.telvovan.zalbelor;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;

/**
 * Passes the pull-down (refresh) and pull-up (load more) gestures of a PullToRefreshLayout on to
 * the screen that shows the list.
 */
public class PullRefreshListener implements PullToRefreshLayout.OnPullListener {

    /**
     * A screen with a refreshable list.
     */
    public interface PullRefreshCallback {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A screen whose whole page is refreshable.
     */
    public interface Callback {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Fixed at construction and run on every pull-down.
     */
    private final Runnable mRefresh;
    private final Runnable mLoadMore;

    /**
     * Used by screens such as BaseActivity, whose public onRefresh and onLoadMore match this
     * interface.
     */
    public PullRefreshListener(final PullRefreshCallback callback) {
        mRefresh = new Runnable() {
            @Override
            public void run() {
                callback.onRefresh();
            }
        };
        mLoadMore = new Runnable() {
            @Override
            public void run() {
                callback.onLoadMore();
            }
        };
    }

    public PullRefreshListener(final Callback callback) {
        mRefresh = new Runnable() {
            @Override
            public void run() {
                callback.onRefresh();
            }
        };
        mLoadMore = new Runnable() {
            @Override
            public void run() {
                callback.onLoadMore();
            }
        };
    }

    /**
     * Maps the listener package's callback names onto the two gestures: reloadData for pull-down,
     * loadMore for pull-up.
     */
    public PullRefreshListener(final com.telvovan.zalbelor.listener.PullRefreshCallback callback) {
        mRefresh = new Runnable() {
            @Override
            public void run() {
                callback.reloadData();
            }
        };
        mLoadMore = new Runnable() {
            @Override
            public void run() {
                callback.loadMore();
            }
        };
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mRefresh.run();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mLoadMore.run();
    }
}

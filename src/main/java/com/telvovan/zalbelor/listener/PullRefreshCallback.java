/*
 * Implemented by a paged list screen so that refresh and load-more gestures reach its loading
 * code.
 */
package com.telvovan.zalbelor.listener;

/**
 * A paged list screen: reloadData starts again from the first page, loadMore asks for the next.
 */
public interface PullRefreshCallback {
    void reloadData();

    void loadMore();
}

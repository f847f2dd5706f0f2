/*
 * Called on the main thread from a SwitchView's timer tick, at most once per start.
 */
package com.telvovan.zalbelor.ui.views.switchview;

/**
 * Asked by a {@link SwitchView} for more items when it has shown its load-more share of them.
 */
public interface ISwitchLoadMoreListener {
    void loadMore();
}

/*
 * Contract for received and to-be-received lists: the presenter loads total and monthly summaries
 * for both kinds and paged lists that return cancellable Subscriptions, and the view shows
 * summaries, load-more results and the starting tab.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter2;

import rx.Subscription;

/**
 * 待收列表契约类
 */

public interface IToBeReceivedListContract {

    interface ToBeReceivedListPresenter {

        void getReceivedTotalSummary();

        void getReceivedMonthSummary();

        Subscription getReceivedList(String userId, int pageIndex);

        Subscription getToBeReceivedList(String userId, int pageIndex);

        void getTobeReceivedMonthSummary();

        void getTobeReceivedTotalSummary();

        /**
         * Takes the tab as a string while the view's setupDefaultSelectedTab takes an int
         * position, so the presenter converts one into the other.
         */
        void getDefaultSelectedTab(String defaultTab);

    }


    interface IToBeReceivedListView extends IBaseView {

        void setupTotalSummary(String totalSummary);

        void setupMonthSummary(String monthIncome);

        void setupLoadMoreFinish(boolean hasMore,boolean isEmptyData);

        ReceivableListAdapter2 getToBeReceivedListAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        void setupDefaultSelectedTab(int defaultTabPos);
    }
}

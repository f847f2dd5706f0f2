/*
 * Declares a paged list screen: the presenter fetches one page of distribute or XInvest
 * transfered-out items, and the view exposes its list adapter and reports each load-more outcome.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

import rx.Subscription;

public interface ITransferedOutChildContract {

    interface ITransferedOutChildView extends IBaseView {

        BaseListAdapter getTransferedOutChildAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        void setupLoadMoreFinish(boolean flag, boolean listIsEmpty);
    }

    interface TransferedOutChildPresenter {

        /**
         * Returns the RxJava Subscription, so the caller can unsubscribe from the pending fetch.
         */
        Subscription getTransferedOutDistributeList(int page);

        Subscription getTransferedOutXInvestList(int page);
    }
}

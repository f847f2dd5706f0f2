/*
 * Backs a paged invested-list screen: the presenter loads hold, overdue or transferred pages, each
 * call returning a Subscription, and the view reports load-more results.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

import rx.Subscription;

public interface IXplanInvestedListContract {

    interface ITransferOutListView extends IBaseView {

        BaseListAdapter getXplanInvestedListAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        void setupLoadMoreFinish(boolean flag, boolean listIsEmpty);
    }

    interface TransferOutListPresenter {

        Subscription getXplanHoldList(int page);

        Subscription getXplanOverDueList(int page);

        Subscription getXplanTransferedList(int page);
    }
}

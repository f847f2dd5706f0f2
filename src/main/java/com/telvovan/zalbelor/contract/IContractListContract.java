/*
 * Declares a paged contract list view exposing its ContractAdapter, and a presenter that filters
 * by project id, time, keyword and an int flag.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.ContractAdapter;

public interface IContractListContract {
    interface IContractListPresenter {
        void getContractList(String projectId, String cTime, String keyword, int flag);
    }

    interface IContractListView extends IBaseView {
        void setupLoadMoreFinish(boolean canLoadMore, boolean isSuccess);

        void onLoadMoreSuccess();

        void onLoadMoreFailed();

        ContractAdapter getAdapter();
    }
}

/*
 * Serves a paged recharge and withdrawal record list: the presenter loads either record kind by
 * page, and the view exposes its BaseListAdapter, reports load-more outcomes and shows the empty
 * and guide views.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

public interface IRecordRechargeWithdrawContract {

    interface IRecordRechargeWithdrawView extends IBaseView {
        void onLoadMoreSuccess();

        void onLoadMoreFailed();

        void showOperationGuide();

        BaseListAdapter getRecordListAdapter();

        void setupListEmptyView();

        void setupLoadMoreFinish(boolean isLoadMore, boolean isEmpty);
    }

    interface RecordRechargeWithdrawPresenter {
        void getRechargeRecordList(int page);

        void getWithdrawRecordList(int page);
    }
}

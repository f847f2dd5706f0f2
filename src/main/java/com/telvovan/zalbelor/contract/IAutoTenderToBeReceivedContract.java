/*
 * Declares a paged view exposing its ToBeReceivedAdapter plus empty, load-more and status hooks,
 * and a presenter paging by start index and page size.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.ToBeReceivedAdapter;

public interface IAutoTenderToBeReceivedContract {
    interface IAutoTenderToBeReceivedView extends IBaseView{
        ToBeReceivedAdapter getAutoAdapter();
        void showEmptyView();
        void loadMoreEnable(boolean enable);
        void loadMoreSuccess();
        void setupAutoTenderStatus(String status);
    }

    interface IAutoTenderToBeReceivedPresenter{
        void getAutoReceivable(int startIndex,int pagerSize);
    }
}

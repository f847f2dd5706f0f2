/*
 * Paged list contract: the presenter loads one page by number as a cancellable Subscription, and
 * the view signals load-more success, failure or finish and supplies the TransferInBalanceAdapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.TransferInBalanceAdapter;

import rx.Subscription;

/**
 * Ht2 转让余额契约类
 */

public interface ITransferInBalanceContract {


    interface TransferInBalancePresenter{

        Subscription getTransferInBalance(int page);

    }



    interface ITransferInBalanceView extends IBaseView{

        void setupLoadMoreFinish(boolean hasMore, boolean isEmptyData);

        TransferInBalanceAdapter getTransferInBalanceAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();
    }

}

/*
 * Transfer record contract: the presenter loads transferable, transferring and transferred lists,
 * checks depository registration and cancels a transfer, all as cancellable Subscriptions. The
 * view supplies a BaseListAdapter and reports load-more and cancel results.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

import java.util.HashMap;

import rx.Subscription;

/**
 * 转让记录契约类
 */

public interface ITransferOutListContract {



    interface TransferOutListPresenter {

        /**
         * Unlike the other two list calls, it takes a type and a string map of parameters instead
         * of a page number.
         */
        Subscription getTransferableOutList(int type, HashMap<String, String> params);

        Subscription getTransferingOutList(int page);

        Subscription getTransferedOutList(int page);

        /**
         * 判断是否开通存管
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener listener);

        Subscription cannelTransfer(String userId,String investId);
    }



    interface ITransferOutListView extends IBaseView {

       void setupLoadMoreFinish(boolean hasMore, boolean isEmptyData);

        BaseListAdapter getTransferListAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        void onTransferCannelSuccess();
    }

}

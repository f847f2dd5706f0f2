/*
 * Loads the current user's transfer-in balance records page by page, using the uid from
 * AppPreferences, and appends them to the view's adapter. loadType is sent to the server, and a
 * value of 1 clears the adapter before the new rows are added. On success the flags are computed
 * from the adapter count and the server total, then onLoadMoreSuccess is called. On failure only
 * onLoadMoreFailed follows the base observer.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITransferInBalanceContract;
import com.telvovan.zalbelor.model.bean.TransferInBalanceBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

public class TransferInBalancePresenter extends BasePresenter<ITransferInBalanceContract.ITransferInBalanceView> implements ITransferInBalanceContract.TransferInBalancePresenter{
    public TransferInBalancePresenter(ITransferInBalanceContract.ITransferInBalanceView view) {
        attachView(view);
    }

    @Override
    public Subscription getTransferInBalance(final int loadType) {
        checkViewAttached();
        AppPreferences appPreferences = AppPreferences.getInstance(getView().getContext());
        String uid = appPreferences.getUid();
        return mServerApi.getTransferInBalanceList(uid, loadType)
                .subscribe(new BaseObjectObserver<TransferInBalanceBean>(getView()) {
                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<TransferInBalanceBean> data, int total) {
                        super.onSuccess(data, total);
                        // The rows and flags are set before onLoadMoreSuccess runs.
                        appendTransferInBalances(data, total, loadType);
                        getView().onLoadMoreSuccess();
                    }
                });
    }


    private void appendTransferInBalances(List<TransferInBalanceBean> data, int total, int loadType) {
        if (1 == loadType) {
            getView().getTransferInBalanceAdapter().clearData();
        }
        getView().getTransferInBalanceAdapter().addDatas(data);
        // True while the adapter holds fewer rows than the server total. For example, with total
        // 30, holding 20 rows after this page gives true, and holding 30 gives false.
        boolean noMoreHitData = getView().getTransferInBalanceAdapter().getCount() < total;
        // True when the latest page is empty or the total is 0, regardless of rows already in the
        // adapter.
        boolean isEmpty = data.size() == 0 || total == 0;
        getView().setupLoadMoreFinish(isEmpty, noMoreHitData);
    }
}

/*
 * Loads two paged lists of the user's transferred-out items into the view's child adapter: the
 * ordinary transferred list and the Xplan invested-transferred list. Both observers call the base
 * handler first. On success they pass the rows, total and page to refreshTransferedOutList and
 * then report success to the view; on failure they report onLoadMoreFailed. Each method returns
 * its Subscription for the caller to unsubscribe.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ITransferedOutChildContract;
import com.telvovan.zalbelor.model.bean.TransferedOutBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

/**
 * 已转让子项列表
 */

public class TransferedOutChildPresenter extends BaseBankDepositPresenter<ITransferedOutChildContract.ITransferedOutChildView>
        implements ITransferedOutChildContract.TransferedOutChildPresenter {

    /**
     * Set once in the constructor; both requests read the uid from it.
     */
    private AppPreferences preferences;

    public TransferedOutChildPresenter(ITransferedOutChildContract.ITransferedOutChildView view){
        attachView(view);
        this.preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getTransferedOutDistributeList(final int nextPage) {
        // Calls the same endpoint with the same arguments as the completed list in
        // TransferOutListPresenter, but the rows go to the child adapter.
        return mServerApi.getTransferedOutList(preferences.getUid(), nextPage)
                .subscribe(new BaseObjectObserver<TransferedOutBean>(getView()){
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<TransferedOutBean> list, int total) {
                        super.onSuccess(list, total);
                        refreshTransferedOutList(list, total, nextPage);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getTransferedOutXInvestList(final int requestPageNum) {
        // The uid, null, the page number, 10 and 0 are passed through as they stand.
        // requestPageNum plays the same role as nextPage in the other request.
        return mServerApi.getTransferedAssest(preferences.getUid(), null, requestPageNum,
                10, 0)
                .subscribe(new BaseObjectObserver<XplanInvestedTransferedBean>(getView()){
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<XplanInvestedTransferedBean> list, int total) {
                        super.onSuccess(list, total);
                        refreshTransferedOutList(list, total, requestPageNum);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Page 1 clears the adapter, and other pages append. For example, page 1 with 10 rows and
     * total 10 leaves a count of 10, which is not below 10, so canLoadMore is false. A total of 0
     * makes isNoMoreData true, and the flags go to setupLoadMoreFinish in that order.
     */
    private void refreshTransferedOutList(List transferedOutList, int total, int nextPage) {
        if(nextPage == 1){
            getView().getTransferedOutChildAdapter().clearData();
        }
        getView().getTransferedOutChildAdapter().addDatas(transferedOutList);
        boolean canLoadMore = getView().getTransferedOutChildAdapter().getCount() < total;
        boolean isNoMoreData = (total == 0);
        getView().setupLoadMoreFinish(isNoMoreData, canLoadMore);
    }

}

/*
 * Loads the signed-in user's transfer-out records into three paged lists and cancels a transfer.
 * The three lists are the transferable list with filter params, the in-progress list and the
 * completed list, and every request goes through mServerApi keyed by the uid in preferences. Each
 * list observer lets BaseObjectObserver handle the response first, then refreshTransferList fills
 * the view's shared adapter, then the view is told the load succeeded. On failure the base handler
 * runs and then onLoadMoreFailed is called. Every method returns its Subscription so the caller
 * can unsubscribe.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ITransferOutListContract;
import com.telvovan.zalbelor.model.bean.TransferCannelBean;
import com.telvovan.zalbelor.model.bean.TransferableOutBean;
import com.telvovan.zalbelor.model.bean.TransferedOutBean;
import com.telvovan.zalbelor.model.bean.TransferingOutBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * 转让外出列表Presenter
 */

public class TransferOutListPresenter extends BaseBankDepositPresenter<ITransferOutListContract.ITransferOutListView>
        implements ITransferOutListContract.TransferOutListPresenter {

    /**
     * Set once from the view's context in the constructor, so every request can read the uid from
     * it without asking the view again.
     */
    private AppPreferences preferences;

    public TransferOutListPresenter(ITransferOutListContract.ITransferOutListView view) {
        // attachView makes getView() return this view, and every observer below relies on that
        // when a response arrives.
        attachView(view);
        this.preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription cannelTransfer(String loanId, String assetId) {
        // Only assetId goes in the request body; the uid and loanId are passed to cancelTransfer
        // as separate arguments.
        TransferCannelBean.Request requst = new TransferCannelBean.Request();
        requst.assetId = assetId;
        return mServerApi.cancelTransfer(preferences.getUid(), loanId, requst)
                .subscribe(new BaseObjectObserver<TransferCannelBean.Response>(getView()) {
                    @Override
                    public void onSuccess(TransferCannelBean.Response response) {
                        handleCancelResponse(response);
                    }

                    // This is not an override: onSuccess forwards here, and super.onSuccess still
                    // reaches BaseObjectObserver, so base handling runs before the view hears of
                    // the cancel.
                    public void handleCancelResponse(TransferCannelBean.Response response) {
                        super.onSuccess(response);
                        getView().onTransferCannelSuccess();
                    }
                });
    }

    @Override
    public Subscription getTransferableOutList(final int nextPage, HashMap<String, String> params) {
        return mServerApi.getTransferableOutWithConditions(preferences.getUid(), nextPage, params)
                .subscribe(new BaseObjectObserver<TransferableOutBean>(getView()) {
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        // The adapter is left unchanged on failure; only the view's load-more
                        // state is ended as failed, after the base handler.
                        super.onWrong(errCode, errMsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<TransferableOutBean> loanTransferList, int total) {
                        super.onSuccess(loanTransferList, total);
                        refreshTransferList(loanTransferList, total, nextPage);
                        getView().onLoadMoreSuccess();
                    }
                });

    }

    @Override
    public Subscription getTransferingOutList(final int nextPage) {
        return mServerApi.getTransferingOutList(preferences.getUid(), nextPage)
                .subscribe(new BaseObjectObserver<TransferingOutBean>(getView()) {
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<TransferingOutBean> loanTransferList, int total) {
                        super.onSuccess(loanTransferList, total);
                        refreshTransferList(loanTransferList, total, nextPage);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getTransferedOutList(final int nextPage) {
        return mServerApi.getTransferedOutList(preferences.getUid(), nextPage)
                .subscribe(new BaseObjectObserver<TransferedOutBean>(getView()) {
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<TransferedOutBean> loanTransferList, int total) {
                        super.onSuccess(loanTransferList, total);
                        refreshTransferList(loanTransferList, total, nextPage);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Takes a raw List so the three bean types can share it. Page 1 clears the adapter first, and
     * later pages append. For example, page 2 brings 10 rows to an adapter holding 10 with total
     * 35: the count of 20 is below 35, so isLoadCompleted is true. A total of 0 makes isNoData
     * true, and both flags go to setupLoadMoreFinish in that order.
     */
    private void refreshTransferList(List transferList, int total, int nextPage) {
        if (1 == nextPage) {
            getView().getTransferListAdapter().clearData();
        }
        getView().getTransferListAdapter().addDatas(transferList);
        boolean isLoadCompleted = getView().getTransferListAdapter().getCount() < total;
        boolean isNoData = 0 == total;
        getView().setupLoadMoreFinish(isNoData, isLoadCompleted);
    }

}

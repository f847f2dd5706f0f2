/*
 * Loads trading records page by page for the trading record screen. Each request sends fundType,
 * assetsCode and maxId, the returned rows are added to the view's adapter, and the view is then
 * told whether the latest page was empty. A loadType of 1 clears the adapter first; any other
 * value appends.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITradingRecordContract;
import com.telvovan.zalbelor.model.bean.TradingRecordBean;

import java.util.List;

import rx.Subscription;

public class TradingRecordPresenter extends BasePresenter<ITradingRecordContract.ITradingRecordView> implements ITradingRecordContract.ITradingRecordPresenter {
    public TradingRecordPresenter(ITradingRecordContract.ITradingRecordView view) {
        attachView(view);
    }

    @Override
    public Subscription getTradingRecordList(String assetsCode, String fundType, String transCode, String maxId, final int loadType) {
        checkViewAttached();
        return mServerApi.getTradingList(fundType, assetsCode, maxId)
                .subscribe(new BaseObjectObserver<TradingRecordBean>(getView()) {
                    @Override
                    public void onSuccess(List<TradingRecordBean> data, int total) {
                        super.onSuccess(data, total);
                        // Rows are appended before onLoadMoreSuccess, so the view sees the new
                        // data when the load is reported done.
                        appendTradingRecords(data, total, loadType);
                        getView().onLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errcode, String errmsg) {
                        super.onWrong(errcode, errmsg);
                        // On failure the adapter is left untouched and only the load-more state is
                        // reset.
                        getView().onLoadMoreFailed();
                    }
                });
    }

    private void appendTradingRecords(List<TradingRecordBean> records, int total, int loadType) {
        if (1 == loadType) {
            getView().getTradingRecordAdapter().clearData();
        }
        getView().getTradingRecordAdapter().addDatas(records);
        //false表示数据有数据，true表示空页面
        boolean isEmpty = records.size() == 0;
        // The finish flag is always false here. isEmpty reflects only the latest response, so an
        // empty later page also reports true.
        getView().setupLoadMoreFinish(isEmpty, false);
    }
}

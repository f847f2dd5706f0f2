/*
 * Loads transaction count rows for one assets code, using the uid from AppPreferences, and appends
 * them to the view's adapter. loadType is sent to the server, and a value of 1 clears the adapter
 * first. After each page, the adapter's item count and the server's total decide the flags passed
 * to setupLoadMoreFinish. Only success is handled here; failures go to BaseObjectObserver alone.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITransCountContract;
import com.telvovan.zalbelor.model.bean.TransCountBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

public class TransCountPresenter extends BasePresenter<ITransCountContract.IAssetPacketTenderView> implements ITransCountContract.TransCountPresenter {
    public TransCountPresenter(ITransCountContract.IAssetPacketTenderView view) {
        attachView(view);
    }

    @Override
    public Subscription getTransCountInfo(final String assetsCode, final int loadType, String isHistory) {
        checkViewAttached();
        AppPreferences appPreferences = AppPreferences.getInstance(getView().getContext());
        String uid = appPreferences.getUid();
        return mServerApi.getTransCountInfo(uid, assetsCode, loadType, isHistory)
                .subscribe(new BaseObjectObserver<TransCountBean>(getView()) {
                    @Override
                    public void onSuccess(List<TransCountBean> data, int total) {
                        super.onSuccess(data, total);
                        appendTransCounts(data, total, loadType);
                    }
                });
    }

    private void appendTransCounts(List<TransCountBean> data, int total, int loadType) {
        if (1 == loadType) {
            getView().getTransCountListAdapter().clearData();
        }
        getView().getTransCountListAdapter().addDatas(data);
        // Compares what the adapter holds after appending with the server total. For example, with
        // total 25, holding 10 items gives true and holding 25 gives false.
        boolean noMoreHitData = getView().getTransCountListAdapter().getCount() < total;
        // True when this page is empty or the server reports a total of 0, even if earlier pages
        // filled the adapter.
        boolean isEmpty = data.size() == 0 || total == 0;
        getView().setupLoadMoreFinish(isEmpty, noMoreHitData);
    }
}

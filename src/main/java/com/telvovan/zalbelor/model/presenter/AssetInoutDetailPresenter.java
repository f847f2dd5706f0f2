/*
 * Loads one fund in/out record for the current user and pushes its fields to the detail view. The
 * uid is read from AppPreferences through the view's context, and the request is keyed by that uid
 * and the bill number. On success the observer fills the time, type, amount and memo, then decides
 * how to show the fee and the received amount. The returned Subscription lets the caller cancel
 * the request.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAssetInoutDetailContract;
import com.telvovan.zalbelor.model.bean.AssetInoutListDetailBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.preferences.AppPreferences;

import rx.Subscription;

public class AssetInoutDetailPresenter extends BasePresenter<IAssetInoutDetailContract.IAssetInoutDetailView> implements IAssetInoutDetailContract.AssetInoutDetailPresenter {
    public AssetInoutDetailPresenter(IAssetInoutDetailContract.IAssetInoutDetailView view) {
        attachView(view);
    }

    @Override
    public Subscription getAssetInoutDetail(String billNo, final String transCode) {
        AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        String uid = preferences.getUid();
        return mServerApi.getAssetInoutDetail(uid, billNo)
                .subscribe(new BaseObjectObserver<AssetInoutListDetailBean>(getView()) {
                    @Override
                    public void onSuccess(AssetInoutListDetailBean data) {
                        super.onSuccess(data);
                        handleDetail(data);
                    }

                    public void handleDetail(AssetInoutListDetailBean data) {
                        getView().setupTransTime(data.finishedTime);
                        // The type text comes from the transCode in the response, looked up in
                        // AssetInoutListType.
                        getView().setupTransType(AssetInoutListType.getEnumByCode(data.transCode).getDesc());
                        getView().setupInout(data.amount);
                        getView().setupMemo(data.memo);
                        // The withdraw check uses the transCode argument passed by the caller, not
                        // data.transCode from the response.
                        if (AssetInoutListType.getEnumByCode(transCode) == AssetInoutListType.TRANS_CODE_WITHDRAW) {
                            getView().setupFeeAndActualAmount(data.fee, data.receivedAmount, true);
                        }
                        // Runs after the withdraw check, so for a withdraw whose status is
                        // "CANCEL" the fee view is set twice and the last call, with false, wins.
                        if (data.status.equals("CANCEL")) {
                            getView().setupFeeAndActualAmount(data.fee, data.receivedAmount, false);
                        }
                    }
                });
    }
}

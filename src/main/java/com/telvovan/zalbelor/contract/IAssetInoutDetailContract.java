/*
 * Declares a detail view filled field by field through setters, and a presenter whose single fetch
 * returns an rx Subscription that the caller can unsubscribe.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IAssetInoutDetailContract {
    interface IAssetInoutDetailView extends IBaseView {
        void setupInout(double assetChange);

        void setupTransType(String transType);

        void setupTransTime(String transTime);

        void setupFeeAndActualAmount(String fee, String actualAmount, boolean visible);

        void setupMemo(String memo);
    }

    interface AssetInoutDetailPresenter {
        Subscription getAssetInoutDetail(String flowId, String type);
    }
}

/*
 * Loads the user's asset summary for the stored user id and passes each amount to its own view
 * setter. It also exposes the stored VIP level, and the monthly bill URL from static config, for
 * the view to read. Data flows one way, from the server bean into the view, and nothing from the
 * response is cached here.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMyAssetActContract;
import com.telvovan.zalbelor.model.bean.MyAssetActBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Subscription;

public class MyAssetPresenter extends BasePresenter<IMyAssetActContract.IMyAssetView> implements IMyAssetActContract.MyAssetPresenter {

    private AppPreferences preferences;

    public MyAssetPresenter(IMyAssetActContract.IMyAssetView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getMyAsset() {
        String uid = preferences.getUid();
        // The returned subscription is left to the caller. onWrong is not overridden, so
        // BaseObjectObserver handles errors.
        return mServerApi.getMyAsset(uid)
                .subscribe(new BaseObjectObserver<MyAssetActBean>(getView()) {
                    @Override
                    public void onSuccess(MyAssetActBean assetBaseInfo) {
                        applyMyAsset(assetBaseInfo);
                    }

                    // Runs the base success handling before copying the amounts into the view.
                    public void applyMyAsset(MyAssetActBean assetBaseInfo) {
                        super.onSuccess(assetBaseInfo);
                        showAsset(assetBaseInfo);
                    }
                });
    }

    @Override
    public int getUserVipLevel() {
        return preferences.getVipLevel();
    }

    @Override
    public String getMyMonthlyBillUrl() {
        // Read from StaticConfigManager on each call using the view's Context, so the view must be
        // attached.
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.MONTHLY_BILL_URL);
    }

    /**
     * Copies eight bean fields one-to-one into the view in a fixed order. The bean must be
     * non-null, and the values are passed as received, with no formatting or checks here.
     */
    private void showAsset(MyAssetActBean account) {
        getView().setupAssetXplan(account.xTotalAssetsAmount);
        getView().setupTotalAssetAmount(account.totalAssetsAmount);
        getView().setupBalance(account.balance);
        getView().setupWithdrawingAmount(account.withdrawingAmount);
        getView().setupInvestingFreezeAmount(account.freeze);
        getView().setupPrincipalOfToBeReceived(account.dueInPrincipal);
        getView().setupDueInEarnings(account.dueInEarnings);
        getView().setupInterestCouponReceiving(account.interestCouponReceiving);
    }

}

/*
 * Fetches the signed-in user's earnings summary and spreads it over the view's setters, one per
 * figure. The constructor attaches the view and caches the preferences that supply the uid.
 * getMyEarn returns its subscription so the caller can cancel it, and on success it lets the base
 * observer run before fillEarnViews. The VIP level comes from preferences and the monthly bill
 * link from static config, so neither needs a network call.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMyEarnActContract;
import com.telvovan.zalbelor.model.bean.MyEarnActBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Subscription;

/**
 * 我的收益Presenter
 */
public class MyEarnActPresenter extends BasePresenter<IMyEarnActContract.IMyEarnView> implements IMyEarnActContract.MyEarnPresenter {

    /**
     * Taken from the view's context in the constructor; it supplies both the uid and the VIP
     * level.
     */
    private AppPreferences userPreferences;

    public MyEarnActPresenter(IMyEarnActContract.IMyEarnView view) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public Subscription getMyEarn() {
        return mServerApi.getMyTotalEarn(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<MyEarnActBean>(getView()) {
                    @Override
                    public void onSuccess(MyEarnActBean result) {
                        // The base observer handles the result before the view is filled.
                        super.onSuccess(result);
                        fillEarnViews(result);
                    }
                });
    }

    @Override
    public int getUserVipLevel() {
        return userPreferences.getVipLevel();
    }

    @Override
    public String getMyMonthlyBillUrl() {
        return StaticConfigManager.getInstance(getView().getContext())
                .getString(StaticConfigKey.MONTHLY_BILL_URL);
    }

    private void fillEarnViews(MyEarnActBean bean) {
        getView().setupMyEarnXplan(bean.xTotalEarnings);
        getView().setupYesterdayEarn(bean.yesterdayEarningsStr);
        getView().setupAwardAmount(bean.awardAmount);
        getView().setupOtherEarn(bean.otherEarnings);
        getView().setupRedPacketAmount(bean.deductionRedPacketAmount);
        getView().setupExtraRateAmount(bean.interestCouponReceived);
        getView().setupTenderEarn(bean.tenderEarnings);
        getView().setupManagementFee(bean.managementFee);
        getView().setupWithdrawFee(bean.withdrawalFee);
        getView().setupTransferFee(bean.transferFee);
        getView().setupTransferInBalance(bean.transferDiffer);
        getView().setupTotalEarn(bean.totalEarnings);
        // Each amount is cast to int, dropping any fraction, so 12.9 becomes 12. This call uses
        // redPacketAmount, while the red packet line above shows deductionRedPacketAmount.
        getView().setupTotalEarnPrecent((int) bean.tenderEarnings,
                (int) bean.redPacketAmount,
                (int) bean.awardAmount,
                (int) bean.otherEarnings);
    }
}

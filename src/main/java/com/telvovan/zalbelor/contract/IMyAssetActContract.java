/*
 * Asset overview contract: one presenter load returns an rx Subscription. The view receives
 * balance, frozen, withdrawing, to-be-received, earnings, coupon, total and plan amounts as
 * separate doubles. The presenter also supplies a monthly-bill URL and a VIP level as an int.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IMyAssetActContract {
    interface IMyAssetView extends IBaseView{
        void setupBalance(double balance);
        void setupInvestingFreezeAmount(double investingFreezeAmount);
        void setupWithdrawingAmount(double withdrawingAmount);
        void setupPrincipalOfToBeReceived(double principalOfToBeReceived);
        void setupDueInEarnings(double dueInEarnings);
        void setupInterestCouponReceiving(double interestCouponReceiving);
        void setupTotalAssetAmount(double totalAssetAmount);
        void setupAssetXplan(double money);
    }

    interface MyAssetPresenter{
        String getMyMonthlyBillUrl();
        Subscription getMyAsset();
        int getUserVipLevel();
    }
}

/*
 * Transfer-out detail contract: the presenter fetches the holding and submits a transfer either
 * with a trade password or without one. It also exposes the local depository no-password state,
 * the rate bounds and the fee rate. The view shows amounts, earnings, lost interest and times, and
 * reports success or a freeze hint.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * 转让出详情契约类
 */

public interface ITransferOutDetailContract {


    interface TransferOutDetailPresenter{

        Subscription getTransferOutDetail(String investId, String bidType);

        /**
         * 转让项目
         * @param transactionAmount
         * @param transferPrice
         */
        Subscription transferOut(String tradePsd, String userId, double transactionAmount, double transferPrice);

        /**
         * 免密转让项目
         * @param userId
         * @param transferAmount
         * @param transferRate
         */
        Subscription transferOutWithoutPsd(String userId, String loanId, double transferAmount, double transferRate);

        /**
         * 判断是否开通存管且免密
         */
        boolean enableBankDepositNoPayPsd();

        /**
         * 获取本地贷存管状态
         */
        void getBankDepositStatus();

        /**
         * These three getters return the rate bounds and fee as plain doubles, so callers can
         * check a transfer price against them directly.
         */
        double getTransferMaxDiffRate();//最大转让折让率

        double getTransferMinDiffRate();//最小转让折让率

        double getTransferFeeRate(); // 转让手续费率



    }



    interface ITransferOutDetailView extends IBaseView{

        void setupTransferTitle(String title);

        void setupDueinAmount(double dueinAmount);

        void setupDueTime(String dueTime);

        /**
         * Receives the out price and the remaining price together, so both can be shown from one
         * call.
         */
        void setupOutPrice(double outPrice,double remainPrice);

        void setupRemainingEarn(String cannelEarn);

        void setupLossInterestInfo(int lossDay,double lossInterest);

        void setupAnnualizedRate(String annualizedRate);

        void setupMinTransferHint(double minPercent,double price);

        void setupRemainingTime(String remainingTime);

        void setupNextRepayTime(String nextRepayTime);

        void enableView();

        void onTransferOutSuccess(String msg);

        void showFreezeHintDialog(String title);
    }

}

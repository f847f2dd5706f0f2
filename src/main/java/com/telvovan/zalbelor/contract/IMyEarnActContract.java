/*
 * Defines the earnings screen's contract: a presenter that loads earnings and reports a VIP level
 * and a monthly bill URL, and a view with one setter per earnings line. getMyEarn returns an rx
 * Subscription, so the caller can cancel the load.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IMyEarnActContract {

    interface MyEarnPresenter {
        Subscription getMyEarn();

        /**
         * 获取用户Vip等级
         *
         * @return
         */
        int getUserVipLevel();

        String getMyMonthlyBillUrl();
    }

    interface IMyEarnView extends IBaseView {
        void setupTotalEarn(double num);

        /**
         * Unlike the other amount setters, this one takes its value as a String rather than a
         * double.
         */
        void setupYesterdayEarn(String num);

        /**
         * Four integer shares of total earnings, in the order tender, red packet, extra rate,
         * award; since all four are plain ints, the compiler cannot catch swapped arguments.
         */
        void setupTotalEarnPrecent(int tender, int redPacket, int extraRate, int award);

        void setupTenderEarn(double num);

        void setupRedPacketAmount(double num);

        void setupExtraRateAmount(double num);

        void setupAwardAmount(double num);

        void setupOtherEarn(double num);

        void setupMyEarnXplan(double num);

        void setupManagementFee(double num);

        void setupTransferFee(double num);

        void setupTransferInBalance(double num);

        void setupWithdrawFee(double num);

    }
}

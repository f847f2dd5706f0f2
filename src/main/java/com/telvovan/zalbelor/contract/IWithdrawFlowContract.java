/*
 * Couples a withdraw screen with its presenter: the presenter loads notices, red packets, deposit
 * status, balance, card info and free-withdraw counts, checks an amount and submits the
 * withdrawal, and the view receives each result through a matching setup method.
 * verifyWithdrawAmount and withdraw take the same amount, is_ext flag and card index, so a caller
 * can validate and then submit with identical arguments.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IWithdrawFlowContract {

    interface IWithdrawFlowView extends IBaseView {

        void setupActiveNotice(String title, String jumpUrl);

        void setupUnusedRedPacket(boolean hasRedPacket, String tips, int useableRedPacketCount);

        void setupBalance(double availableBalance, double frozenBalance);

        void setupMinWithdrawAmountHint(double minAmount);

        /**
         * Carries every fast-withdraw display value in one call, mixing doubles for amounts with
         * ready-made strings for fees, timing, activity text and warnings.
         */
        void setupFastWithdrawData(double fastAmount, String bankName, boolean fastIsEnable, String fixedTimeFee, String activity, String warn, String fastFeeTiming, double balanceMaxAmount);

        void setupWithdrawFee(int freeCount, int withdrawUsedCount, double fee, double fixedWithdrawFee);

        void insetWithdrawAmountFrag(String bankNum,String icon);

        void setupDailyResidualDisableAmount(double amount, String tip);

        void setupNormalWithdrawMaxLimit(String tips);

        void showServerStopDialog(String message);

        void setupDegradationHint(String message);

        void setFinalReceivedTime(String finalReceivedTime);
    }

    interface WithdrawFlowPresenter {

        void getActiveNotice();

        void getUnusedRedPacket();

        void getBankDepositStatus();

        double getWithdrawAmount();

        Subscription getBalance();

        Subscription getBankCardInfo();

        Subscription getWithdrawFreeCount();

        Subscription verifyWithdrawAmount(double amount, int is_ext, String card_index);

        void checkVipLevelChanged(double mCurrentBalance);

        Subscription withdraw(double amount, int is_ext, String card_index);
    }
}

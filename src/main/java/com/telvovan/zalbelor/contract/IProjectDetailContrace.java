/*
 * Defines the project detail screen's contract: the view receives each detail field through its
 * own setter, from name and rates to raise time, progress and deposit security info. The presenter
 * loads the detail, supplies an activity URL and description, fetches the raise time, checks buy
 * and honour-agreement conditions, and checks deposit registration through a listener.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IProjectDetailContrace {

    interface IProjectDetailView extends IBaseView {
        void setupProjectName(String title);

        void enableBuyRightNow(boolean available);

        void setupBuyRightNowText(String enableString);

        void setupProjectType(String title);

        void setupProjectAmount(double amount);

        void setupAnnualInterestRate(double annualInterestRate, double annualInterestSelfIncreasing, String loanActivityAnnualInterestSelfIncreasingDesc);

        void setupProjectTimeLimit(int cycle, String cycleUnit, String cycleDesc);

        void setupProjectRepayType(String name, String desc);

        void setupRemainingAmount(double remainAmount);

        void setupProjectRaiseTime(boolean isFull, String raiseCountDown);

        void setupProjectStartTime(String startTime);

        /**
         * Progress is passed as two longs, invest total and invest amount, rather than as a ready
         * percentage.
         */
        void setupPrecent(long investTotal, long investAmount);

        void setupBidStatus(String title);

        void setupTenderAmountLimit(double tenderAmountMinimum, double tenderAmountMaximum);

        void setupProjectTransferSelector(String transferSelector);

        /**
         * 设置金服存管信息
         */
        void setupSecurityInfo(String title, String protocol);

    }

    interface ProjectDetailPresenter {
        Subscription getProjectDetail(String projectId);

        String getGoodsActivityUrl();

        String getGoodsActivityDesc();

        void getProjectRaiseTime(String projectId);

        /**
         * Here the amount is a String and bestSelectCouponsID a double, unlike the int type and
         * String amount arguments of the buy contract's checkBuyCondition.
         */
        Subscription checkBuyCondition(String id, String amount, double bestSelectCouponsID, int type, String investStatus, String investData);

        void checkHonourAgreementCondition(String transactionId, String productId);

        /**
         * 开通存管
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener l);

    }
}

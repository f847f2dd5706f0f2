/*
 * Defines two payment presenters and one view for paying for a project. ProjectPayFlowPresenter
 * invests with or without a pay password and reports bank card details and per-transaction,
 * per-day and per-month limits. XplanProjectPayFlowPresenter offers the same card and limit
 * queries, plus goods purchase and recharge purchase. The view shows the bank limit hints and
 * retry prompts and enables the buy button.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;

import java.util.List;

import rx.Subscription;

public interface IProjectPayFlowContract {

    interface ProjectPayFlowPresenter {
        /**
         * 是借款标相关的购买
         *
         * @param password
         * @param usedBalance
         * @return
         */
        Subscription invest(String productId, String password, double usedBalance, double netOrNot);

        /**
         * 是借款标相关的购买
         *
         * @param password
         * @param usedBalance
         * @return
         */
        Subscription investUesdBalanceWithPsd(String productId, String password, double usedBalance);

        /**
         * 是借款标相关的购买
         *
         * @param password
         * @param usedBalance
         * @return
         */
        Subscription investUesdBalanceWithoutPsd(String productId, String password, double usedBalance);


        /**
         * 判断存管用户特殊类型
         *
         * @return
         */
        boolean isSpecialType();

        boolean hasBankCardInfo();

        /**
         * 开通存管电子账户是否允许免输入交易密码
         * @return
         */
        boolean enableBankDepositNoPayPsd();

        String getBankName();

        String getBankCardNo();

        double getPerTxnMaxAmt();

        double getPerMonthMaxAmt();

        double getPerDayMaxAmt();

        Subscription getBankCardInfo(double usedBalance);

        void getBankDepositStatus();


    }

    interface IProjectPayFlowView extends IBaseView {
        /**
         * perTxnMaxAmt comes in as a String while the month and day limits are doubles, though the
         * presenters' getters return all three as doubles.
         */
        void setupBankCardInfoHint(String bankCardNo, String perTxnMaxAmt, double perMonthMaxAmt, double perDayMaxAmt, double usedBalance);

        void showRetryOrForgetHintDialog(String errorCount);

        void enableBuyButton();

        void setupBankPayLimitHint(String hint);
    }

    /**
     * Its card, limit and deposit-status members match ProjectPayFlowPresenter's by name and type,
     * without a shared parent interface.
     */
    interface XplanProjectPayFlowPresenter {

        Subscription goodsPurchase(String goodsId, String usedBalance, List<RechargePurchaseBean.Gift> lstGift, double usedBankBalance, String extendData);

        boolean enableBankDepositNoPayPsd();

        /**
         * amount and usedBalance arrive as Strings; usedBankBalance and tenderAmount arrive as
         * doubles.
         */
        Subscription rechargePurchase(final String amount, final String usedBalance, final List<RechargePurchaseBean.Gift> lstGift, double usedBankBalance, double tenderAmount, String extendData);

        boolean isSpecialType();

        boolean hasBankCardInfo();

        String getBankName();

        String getBankCardNo();

        double getPerTxnMaxAmt();

        double getPerMonthMaxAmt();

        double getPerDayMaxAmt();

        Subscription getBankCardInfo(double amount);

        void getBankDepositStatus();
    }
}

/*
 * Defines the recharge amount screen's contract: the presenter takes a bank code, recharges an
 * amount, reports the remaining day, month and per-time recharge allowance, and loads card info,
 * recommended banks and total limits. The view shows card info with a balance and exposes
 * IdAuthBankDepositAct's BankListAdapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.ui.activity.IdAuthBankDepositAct;

import rx.Subscription;

public interface IRechargeAmountInputContract {

    interface IRechargeAmountInputView extends IBaseView {
        void setBankCardInfo(BankCardInfoBean bankCardInfo, double balance);

        IdAuthBankDepositAct.BankListAdapter getAdapter();

        void setupBankListVisiable();
    }

    interface IRechargeAmountInputPresenter {

        void setupBankCode(String bankCode);
        /**
         * 判断充值金额是否超出限额,并充值
         * @param currentAmount
         * @return
         */
        Subscription recharge(double currentAmount);

        /**
         * The remaining allowances for day, month and single-recharge scopes are each returned as
         * a double.
         */
        double getDayRechargeRemain();

        double getMonthRechargeRemain();

        double getTimeRechargeRemain();

        /**
         * 获取存管银行卡信息
         */
        void getBankCardInfo();

        /**
         * 获取充值页面推荐银行列表
         */
        void getRecgargePageRecommendList();

        void getRecommendBankList();

        void getRechargeTotalLimit();
    }
}

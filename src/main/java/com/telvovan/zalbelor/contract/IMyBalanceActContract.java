/*
 * Declares the balance screen's contract: a presenter interface that starts requests for the
 * balance, a notice, bank card data, the best recharge type and deposit-account status, and a view
 * interface that receives the balance, a notice and a bind-card prompt. Methods returning rx
 * Subscription give the caller a handle to unsubscribe from the request.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IMyBalanceActContract {

    interface MyAssetPresenter {

        Subscription getMyBalance();

        void getActiveNotice();

        /**
         * 开通存管
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener l);

        /**
         * 获取银行卡信息
         *
         * @param verificationStatus
         */
        Subscription getBankCardInfo(int verificationStatus);

        /**
         * 获取最佳充值方式id
         */
        void getBestRechargeType();

        /**
         * 判断存管用户特殊类型
         *
         * @return
         */
        boolean isSpecialType();

    }

    interface IMyBalanceView extends IBaseView {

        void setupActiveNotice(String id, String title);

        void setupBalance(double balance);

        void showBindBankCardHintDialog();
    }
}

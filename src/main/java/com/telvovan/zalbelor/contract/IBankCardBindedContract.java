/*
 * Declares the bank-card binding screen: the view inserts fragments for the bound, unbind and
 * to-bind states and shows recommended banks, while the presenter acts on the card and exposes its
 * stored details.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;

import java.util.List;

import rx.Subscription;

/**
 * 已绑卡控制类
 */
public interface IBankCardBindedContract {

    interface IBankCardBindFlowView extends IBaseView {
        void insetBankCardBindedFrag(String bankName, String simpleBankCardNo);

        void onUnbindSuccess();

        void insertUnbindBankCardFrag();

        void insertToBindBankCardFrag();

        void setupRecommendBankList(List<RecommendBankBean> datas);
    }

    interface BankCardBindFlowPresenter {
        void bindBankCardAction();

        /**
         * Unbinding needs the card number, bank code, bank name and mobile, all as strings.
         */
        void unBindBankCard(String bankCardNo, String bankCode, String bankName, String mobile);

        String getBankCardNo();

        String getBankCode();

        String getBankName();

        String getUserName();

        /**
         * 网关存管获取银行卡信息
         */
        Subscription getBankCardInfo();

        /**
         * 得到推荐的银行卡信息
         */
        void getRecommendBankList();

        /**
         * The per-transaction and per-day limits are doubles returned synchronously, unlike the
         * Subscription-returning card lookup.
         */
        double getPerTxnMaxAmt();

        double getPerDayMaxAmt();
    }

}

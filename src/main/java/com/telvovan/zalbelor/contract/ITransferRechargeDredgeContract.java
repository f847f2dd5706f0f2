/*
 * Transfer recharge contract: the presenter checks and opens the recharge service and loads its
 * rates, activity, bank card and receiving account. Every call is void, so none of them returns a
 * result directly. The view's setters show these values, and the view can also hide the rate
 * section or show a customer dialog.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean;

import java.util.List;

/**
 * 转账充值契约类
 */

public interface ITransferRechargeDredgeContract {


    /**
     * None of these methods returns a Subscription, so a caller cannot cancel them through this
     * interface.
     */
    interface TransferRechargePresenter {

        /**
         * 检测转账充值开通状态
         */
        void checkTransferRechargeStatus();

        /**
         * 获取转账充值信息
         */
        void getTransferRechargeFQ();

        /**
         * 转账充值开通
         */
        void openTransferRechargeDredge();

        /**
         * 获取转账充值活动
         */
        void getTransferRechargeActive();

        /**
         * 获取银行卡信息
         */
        void getBankCardInfo();

        /**
         * 获取转账信息
         */
        void getGatheringAccountInfo();
    }



    /**
     * Status arrives as a string and rates as a list of TransferRechargeFQBean, and
     * hideTransferRechargeFQ handles the case where that rate section is not shown.
     */
    interface TransferRechargeView extends IBaseView {

        /**
         * 设置转账充值开通状态
         * @param status
         */
        void setupTransferRechargeStatus(String status);

        /**
         * 设置转账充值费率
         * @param items
         */
        void setupTransferRechargeFQ(List<TransferRechargeFQBean> items);
        /**
         * 设置转账充值活动
         */
        void setTransferRechargeActive(String tips, String description, String image);
        /**
         * 设置转账充值通知提示
         */
        void setTransferRechargeNotify(String tips);
        /**
         * 设置收款账户信息
         * @param accountName
         * @param account
         * @param bank
         */
        void setupGatheringAccountInfo(String accountName, String account, String bank);
        /**
         * 隐藏转账充值依赖
         */
        void hideTransferRechargeFQ();
        /**
         * 设置银行卡依赖
         */
        void setBankCardInfo(BankCardInfoBean bankCardInfo);
        /**
         * 显示客服
         */
        void showCustomerDialog();

    }



}

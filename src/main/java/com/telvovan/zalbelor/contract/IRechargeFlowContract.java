/*
 * Pairs a presenter that refreshes an activity tag by a switch dictionary string and fetches
 * deposit status with a view that refreshes that tag from a String.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IRechargeFlowContract {

    interface IRechargeFlowView extends IBaseView {
        void refreshActiveTag(String activeHintShowIt);
    }

    interface RechargeFlowPresenter {
        /**
         * 获取标签开关
         *
         * @param switchDict  1:充值活动任务  2:促销活动任务
         */
        void refreshActiveTag(String switchDict);
        void getBankDepositStatus();

    }
}

/*
 * Detail contract for a pending-receipt item: the presenter loads repayment detail, contract info,
 * transfer records and evaluation state. The view fills goods info, the contract link, the list
 * footer and the status, and supplies three adapters.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.ReplyPlanGoodsDetailBean;
import com.telvovan.zalbelor.ui.adapter.RepaymentTradeAdapter;
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter;
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter2;

/**
 * 待收-标/智投契约类
 */

public interface IToBeReceivedDetailContract {



    interface ToBeReceivedDetailPresenter {


        void getRepayDetail(String userId, String productId, String operatingDetailId, String type);

        void getContractInfo(String userId, String projectSerial, String projectType);

        void getTransferRecordInfo(String status, String projectType, String projectSerial);

        // 查询项目是否已评测
        void checkMyEvaluationStatus(String projectId);

        // 检查是否显示服务评价弹框
        void checkEvaluationPop();

        // 已经进入评价界面，弹框不再提示
        void updateEvaluationPopStatus();
    }


    interface IToBeReceivedDetailView extends IBaseView {

        void setupGoodsInfo(ReplyPlanGoodsDetailBean replyPlanGoodsDetailBean);

        void setupContractUrl(String contractUrl);

        /**
         * There are two plan adapter types: getRepayingPlanAdapter returns the same
         * RepaymentPlanAdapter used in IRepayingDetailContract, while RepaymentPlanAdapter2 is a
         * separate type.
         */
        RepaymentPlanAdapter getRepayingPlanAdapter();

        RepaymentPlanAdapter2 getRepayingPlanListAdapter();

        void setupListFooterData(String interest, String principal, String reinvestAmount);

        void setupRepayPlanSubTitle(String title);

        /**
         * setupListFooterSwitch and setupRepayingListType both take isBid, so the footer and the
         * list kind can follow the same bid or non-bid case.
         */
        void setupListFooterSwitch(boolean isBid);

        void setupRepayingListType(boolean isBid);

        void setupRepayingBidListVisible(boolean isVisible);

        RepaymentTradeAdapter getRepayingBidListAdapter();

        void setupTransferRecordVisible(boolean isVisible);

        void setupGoodsStatus(String status);

        void setupEvaluationStatus(boolean evaluated);

        void showEvaluationActivity();

    }
}

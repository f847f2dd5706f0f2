/*
 * Connects a holding-detail screen to its presenter: the presenter loads the contract, receive
 * info and hotline, turns continuation on or off, and checks or updates evaluation pop-up status.
 * The view shows the contract link, the repaying list, receive info, evaluation status and request
 * results. The continue-rate pair is marked deprecated on both sides.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.XplanContinueRateBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.ui.adapter.RepaymentTradeAdapter;

public interface XplanAccountHoldingListDetailContract {

    interface XplanAccountHoldingListDetailPresenter {

        void getContractInfo(String trans_id);

        @Deprecated
        void getXplanContinueRate(String tender_ids);

        void getXplanReceiveInfo(String tender_rec_id);

        String getHotLineNumber();

        /**
         * doContinue chooses between opening and closing continuation for the given tender ids.
         */
        void operationXplanContinue(String tender_ids, boolean doContinue);

        void continueClose(String from);

        void continueOpen(String from);

        void updateEvaluationPopStatus();

        void checkMyEvaluationStatus(String mark);

        void checkPop(String mark);

        void updatePop(String mark);

        void checkEvaluationPop();
    }

    interface XplanAccountHoldingListDetailView extends IBaseView {

        void setupContractUrl(String contractUrl);

        void setupRepayingBidListVisible(boolean isRepaying);

        RepaymentTradeAdapter getRepayingBidListAdapter();

        @Deprecated
        void setXplanContinueRate(XplanContinueRateBean info);

        void setXplanReceiveInfo(XplanHoldingBean dataBean);

        /**
         * showSuccessfulPrompt lets the presenter decide whether a success message is shown.
         */
        void requestSuccess(boolean showSuccessfulPrompt);

        void showExpireDialog();

        void setupEvaluationStatus(boolean status);

        void showEvaluationActivity();

        void requestFailed(String msg);
    }
}

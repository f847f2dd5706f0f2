/*
 * Declares an evaluation form: the presenter fetches common options by type and welfare tips,
 * tracks the chosen option or typed text, and submits; the view closes the screen.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.CommonEvaluationAdapter;

public interface IEvaluationContract {
    interface EvaluationPresenter{
        void getCommonEvaluation(int type);
        void getEvaluationWelfare();
        /**
         * billId is an int, while orderId is a String.
         */
        void submitEvaluation(int billId, int serviceStar, String orderId, String description);
        /**
         * 选中常规差评内容
         */
        void commonEvaluationChanged(int position,String content);
        /**
         * 输入服务评价内容
         */
        void evaluationChanged(String description);
        boolean isCommonEvaluation();
    }

    interface EvaluationView extends IBaseView{
        CommonEvaluationAdapter getAdapter();
        void closeEvaluationActivity();
        void setEvaluationWelfareTips(String tips);
    }
}

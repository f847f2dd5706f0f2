/*
 * Pairs a presenter that fetches evaluation info from a VIP privilege value and a certificate URL
 * with a view that shows a float score and text.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IMyEvaluationContract {
    interface IMyEvaluationPresenter {
        /**
         * 获取用户评级信息
         * @param vipProvilege
         * @param certificateUrl
         */
        void getEvaluationInfo(int vipProvilege, String certificateUrl);
    }
    interface IMyEvaluationView extends IBaseView{
        void setEvaluationInfo(float score, String content);

    }
}

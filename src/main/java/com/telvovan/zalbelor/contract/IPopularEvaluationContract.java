/*
 * Defines the popular evaluation screen's contract: the presenter pages through evaluations by
 * type, toggles likes, counts evaluations and checks an activity tag switch. The view receives the
 * list, the count as a String and two visibility flags.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean;

import java.util.List;

public interface IPopularEvaluationContract {
    interface IPopularEvaluationPresenter {
        /**
         * page and pageSize select one page of results for the given popularType.
         */
        void getPopularEvaluation(int popularType, int page, int pageSize);

        /**
         * 评价点赞
         *
         * @param publicOpinionId
         * @param type            0为取消点赞，1为点赞
         */
        void submitThumbAction(String publicOpinionId, int type);

        /**
         * 查询评价总数
         */
        void getTotalEvaluationNum();

        /**
         * 检查评价活动标签开关
         */
        void checkEvaluationActiveTag();
    }

    interface IPopularEvaluationView extends IBaseView {
        void setPopularEvaluationData(List<EvaluationInfoBean> list);

        void setPopularEvaluationVisible(boolean hide);

        void setEvaluationActiveTagVisible(boolean hide);

        void setEvaluationNum(String number);
    }
}

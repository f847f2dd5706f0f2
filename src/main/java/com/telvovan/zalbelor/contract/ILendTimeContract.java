/*
 * Lend-period selection contract: the presenter loads periods for an order, asks for the max rate
 * of a chosen PeriodExtVO and sets a default day count. The view shows the sold-out state and
 * splits periods into recommended and other lists, each with its own hide-tips call.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.SmartServiceLendTimeBean;

import java.util.List;

public interface ILendTimeContract {

    interface ILendTimeView extends IBaseView{
        void setSoldOut(boolean isSoldOut);
        void setParentSelectedTips(SmartServiceLendTimeBean.PeriodExtVO vo);
        void setRecommendTimes(List<SmartServiceLendTimeBean.PeriodExtVO> recommendTimes);
        void hideRecommendTimesTips();
        void setOtherTimes(List<SmartServiceLendTimeBean.PeriodExtVO> otherTimes);
        void hideOtherTimesTips();
    }

    interface ILendTimePresenter{
        void getLendTimeList(String orderId);
        void getMaxRate(String orderId, SmartServiceLendTimeBean.PeriodExtVO vo);
        void setDefaultTime(int day, String orderId);
    }
}

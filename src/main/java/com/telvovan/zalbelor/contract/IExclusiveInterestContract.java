/*
 * Pairs a view that receives exclusive-interest data and an invested (star) flag with a presenter
 * that fetches that data and submits a star choice as a String plus an int priority.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.ExclusiveInterestBean;

public interface IExclusiveInterestContract {
    interface IExclusiveInterestView extends IBaseView {

        void setExclusiveInterestInfo(ExclusiveInterestBean bean);

        void setInvestorStarStatus(boolean isInvestored);
    }

    interface IExclusiveInterestPresenter {
        void submitStar(String isStar, int priority);

        void getExclusiveInterestInfo();
    }
}

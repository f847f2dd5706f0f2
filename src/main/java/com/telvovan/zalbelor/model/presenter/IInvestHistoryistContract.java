/*
 * Declares the view and presenter contract for an investment-history screen. The view receives
 * nine strings describing a floating activity. The presenter loads mini-program history and sends
 * an activity code.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.IBaseView;

public interface IInvestHistoryistContract {

    interface IInvestHistoryView extends IBaseView {
        void setupFloatActivity(String activityStatus, String showAnnualPeriodTypeStr, String annualizedRateStr
                , String annualProfitStr, String annualPeriodDescStr,
                                String annualStateDescStr, String purchaseDiscountDescStr, String annualCorrelationStr, String annualTotalStr);
    }

    interface InvestHistoryPresenter {

       public void getInvestHistoryMiniProgram();

       public void sendRedpacketId(String activityCode);
    }

}

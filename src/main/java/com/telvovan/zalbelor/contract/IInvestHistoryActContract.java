/*
 * Investment-history summary contract: one presenter call returns an rx Subscription, and the view
 * takes principal, earnings and total as three separate doubles.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IInvestHistoryActContract {
    interface IInvestHistoryView extends IBaseView{
        void setupTotalPrincipal(double totalPrincipal);
        void setupTotalEarnings(double totalEarnings);
        void setupTotalAmount(double totalAmount);
    }

    interface InvestHistoryPresenter{
        Subscription getInvestHistorySummary();
    }
}

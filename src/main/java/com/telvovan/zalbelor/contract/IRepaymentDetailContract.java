/*
 * Contract for one repayment detail: the presenter's request returns an RxJava Subscription the
 * caller can unsubscribe, and the view receives paid principal, interest and amount and supplies
 * its list adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.RepaymentDetailAdapter;

import rx.Subscription;

public interface IRepaymentDetailContract {

    interface IRepaymentDetailPresenter{

       Subscription getRepaymentDetail(String userId, String id, String bidType, String transferType);

    }

    interface IRepaymentDetailView extends IBaseView{

        void onShowData(String paidPrincipal, String paidOrderInterest, String paidAmount);

        RepaymentDetailAdapter getRepaymentDetailAdapter();

    }

}

/*
 * Pairs a presenter that requests one page of an investment's repayment plan by user, investment
 * id, page index and size with a view that shows paid totals and supplies the plan-row adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.RepaymentPlanAdapter;

/**
 * 待收-标/智投契约类
 */

public interface IRepayingDetailContract {



    interface IRepayingDetailPresenter{
        void getRepayingPlanList(String userId, String investId, String pageIndex, String pageSize);

    }


    interface IRepayingDetailView extends IBaseView{

        void setupRepayingTotalInfo(String paidPrincipal, String paidOrderInterest , String paidAmount);

        RepaymentPlanAdapter getRepayingPlanAdapter();

    }
}

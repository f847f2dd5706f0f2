/*
 * Investment-history detail contract: the presenter loads detail by purchase-record id, by bid
 * number, by split bid (bid number, nid, lender id) or by plan id. The view shows one of eight
 * fragments, each given a Bundle. Only getInvestHistoryDetail returns a Subscription; the other
 * loads return void.
 */
package com.telvovan.zalbelor.contract;

import android.os.Bundle;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IInvestHistoryDetailContract {

    interface IInvestHistoryDetailView extends IBaseView{
        void showInvestFailingFragment(Bundle bundle);
        void showInvestHistoryDetailFragment(Bundle bundle);
        void showInvestRegisteringFragment(Bundle bundle);
        void showInvestRepayingFragment(Bundle bundle);
        void showInvestXplanFragment(Bundle bundle);
        void showInvestOpPlanFailingFragment(Bundle bundle);
        void showInvestOpPlanRegisteringFragment(Bundle bundle);
        void showInvestOpPlanRepayingFragment(Bundle bundle);
    }

    interface InvestHistoryDetailPresenter{
        void getPurchaseRecordsDetail(String id);//理财购记录详情
        Subscription getInvestHistoryDetail(String bidNo);
        void getSplitBidInvestHistoryDetail(String bidNo, int nid, String lenderId);
        void getXplanProjectDetail(String id);//安心计划详情
    }
}

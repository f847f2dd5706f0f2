/*
 * Defines a one-call account summary: the presenter's getXplanAccount fetches data that the view
 * shows as an earnings block and an asset block, each passed as eight strings.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IXplanAccountContract {

    interface IXplanAccountView extends IBaseView {

        void setupTotalEarn(String total_icome, String total_overdue, String no_repaid, String overduePrincipal,
                            String overdueInterest, String overdueFines, String over_total_repaid, String info);

        void setupTotalAsset(String hans_no_repaid, String total_a_amount, String total_a_reapaid, String overdueP,
                             String overdueInst, String overdue_total, String penaltyRate, String info);
    }

    interface XplanAccountPresenter {

        void getXplanAccount();
    }
}

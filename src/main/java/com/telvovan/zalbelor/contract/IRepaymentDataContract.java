/*
 * Repayment calendar contract: the presenter loads calendar data, day markers, a monthly summary
 * and a page-indexed list, and the view receives each piece through its setup callbacks, plus
 * load-more success or failure.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.CalendarPointBean;
import com.telvovan.zalbelor.ui.adapter.ReceivableListAdapter;

import java.util.List;

/**
 * 回款日历契约类
 */

public interface IRepaymentDataContract {



    interface IRepaymentDataPresenter{

        void getCalendarData();

        void getCalendarList(String userId, String startDate, int pageIndex);

        void getCalendarPoint(String startDate);

        void getCalendarSummary(String userId, String month);
    }


    interface IRepaymentDataView extends IBaseView{

        void onListLoadMoreSuccess();

        void onLoadMoreFailed();

        void setupPointData(List<CalendarPointBean> pointBeans);

        void setupDuringdate(String beginDate, String endDate);

        void setupSummaryData(String payInterest, String payPrincipal, String tatol, String cashBackTotal, int status);

        void setupDefaultSummaryData();

        /**
         * hasMore and isEmptyData are separate flags, so the view can tell a list that has run out
         * apart from one that had no rows at all.
         */
        void setupLoadMoreFinish(boolean hasMore,boolean isEmptyData);

        ReceivableListAdapter getAdapter();


    }
}

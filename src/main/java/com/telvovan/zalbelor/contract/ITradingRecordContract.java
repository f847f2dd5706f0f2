/*
 * Trading-record list contract: the presenter fetches one page filtered by user, date range and
 * type as a cancellable Subscription, and the view reports the load-more outcome and supplies the
 * adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.TradingRecordAdapter;

import rx.Subscription;

/**
 * 交易记录契约类
 */

public interface ITradingRecordContract {


    interface ITradingRecordPresenter {

        Subscription getTradingRecordList(String userId, String startDate, String endDate, String type,int page);


    }


    interface ITradingRecordView extends IBaseView {

        void setupLoadMoreFinish(boolean hasMore, boolean isEmptyData);

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        TradingRecordAdapter getTradingRecordAdapter();

    }
}

/*
 * Investment-history list contract with two view and two presenter interfaces: one pair for
 * general records, one for plan holdings. Both views share the paging callbacks: load-more finish
 * with refresh and has-next flags, success, failure and an empty view. Each view exposes its list
 * adapter through a getter with the same name but a different return type. Every presenter list
 * load takes a page number, and the general loads also take refresh and more flags.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.ui.adapter.InvestHistoryListAdapter;
import com.telvovan.zalbelor.ui.adapter.XplanAccountHoldingListAdapter;

import rx.Subscription;

public interface IInvestHistoryListFragContract {

    interface IInvestHistoryListFragView extends IBaseView{
        void setupLoadMoreFinish(boolean isRefresh, boolean hasNext);
        void onLoadMoreSuccess();
        void onLoadMoreFailed();
        void setupListEmptyView();
        InvestHistoryListAdapter getInvestHistoryListAdapter();
    }

    interface IXplanAccountHoldingListFragView extends IBaseView{
        void setupLoadMoreFinish(boolean isRefresh, boolean hasNext);
        void onLoadMoreSuccess();
        void onLoadMoreFailed();
        void setupListEmptyView();
        /**
         * Same name as the getter in IInvestHistoryListFragView, but it returns
         * XplanAccountHoldingListAdapter.
         */
        XplanAccountHoldingListAdapter getInvestHistoryListAdapter();
        void setHoldingItemData(XplanHoldingBean bean);
        void continueRequestSuccess(boolean isOpen);
        void continueRequestFail(String message);
    }

    interface InvestHistoryListPresenter {
        @Deprecated
        Subscription getTransferedInvestment(int page, boolean isRefresh, boolean isMore);//常规标回款中
        @Deprecated
        Subscription getHolddingInvestment(String type, int page, boolean isRefresh, boolean isMore);//常规标_放款前/放款成功/已结清/回款中
        @Deprecated
        void getPurchaseRecords(String type,int page,boolean isRefresh,boolean isMore);//理财购_投资记录/放款前/放款成功/结清中
        void getInvestHistory(String type,int page,boolean isRefresh,boolean isMore);//智投服务
        void getInvestHistoryList(String type,int page,boolean isRefresh,boolean isMore);//安心计划投资记录
    }

    interface XplanAccountHoldingListPresenter{
        void getHolding(String holddingType, int page);//安心计划持有中
        void getFinish(String holddingType, int page);//安心计划持有已结束
        void getApply(String holddingType, int page);//安心计划加入中
        /**
         * Deprecated, while continueClose, which stays active, takes a project id instead of an
         * order id.
         */
        @Deprecated
        void continueOpen(String orderId);//安心计划继续开启
        void continueClose(String projectId);//安心计划继续关闭
        void getHoldingItemData(String orderId, String projectType);//安心计划持有中详情
    }
}

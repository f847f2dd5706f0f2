/*
 * Message-detail list contract: four list loads, one per category, each taking a page and a
 * last-message time as a long and returning an rx Subscription. The view reports paging results
 * and exposes a BaseListAdapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

import rx.Subscription;

public interface IMessageDetailListContract {

    interface IMessageDetailListActView extends IBaseView {
        void setupLoadMoreFinish(boolean isRefresh, boolean hasNext);
        void onLoadMoreSuccess();
        void onLoadMoreFailed();
        BaseListAdapter getMessageDetailListAdapter();
    }

    interface MessageDetailListPresenter {
        Subscription getSystemNoticeList(int page, long lastMessageTime);
        Subscription getTelvovanDynamicList(int page, long lastMessageTime);
        Subscription getActivityList(int page, long lastMessageTime);
        Subscription getMyMessageList(int page, long lastMessageTime);
    }
}

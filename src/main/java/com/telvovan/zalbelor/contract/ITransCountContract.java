/*
 * Transaction-count list contract: the presenter loads a page by user, page index and page type,
 * and the view, named IAssetPacketTenderView, reports load-more state and supplies the adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.TransCountAdapter;

import rx.Subscription;

/**
 * 成交笔数契约类
 */

public interface ITransCountContract {


    interface TransCountPresenter {

        Subscription getTransCountInfo(String userId, int pageIndex, String pageType);


    }


    interface IAssetPacketTenderView extends IBaseView {

       void setupLoadMoreFinish(boolean hasMore, boolean isEmptyData);

       TransCountAdapter getTransCountListAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();
    }

}

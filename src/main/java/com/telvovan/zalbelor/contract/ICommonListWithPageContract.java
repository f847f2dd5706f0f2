/*
 * Declares a paged list view exposing a raw BaseListAdapter with load-more hooks, and a presenter
 * that fetches one page by number.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;

public interface ICommonListWithPageContract {
    interface ICommonListWithPageView extends IBaseView{
        BaseListAdapter getAdapter();
        void onLoadMoreSuccess();
        void onLoadMoreFailed();
        void setupLoadMoreFinish(boolean loadMoreEnable,boolean isLoadMoreSuccess);
    }

    interface ICommonListWithPagePresenter{
        void getCommonListData(int pageNum);
    }
}

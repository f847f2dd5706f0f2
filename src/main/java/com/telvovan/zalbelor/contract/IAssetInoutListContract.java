/*
 * Declares a paged list view exposing its AssetInoutListAdapter and load-more hooks, and a
 * presenter that fetches pages and supplies the list's item click listener.
 */
package com.telvovan.zalbelor.contract;

import android.widget.AdapterView;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.AssetInoutListAdapter;

public interface IAssetInoutListContract {
    interface IAssetInoutListView extends IBaseView {
        AssetInoutListAdapter getAssetInoutListAdapter();

        void onLoadMoreFailed();

        void onLoadMoreSuccess();

        void setupLoadMoreFinish(boolean isEnable, boolean fromLoadMore);
    }

    interface AssetInoutListPresenter {
        void getAssetInoutList(int page, String type);

        AdapterView.OnItemClickListener createItemClickListener();

        /**
         * Pages here are keyed by a string tag rather than by the type used above.
         */
        void getXplanAccountFlow(String tag, int page);
    }
}

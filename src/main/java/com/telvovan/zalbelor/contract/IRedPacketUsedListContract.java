/*
 * Pairs a presenter that pages used and disabled cash, red and interest packet lists with a view
 * exposing its BaseAdapter and load-more callbacks.
 */
package com.telvovan.zalbelor.contract;

import android.widget.BaseAdapter;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IRedPacketUsedListContract {

    interface IRedPacketUsedListView extends IBaseView {

        BaseAdapter getRedPacketListAdapter();

        void setupLoadMoreFinish(boolean isNextPageExist, boolean isFirstPage);

        void onLoadMoreFailed();


        void onLoadMoreSuccess();

    }

    interface RedPacketUsedListPresenter {


        void getUsedCashRedPacket(int page);

        void getDisableCashRedPacket(int page);

        /**
         * The four red and interest loaders take an isLoadMore flag next to the page and return an
         * rx Subscription; the two cash loaders take only a page.
         */
        Subscription getUsedRedPacketList(int page, boolean isLoadMore);

        Subscription getDisableRedPacketList(int page, boolean isLoadMore);

        Subscription getUsedRedPacketOfInterestList(int page, boolean isLoadMore);

        Subscription getDisableRedPacketOfInterestList(int page, boolean isLoadMore);
    }
}

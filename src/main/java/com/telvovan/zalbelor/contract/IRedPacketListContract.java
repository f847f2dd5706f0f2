/*
 * Defines the red packet list contract: the presenter loads summaries, exchanges cash packets, and
 * pages usable or disabled cash, red and interest packet lists. The view exposes a BaseAdapter and
 * shows counts, exchange results and load-more state.
 */
package com.telvovan.zalbelor.contract;

import android.widget.BaseAdapter;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IRedPacketListContract {

    interface IRedPacketListView extends IBaseView {

        BaseAdapter getRedPacketListAdapter();

        void setupLoadMoreFinish(boolean isNextPageExist, boolean isFirstPage);

        void onCashExchangeSuccess(String toastContent);

        void onLoadMoreFailed();

        void showAppreciationCount(String count);

        void showCashCount(String cashCount, String exchangeTicketAmount);

        void onSwitchRedPacketEnableSuccess(boolean isOpen);

        void onLoadMoreSuccess();
    }

    interface RedPacketListPresenter {

        void getUsableWithSummary();

        void exchangeCashPacket();

        void getUsableCashacketList(int page);

        void getDisableCashPacketList(int page);

        /**
         * The red and interest list loaders return an rx Subscription, while the cash loaders
         * return nothing.
         */
        Subscription getUsableRedPacketList(int page);

        Subscription getDisableRedPacketList(int page);

        Subscription getUsableInterestRedPacketList(int page);

        Subscription getDisableInterestRedPacketList(int page);

        void hasUngetInterestPacket(String currentInterestPacketId);
    }
}

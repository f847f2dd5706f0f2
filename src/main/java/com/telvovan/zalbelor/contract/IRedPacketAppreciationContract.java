/*
 * Pairs a presenter that pages an appreciation list by group type with a view that exposes its
 * RedPacketAdapter and reports load-more success, failure and completion as well as enable-switch
 * results.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.RedPacketAdapter;

public interface IRedPacketAppreciationContract {

    interface IRedPacketAppreciationListView extends IBaseView {

        void setupLoadMoreFinish(boolean hasMore, boolean isLastPage);

        void onLoadMoreFailed();

        void onSwitchRedPacketEnableSuccess(boolean isOpen);

        void onLoadMoreSuccess();

        RedPacketAdapter getRedPacketListAdapter();

    }

    interface RedPacketListAppreciationPresenter {
        void getAppreciationList(String redPacketAppreciationGroupType, int page);
    }
}

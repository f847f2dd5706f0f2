/*
 * Loads paged interest red-packet lists for one status in pages of 10, and marks items as usable
 * only when the status is "UNUSED". Each response updates the adapter's valid flag, tells the view
 * which state it shows, then refreshes the list.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRedPacketAppreciationContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class RedPacketAppreciationPresenter extends BasePresenter<IRedPacketAppreciationContract.IRedPacketAppreciationListView>
        implements IRedPacketAppreciationContract.RedPacketListAppreciationPresenter {

    public RedPacketAppreciationPresenter(IRedPacketAppreciationContract.IRedPacketAppreciationListView view) {
        super();
        attachView(view);
    }

    @Override
    public void getAppreciationList(final String status, final int page) {
        // The page size is fixed at 10 and the user id is read from preferences on every call.
        mServerApi.getInterestAppreciationList(AppPreferences.getInstance(getView().getContext()).getUid()
                , status, page, 10)
                .subscribe(new BaseObjectObserver<InterestPacketBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<InterestPacketBean> list, int total) {
                        super.onSuccess(list, total);
                        // Any other status string shows the items as not usable.
                        boolean isItemValid = status.equals("UNUSED");
                        getView().getRedPacketListAdapter().setItemValid(isItemValid);
                        getView().onSwitchRedPacketEnableSuccess(isItemValid);
                        updatInterestRedPacketList(list, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    private void updatInterestRedPacketList(List<InterestPacketBean> list, int total, int pageIdx) {
        // Page 1 clears the list; with total 23 the adapter holds 10, 20 and 23 rows, and after
        // the third page hasMore turns false.
        if (1 == pageIdx) {
            getView().getRedPacketListAdapter().clearData();
        }
        getView().getRedPacketListAdapter().addDatas(list);
        boolean isEmpty = list.size() == 0 || total == 0;
        boolean hasMore = getView().getRedPacketListAdapter().getCount() >= total ? false : true;
        getView().setupLoadMoreFinish(isEmpty, hasMore);

    }
}

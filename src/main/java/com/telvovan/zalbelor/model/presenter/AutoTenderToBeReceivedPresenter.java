/*
 * Loads pages of pending auto-tender receivables into the view's adapter, with page numbers
 * supplied by the caller. Page 1 clears the adapter before appending, so a refresh starts from an
 * empty list. Load-more stays enabled while the adapter holds fewer items than the server's total
 * count, and the extra response data is shown as the auto-tender status.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAutoTenderToBeReceivedContract;
import com.telvovan.zalbelor.model.bean.AutoTenderToBeReceivedBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class AutoTenderToBeReceivedPresenter extends BasePresenter<IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedView> implements IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedPresenter {


    public AutoTenderToBeReceivedPresenter(IAutoTenderToBeReceivedContract.IAutoTenderToBeReceivedView view) {
        attachView(view);
    }

    @Override
    public void getAutoReceivable(final int page, int pageSize) {
        mServerApi.getAutoReceivable(AppPreferences.getInstance(getView().getContext()).getUid(), page, pageSize)
                .subscribe(new BaseObjectObserver<AutoTenderToBeReceivedBean>(getView()) {
                    @Override
                    public void onSuccess(List<AutoTenderToBeReceivedBean> datas, int count, Object otherData) {
                        super.onSuccess(datas, count, otherData);
                        // Only the first page resets the list; later pages append to it.
                        if (page == 1) {
                            getView().getAutoAdapter().clearData();
                        }
                        // An empty page shows the empty view and leaves the load-more state as it
                        // was.
                        if (datas == null || datas.size() <= 0) {
                            getView().showEmptyView();
                        } else {
                            getView().getAutoAdapter().addDatas(datas);
                            getView().loadMoreSuccess();
                            // For example 20 items held with count 45 keeps load-more on; once 45
                            // are held it turns off.
                            boolean canLoadMore = getView().getAutoAdapter().getCount() < count;
                            getView().loadMoreEnable(canLoadMore);
                        }
                        // Runs for empty and non-empty pages alike; otherData is cast to String,
                        // so the status must arrive as text.
                        getView().setupAutoTenderStatus((String) otherData);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                        // A failed page turns load-more off.
                        getView().loadMoreEnable(false);
                    }
                });
    }
}

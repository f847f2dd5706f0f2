/*
 * Pages through continue-investment records for one project and the current user, 15 per request.
 * Each successful page goes to showRecordPage, which clears the adapter on page 1, appends the
 * rows, and tells the view whether the list is empty and whether more rows remain. A failed
 * request ends the view's load-more state.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IXplanContinueRecordContract;
import com.telvovan.zalbelor.model.bean.XplanContinueRecordBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class XplanContinueRecordPresenter extends BasePresenter<IXplanContinueRecordContract.IXplanContinueRecordView>
        implements IXplanContinueRecordContract.IXplanContinueRecordPresenter {
    private AppPreferences userPreferences;

    public XplanContinueRecordPresenter(IXplanContinueRecordContract.IXplanContinueRecordView view) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getXplanContinueRecord(String goodsNo, int page) {
        // The page number and page size are sent to the API as strings.
        mServerApi.getXplanContinueRecord(goodsNo, userPreferences.getUid(), page + "", "15")
                .subscribe(new BaseObjectObserver<XplanContinueRecordBean>(getView()) {

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, msg);

                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<XplanContinueRecordBean> result, int total) {
                        super.onSuccess(result, total);

                        showRecordPage(result, total, page);
                        getView().loadMoewSuccess();
                    }
                });
    }

    private void showRecordPage(List<XplanContinueRecordBean> datas, int total, int page) {
        if (page == 1) {
            getView().getAdapter().clearData();
        }
        // The rows are wrapped in a new List<Object> before being passed to addDatas.
        getView().getAdapter().addDatas(new java.util.ArrayList<Object>(datas));
        // More rows remain while the adapter holds fewer than the total. For example, 15 shown of
        // 40 gives true, and 40 of 40 gives false.
        boolean hasMore = getView().getAdapter().getCount() < total;
        // The list counts as empty if the server total is 0 or if this page returned no rows.
        boolean isEmpty = total == 0 || datas.size() == 0;

        getView().setupLoadMoreFinish(isEmpty, hasMore);
    }
}

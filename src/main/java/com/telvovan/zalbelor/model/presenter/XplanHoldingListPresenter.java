/*
 * Serves one project's investment lists for the user in three states (apply, holding and finish),
 * turns continued investment on and off, and refreshes a single holding entry. The three list
 * loaders share one flow: request by uid, project number and page, pass the result to
 * showHoldingPage to replace or extend the adapter and report empty and more-pages state, then
 * signal load-more success. Failures signal load-more failure instead. The on/off toggles report
 * the new state through continueRequestSuccess, or pass the server message to continueRequestFail.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestHistoryListFragContract;
import com.telvovan.zalbelor.model.bean.XplanContinueConfigBean;
import com.telvovan.zalbelor.model.bean.XplanHoldingBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

/**
 * 待匹配，投标中，已退出列表我的投资presenter
 */

public class XplanHoldingListPresenter extends BasePresenter<IInvestHistoryListFragContract.IXplanAccountHoldingListFragView> implements IInvestHistoryListFragContract.XplanAccountHoldingListPresenter {

    public XplanHoldingListPresenter(IInvestHistoryListFragContract.IXplanAccountHoldingListFragView view) {
        attachView(view);
    }

    /**
     * Loads one page from the apply endpoint. Page 1 restarts the list.
     */
    @Override
    public void getApply(String goodsNo, int page) {
        mServerApi.getApply(AppPreferences.getInstance(getView().getContext()).getUid(), goodsNo,
                page).subscribe(new BaseObjectObserver<XplanHoldingBean>(getView()) {
            @Override
            public void onWrong(int errType, String message) {
                super.onWrong(errType, message);
                getView().onLoadMoreFailed();
            }

            @Override
            public void onSuccess(List<XplanHoldingBean> result, int total) {
                super.onSuccess(result, total);
                showHoldingPage(result, total, page,false);
                getView().onLoadMoreSuccess();
            }
        });
    }

    /**
     * Follows the same flow as getApply, against the holding endpoint.
     */
    @Override
    public void getHolding(String goodsNo, int page) {
        mServerApi.getHolding(AppPreferences.getInstance(getView().getContext()).getUid(),
                goodsNo, page).subscribe(new BaseObjectObserver<XplanHoldingBean>(getView()) {
            @Override
            public void onWrong(int errType, String message) {
                super.onWrong(errType, message);
                getView().onLoadMoreFailed();
            }

            @Override
            public void onSuccess(List<XplanHoldingBean> result, int total) {
                super.onSuccess(result, total);
                showHoldingPage(result, total, page,false);
                getView().onLoadMoreSuccess();
            }
        });
    }

    /**
     * Follows the same flow as getApply, against the finish endpoint.
     */
    @Override
    public void getFinish(String goodsNo, int page) {
        mServerApi.getFinish(AppPreferences.getInstance(getView().getContext()).getUid(),
                goodsNo, page).subscribe(new BaseObjectObserver<XplanHoldingBean>(getView()) {
            @Override
            public void onWrong(int errType, String message) {
                super.onWrong(errType, message);
                getView().onLoadMoreFailed();
            }

            @Override
            public void onSuccess(List<XplanHoldingBean> result, int total) {
                super.onSuccess(result, total);
                showHoldingPage(result, total, page,false);
                getView().onLoadMoreSuccess();
            }
        });
    }

    /**
     * Turning continuation on calls continueOpen with the uid. Turning it off goes through
     * operationXplanContinue with a request object. Both report the resulting state to the view.
     */
    @Override
    public void continueOpen(String goodsNo) {
        mServerApi.continueOpen(AppPreferences.getInstance(getView().getContext()).getUid(), goodsNo).subscribe(new BaseObjectObserver<BaseObjectBean>(getView()) {
            @Override
            public void onSuccess(BaseObjectBean result) {
                super.onSuccess(result);
                getView().continueRequestSuccess(true);
            }

            @Override
            public void onWrong(int errType, String message) {
                // The base handler receives an empty message, and the server message goes to
                // continueRequestFail instead.
                super.onWrong(errType, "");
                getView().continueRequestFail(message);
            }
        });
    }

    @Override
    public void continueClose(String goodsNo) {
        XplanContinueConfigBean.Request request = new XplanContinueConfigBean.Request();
        request.goodsNo = goodsNo;
        // false marks this as a close request. No uid is set on the request here.
        request.openOrClose = false;

        mServerApi.operationXplanContinue(request)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);

                        getView().continueRequestSuccess(false);
                    }

                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);

                        getView().continueRequestFail(message);
                    }
                });
    }

    /**
     * Fetches one holding entry by project and serial number and passes it to the view. On
     * failure, a toast asks the user to pull down the list to refresh it.
     */
    @Override
    public void getHoldingItemData(String goodsNo, String serialNo) {
        mServerApi.getXplanReceiveInfo(goodsNo, serialNo)
                .subscribe(new BaseObjectObserver<XplanHoldingBean>(getView()) {

                    @Override
                    public void onSuccess(XplanHoldingBean result) {
                        super.onSuccess(result);
                        getView().setHoldingItemData(result);
                    }

                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);
                        getView().showToast("请下拉列表刷新数据");
                    }
                });
    }

    private void showHoldingPage(List<XplanHoldingBean> list, int total, int page,boolean isHold) {
        // Page 1 clears the old rows first, so a refresh does not duplicate entries.
        if (1 == page) {
            getView().getInvestHistoryListAdapter().clearData();
        }
        getView().getInvestHistoryListAdapter().addDatas(list);
        // hasMore compares all rows held, not just this page, against the total. For example,
        // after pages of 10 and 7 rows with a total of 17, the count is 17 and the result is
        // false.
        boolean hasMore = getView().getInvestHistoryListAdapter().getCount() < total;
        // With isHold true, a list never counts as empty. Every caller here passes false, so a
        // total of 0 always counts as empty.
        boolean isEmpty = total == 0 && !isHold;

        getView().setupLoadMoreFinish(isEmpty, hasMore);

        // The empty view is shown only after setupLoadMoreFinish has been told the list is empty.
        if (isEmpty) {
            getView().setupListEmptyView();
        }
    }
}

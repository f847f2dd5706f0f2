/*
 * Loads the user's past investments in one project, fixed at construction, as three paged lists of
 * 10: held assets, transferred assets and finished assets. Held and finished both use
 * queryInvestedAssets and differ only in the status they send. Transferred uses its own endpoint
 * and bean. All three feed showInvestedPage, which clears the adapter on page 1, appends the rows
 * and reports empty and more-pages state. Each returns its Subscription so the caller can cancel a
 * pending load.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IXplanInvestedListContract;
import com.telvovan.zalbelor.model.bean.XplanInvestedAssestBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

import rx.Subscription;

/**
 * 历史投资项目列表
 */

public class XplanInvestedListPresenter extends BaseBankDepositPresenter<IXplanInvestedListContract.ITransferOutListView> implements IXplanInvestedListContract.TransferOutListPresenter {
    private AppPreferences userPreferences;
    private String goodsNo;

    public XplanInvestedListPresenter(IXplanInvestedListContract.ITransferOutListView view, String goodsNo) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
        this.goodsNo = goodsNo;
    }

    @Override
    public Subscription getXplanHoldList(int page) {
        // The status string "hold" selects held assets.
        return queryInvestedAssets(goodsNo, "hold", page);
    }

    @Override
    public Subscription getXplanTransferedList(int page) {
        // Transferred assets come from a separate endpoint and bean, but their rows go into the
        // same adapter through showInvestedPage.
        return mServerApi.getTransferedAssest(userPreferences.getUid(), goodsNo, page, 10, 0)
                .subscribe(new BaseObjectObserver<XplanInvestedTransferedBean>(getView()) {
                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<XplanInvestedTransferedBean> list, int total) {
                        super.onSuccess(list, total);

                        showInvestedPage(list, total, page);

                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public Subscription getXplanOverDueList(int page) {
        // The overdue list is requested with status "finish", through the same path as the held
        // list.
        return queryInvestedAssets(goodsNo, "finish", page);
    }

    /**
     * goodNo is passed through unchanged. Every caller passes the goodsNo field.
     */
    private Subscription queryInvestedAssets(String goodNo, String status, int page) {
        return mServerApi.getXplanInvestedAssets(userPreferences.getUid(), goodNo, status, page, 10)
                .subscribe(new BaseObjectObserver<XplanInvestedAssestBean>(getView()) {
                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<XplanInvestedAssestBean> datas, int total) {
                        super.onSuccess(datas, total);

                        showInvestedPage(datas, total, page);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * The raw List type lets both bean types pass through this one method. The adapter receives
     * the rows as they are.
     */
    private void showInvestedPage(List datas, int total, int page) {
        if (1 == page) {
            getView().getXplanInvestedListAdapter().clearData();
        }
        getView().getXplanInvestedListAdapter().addDatas(datas);
        // More pages remain while the adapter holds fewer rows than the total. For example, 10 of
        // 25 gives true.
        boolean hasMore = getView().getXplanInvestedListAdapter().getCount() < total ? true : false;
        // Only a total of 0 counts as empty. An empty page with a nonzero total does not.
        boolean isEmpty = total != 0 ? false : true;
        getView().setupLoadMoreFinish(isEmpty, hasMore);
    }

}

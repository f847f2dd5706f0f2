/*
 * Loads one page of a list through the subclass's loadPage and appends it to the view's adapter.
 * It then tells the view whether the list is empty and whether more pages remain. Page 1 clears
 * the adapter first, so a refresh starts from nothing. A failed request only reports
 * onLoadMoreFailed and leaves the adapter unchanged.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseListBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;

import java.util.List;

import rx.Observable;

public abstract class CommonListWithPagePresenter<T> extends
        BasePresenter<ICommonListWithPageContract.ICommonListWithPageView>
        implements ICommonListWithPageContract.ICommonListWithPagePresenter {
    public CommonListWithPagePresenter(ICommonListWithPageContract.ICommonListWithPageView view) {
        attachView(view);
    }

    @Override
    public void getCommonListData(final int page) {
        Observable<BaseListBean<T>> observable = loadPage(page);
        observable.subscribe(new BaseObjectObserver<T>(getView()) {
            @Override
            public void onWrong(int apiCode, String errorMsg) {
                super.onWrong(apiCode, errorMsg);
                CommonListWithPagePresenter.this.getView().onLoadMoreFailed();
            }

            @Override
            public void onSuccess(List<T> data, int total) {
                super.onSuccess(data, total);
                // The page is appended before onLoadMoreSuccess, so the adapter already holds the
                // new rows when the view reacts.
                appendPage(data, total, page);
                CommonListWithPagePresenter.this.getView().onLoadMoreSuccess();
            }
        });
    }

    private void appendPage(List<T> data, int total, int page) {
        // The first page replaces whatever the adapter held before
        if (1 == page) {
            getView().getAdapter().clearData();
        }
        getView().getAdapter().addDatas(data);
        // Emptiness comes from the server's total, not from the size of this page.
        boolean isEmpty = total == 0;
        // More pages stay enabled while the adapter holds fewer rows than the total. For example,
        // with total 25 and pages of 10, the count after page 2 is 20 (more enabled), and after
        // page 3 it is 25 (disabled).
        boolean enableLoadMore = getView().getAdapter().getCount() < total;
        getView().setupLoadMoreFinish(isEmpty, enableLoadMore);
    }

    /**
     * Subclasses build the request for a page; numbering starts at 1, since appendPage treats page
     * 1 as a reload.
     */
    public abstract Observable<BaseListBean<T>> loadPage(int pageNo);
}

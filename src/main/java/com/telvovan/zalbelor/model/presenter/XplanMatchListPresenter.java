/*
 * Only the per-page request is defined here: loadPage returns the match-list observable for the
 * given page, 15 records per page, and does not subscribe to it.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseListBean;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;

import rx.Observable;

public class XplanMatchListPresenter extends CommonListWithPagePresenter<XplanMatchBean> {
    public XplanMatchListPresenter(ICommonListWithPageContract.ICommonListWithPageView view) {
        super(view);
    }

    @Override
    public Observable<BaseListBean<XplanMatchBean>> loadPage(final int page) {
        return mServerApi.getXplanMatchList(page,15);
    }
}

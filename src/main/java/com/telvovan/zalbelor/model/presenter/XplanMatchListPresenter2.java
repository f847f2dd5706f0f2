/*
 * Paged list presenter for asset match records. Its loadPage queries by the asset type and date
 * range fixed at construction, 15 records per page.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseListBean;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;

import rx.Observable;

public class XplanMatchListPresenter2 extends CommonListWithPagePresenter<XplanMatchBean> {
    private int assetType;
    private String fromDate, toDate;

    public XplanMatchListPresenter2(ICommonListWithPageContract.ICommonListWithPageView view, int assetType, String fromDate, String toDate) {
        super(view);
        this.assetType = assetType;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public Observable<BaseListBean<XplanMatchBean>> loadPage(int pageNum) {
        // Each call builds a new request Observable for the given page; nothing is sent until it
        // is subscribed.
        return mServerApi.getAssetMatchList(assetType, fromDate, toDate, pageNum, 15);
    }
}

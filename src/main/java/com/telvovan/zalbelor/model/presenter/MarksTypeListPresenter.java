/*
 * Loads one page of goods positions for a type code and order type, then sends the result to the
 * fragment view. A non-empty page is shown as a list, an empty first page as the empty view, an
 * empty later page as the end marker, and a failure as the error view. Each call cancels the
 * previous subscription first, so only the latest request stays subscribed.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IMarksTypeListContract;
import com.telvovan.zalbelor.model.bean.GoodsPositionBean;

import java.util.List;

import rx.Subscription;

public class MarksTypeListPresenter extends BasePresenter<IMarksTypeListContract.IMarksTypeListFragmentView> implements IMarksTypeListContract.MarksTypeListPresenter {

    /**
     * Holds the page request that is still in flight so the next call can cancel it; it is null
     * until the first request.
     */
    private Subscription subscription;

    public MarksTypeListPresenter(IMarksTypeListContract.IMarksTypeListFragmentView view) {
        attachView(view);
    }
    @Override
    public void requestPositionList(String typeCode, int orderType, final int page) {
        // Cancelling the older request stops an earlier page from being delivered to the view
        // after a newer request has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The page size is fixed at 10 here.
        subscription = mServerApi.requestPositionList(typeCode,orderType, page, 10)
                .subscribe(new BaseObjectObserver<GoodsPositionBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().showErrorView();
                    }

                    @Override
                    public void onSuccess(List<GoodsPositionBean> positionListBeens, int total) {
                        super.onSuccess(positionListBeens, total);
                        if(positionListBeens == null || positionListBeens.size() ==0){
                            // An empty page 1 means this type has nothing, so it goes to
                            // showEmptyView. An empty page 3 means paging has run past the last
                            // item, so it goes to showEnd.
                            if(page==1){
                                getView().showEmptyView();
                            }else{
                                getView().showEnd();
                            }
                        }else{
                            getView().showBidList(positionListBeens);
                        }

                    }
                });
    }

}

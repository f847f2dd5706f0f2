/*
 * Requests the position detail and hands the AssetBean straight to the view; on failure it shows
 * the error view instead.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IPositionDetailContract;
import com.telvovan.zalbelor.model.bean.AssetBean;

/**
 * 持仓详情Presenter
 */

public class PositionDetailPresenter extends BasePresenter<IPositionDetailContract.IPositionDetailView> implements IPositionDetailContract.PositionDetailPresenter {

    public PositionDetailPresenter(IPositionDetailContract.IPositionDetailView view) {
        attachView(view);
    }

    @Override
    public void requestPositionDetail() {
        mServerApi.requestPositionDetail()
                .subscribe(new BaseObjectObserver<AssetBean>(getView()){
                    @Override
                    public void onSuccess(AssetBean result) {
                        super.onSuccess(result);
                        getView().showAssetData(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets an empty message, so the server text is not passed
                        // on before the error view replaces the content.
                        super.onWrong(code, "");
                        getView().showErrorView();
                    }
                });
    }
}

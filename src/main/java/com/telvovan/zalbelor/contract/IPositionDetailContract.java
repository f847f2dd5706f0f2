/*
 * Pairs a presenter with one argument-free detail request and a view that shows either an
 * AssetBean or an error view.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.AssetBean;

public interface IPositionDetailContract {

    interface IPositionDetailView extends IBaseView {
        void showAssetData(AssetBean assetBean);

        void showErrorView();
    }

    interface PositionDetailPresenter {
        void requestPositionDetail();
    }
}

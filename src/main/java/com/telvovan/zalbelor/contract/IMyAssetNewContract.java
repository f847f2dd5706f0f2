/*
 * Asset contract whose amounts reach the view as Strings rather than doubles. Freeze type arrives
 * as an int, and the bid, single-service and cycle-service data arrive as AssetBean parts, each
 * with an earning String. The presenter load returns void, unlike getMyAsset in
 * IMyAssetActContract.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.AssetBean;

public interface IMyAssetNewContract {

    interface IAssetNewView extends IBaseView {
        void setupBalance(String balance);
        void setupFreeze(String freeze);
        void setupFreezeType(int type);
        void setupWithDraw(String amount);
        void setupBidData(String earning,AssetBean.BaseAssets data);
        void setupSmartServiceSingleData(String earning,AssetBean.BaseAssets data);
        void setupSmartServiceCycleData(String earning,AssetBean.XplanAssets data);
        void setupChart(AssetBean.AssetsPercent data);
        void setupTotalAmount(String amount);
    }

    interface IAssetNewPresenter{
        String getMyMonthlyBillUrl();
        void getAssetData();
        int getUserVipLevel();
    }
}

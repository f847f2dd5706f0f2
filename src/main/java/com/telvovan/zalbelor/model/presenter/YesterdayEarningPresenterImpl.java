/*
 * Presenter for the yesterday-earnings screen. It fetches the earnings for the stored uid, passes
 * the totals to the view and the daily list to the chart, and then passes the same list, reversed,
 * to the adapter.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IYesterdayEarningContract;
import com.telvovan.zalbelor.model.bean.YesterdayEarningBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.Collections;
import java.util.List;

/**
 * 昨日收益展示
 */

public class YesterdayEarningPresenterImpl extends BasePresenter<IYesterdayEarningContract.IYesterdayEarningView> implements IYesterdayEarningContract.IYesterdayEarningPresenter{

    public YesterdayEarningPresenterImpl(IYesterdayEarningContract.IYesterdayEarningView view) {
        attachView(view);
    }

    @Override
    public void getYesterdayEarning() {
        mServerApi.getYesterdayEarning(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<YesterdayEarningBean>(getView()){

                    @Override
                    public void onSuccess(YesterdayEarningBean result){
                        handleYesterdayEarning(result);
                    }

                    public void handleYesterdayEarning(YesterdayEarningBean result) {
                        super.onSuccess(result);
                        // A null result skips every view update after the base onSuccess.
                        if (result != null) {
                            getView().setupYesterdayData(result.isAccounting(),result.getYesterdayEarning(),
                                    result.getYesterdayXplanEarning(), result.getYesterdayAssetEarning(),
                                    result.getYesterdayBiddingEarning(), result.getYesterdayTsfEarning());
                            // The chart is set up first, with the list in server order.
                            // Collections.reverse then reorders that same list object in place
                            // rather than a copy, and the adapter receives it in reversed order.
                            getView().setupChart(result.getYesterdayEarningList());
                            //反转显示
                            List<YesterdayEarningBean.YesterdayEarningListBean> earningList = result.getYesterdayEarningList();
                            Collections.reverse(earningList);
                            getView().getAdapter().addDatas(earningList);
                        }
                    }

                });
    }
}

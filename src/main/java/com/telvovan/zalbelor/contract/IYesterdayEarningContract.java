/*
 * Feeds a yesterday-earnings screen: one presenter call fetches the data, and the view fills its
 * summary figures, draws a chart from the YesterdayEarningBean list entries and exposes its list
 * adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.YesterdayEarningBean;
import com.telvovan.zalbelor.ui.adapter.YesterdayEarningAdapter;

import java.util.List;

public interface IYesterdayEarningContract {

    interface IYesterdayEarningView extends IBaseView {

        void setupYesterdayData(boolean flag, String yes_income, String ten_day_income, String ten_day_year_rate, String daily_income, String daily_year_rate);

        void setupChart(List<YesterdayEarningBean.YesterdayEarningListBean> chatListBeen);

        YesterdayEarningAdapter getAdapter();
    }

    interface IYesterdayEarningPresenter {

        void getYesterdayEarning();
    }
}

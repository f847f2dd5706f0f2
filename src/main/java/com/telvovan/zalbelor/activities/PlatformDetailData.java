/*
 * Shows platform statistics: five rows of amount and count, a historical total with its count, and
 * a current amount. The rows are first filled with zeros. A request through bankDataRequest then
 * answers on the handler with message 24, whose PlatformData rewrites every row. Pulling down
 * repeats the same request, every reply of any kind ends both the loading indicator and the
 * pull-to-refresh state, and pulling up is disabled.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormatter;

import java.io.Serializable;

/**
 * 平台数据
 */
public class PlatformDetailData extends BaseActivity implements View.OnClickListener, PullRefreshListener.PullRefreshCallback {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_data);
        initHandler();
        initTitleBar();
        initStatistics();

        // Runs after initStatistics, so refreshLayout is already set when the handler calls
        // refreshFinish on the reply.
        showLoading(null);
        requestData();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivbBack = (ImageView) findViewById(R.id.ibtn_back);
        ivbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformDetailData.this.finish();
            }
        });

        tvTitle.setText(resources.getString(R.string.telvovan_platform_data));
        setupTitleBar();
    }

    private void initStatistics() {
        // Zero placeholders use the same binding as real data until the first reply arrives, so
        // the amount goes through MoneyFormatter and the count gets the 笔 suffix.
        this.bindStatItem(R.id.ll_TodayBids, R.drawable.blue_ring, R.string.today_bids, "0", "0");
        this.bindStatItem(R.id.ll_YesterdayBids, R.drawable.orange_ring, R.string.yesterday_bids, "0", "0");
        this.bindStatItem(R.id.ll_ThisMonthBids, R.drawable.purple_ring, R.string.this_month_bids, "0", "0");
        this.bindStatItem(R.id.ll_LastMonthBids, R.drawable.green_ring, R.string.last_month_bids, "0", "0");
        this.bindStatItem(R.id.ll_ThisYearBids, R.drawable.yellow_ring, R.string.this_year_bids, "0", "0");

        ((TextView) this.findViewById(R.id.tv_HistoryAmount)).setText(MoneyFormatter.format("0"));
        ((TextView) this.findViewById(R.id.tv_HistoryBid)).setText("0" + "笔");

        ((TextView) this.findViewById(R.id.tv_CurrentAmount)).setText(MoneyFormatter.format("0"));

        ((LinearLayout) findViewById(R.id.ll_LawFile)).setOnClickListener(this);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        // Only pull-down is active, which is why onLoadMore has nothing to do.
        refreshLayout.setPullUpEnable(false);
    }

    /**
     * Holds the latest reply; each message 24 replaces it.
     */
    PlatformData platformData;
    PullToRefreshLayout refreshLayout;

    private void initHandler() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissLoading();
                // 结束下拉刷新状态
                refreshLayout.refreshFinish(0);
                super.handleMessage(msg);
                switch (msg.what) {
                    case 24:
                        // PlatformData travels in the Bundle under its simple class name; each row
                        // pairs an amount field with its count field, for example day with days
                        // and year with years.
                        platformData = (PlatformData) msg.getData().getSerializable(PlatformData.class.getSimpleName());
                        bindStatItem(R.id.ll_TodayBids, R.drawable.blue_ring, R.string.today_bids, platformData.day, platformData.days);
                        bindStatItem(R.id.ll_YesterdayBids, R.drawable.orange_ring, R.string.yesterday_bids, platformData.yesterday, platformData.yesterdays);
                        bindStatItem(R.id.ll_ThisMonthBids, R.drawable.purple_ring, R.string.this_month_bids, platformData.week, platformData.weeks);
                        bindStatItem(R.id.ll_LastMonthBids, R.drawable.green_ring, R.string.last_month_bids, platformData.lastMonth, platformData.lastMonths);
                        bindStatItem(R.id.ll_ThisYearBids, R.drawable.yellow_ring, R.string.this_year_bids, platformData.year, platformData.years);

                        ((TextView) findViewById(R.id.tv_HistoryAmount)).setText(MoneyFormatter.format(platformData.all));
                        ((TextView) findViewById(R.id.tv_HistoryBid)).setText(platformData.alls + "笔");

                        ((TextView) findViewById(R.id.tv_CurrentAmount)).setText(MoneyFormatter.format(platformData.riskFund));
                        break;
                }
            }
        };
    }

    /**
     * 平台详细数据
     */
    public static class PlatformData implements Serializable {
        //投资金额：今日、昨日、本月、上月、今年
        public String day, yesterday, week, lastMonth, year;
        //笔数：今日、昨日、本月、上月、今年
        public String days, yesterdays, weeks, lastMonths, years;
        //历史投资金额、收益、风险金
        public String all, earning, riskFund;
        //累计投资笔数
        public String alls;
    }

    /**
     * Fills one stat row found by resId with its icon, its title text, the amount formatted by
     * MoneyFormatter and the count followed by 笔. Every row layout passed in must contain the four
     * child ids used here.
     */
    final void bindStatItem(int resId, int resIcon, int resTitle, String v1, String v2) {
        LinearLayout llItem = (LinearLayout) findViewById(resId);
        ((ImageView) llItem.findViewById(R.id.iv_LeftIcon)).setImageResource(resIcon);
        ((TextView) llItem.findViewById(R.id.tv_Title)).setText(resources.getText(resTitle));
        ((TextView) llItem.findViewById(R.id.tv_Value1)).setText(MoneyFormatter.format(v1));
        ((TextView) llItem.findViewById(R.id.tv_Value2)).setText(v2 + "笔");
    }

    private void requestData() {
        bankDataRequest.requestPlatformData(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_LawFile:
                // Opens a fixed web page through CommonHelper.openUrl.
                CommonHelper.openUrl(activityContext, "http://mp.weixin.qq.com/s?__biz=BIZ_ID_PLACEHOLDER&mid=215221278&idx=1&sn=00c81bf211509d614bcf9313912a25b5&scene=1&srcid=DmmetUW9wwvbDXDnHcPg&key=KEY_PLACEHOLDER&ascene=0&uin=UIN_PLACEHOLDER&devicetype=iMac+MacBookAir6%2C2+OSX+OSX+10.10.4+build(14E46)&version=11000003&pass_ticket=PASS_TICKET_PLACEHOLDER");
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {

    }
}

/*
 * Shows a paged, pull-to-refresh list of users who invested in one bid, identified by the "bid"
 * extra. Refresh and load-more set pageIndex and isRefresh, then call loadData, which asks
 * getBidTenders for page pageIndex + 1. The handler then clears or extends UserListAdapter. The
 * yield from the "borrowerAnnualYield" extra is handed to the adapter each time a page is added.
 */
package com.telvovan.zalbelor.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.UserListAdapter;

import java.io.Serializable;
import java.util.List;

public class ListInvestmentUser extends BaseActivity implements PullRefreshListener.PullRefreshCallback {
    /**
     * Defaults to 0 when the extra is absent.
     */
    double annualYield;
    private String bidId;
    private int bidType;
    private Handler handler;
    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    UserListAdapter userAdapter;
    /**
     * Read by the handler: true empties the adapter and ends the refresh animation, false ends
     * load-more and appends.
     */
    boolean isRefresh = true;
    /**
     * Pages received so far; requests ask for pageIndex + 1, so the first request is page 1.
     */
    int pageIndex = 0;
    private final int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_pulltorefresh);
        readIntent();
        // Only creates the handler; it touches views when a reply arrives, which is after
        // initViews has run.
        initHandler();
        initTitle();
        initViews();
        super.showLoading((Handler) null);
        loadData();
    }

    private void readIntent() {
        annualYield = getIntent().getDoubleExtra("borrowerAnnualYield", 0);
        bidId = getIntent().getStringExtra("bid");
        bidType = getIntent().getIntExtra("input_bid_type", 0);
    }

    private void initTitle() {
        TextView title;
        ImageView back;
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.ibtn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("已投资用户");
        setupTitleBar();
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_pulltorefresh_list);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userAdapter = new UserListAdapter(context);
        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setAdapter(userAdapter);
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                // In refresh mode the adapter is cleared on every reply, including replies other
                // than code 60.
                if (isRefresh) {
                    userAdapter.clear();
                    refreshLayout.finishRefresh(0);
                } else {
                    refreshLayout.finishLoadMore(0);
                }
                switch (msg.what) {
                    case 60:
                        // Advanced even for an empty page, so the next load-more asks for the
                        // following page.
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        BidTenderList data = (BidTenderList) msg.getData().getSerializable(BidTenderList.class.getSimpleName());
                        // A null item list on any page, or an empty first page, shows the empty
                        // view and disables pull-up; the null check comes first, so size() is
                        // never called on null.
                        if ((data.item == null) || (1 == pageIndex && data.item.size() == 0)) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.showEmptyView(true);
                            return;
                        }
                        refreshLayout.setPullUpEnable(true);
                        // An empty later page only tells the user the end was reached.
                        if (data.item.size() == 0) {
                            showToast("已经到底啦");
                            return;
                        }
                        userAdapter.setAnnualYield(annualYield);
                        userAdapter.addUsers(data.item);
                        break;
                }
            }
        };
    }

    private void loadData() {
        // The boolean is true only when the bid type extra was 2.
        BankDataRequest.getBidTenders(handler, bidId, 2 == bidType, pageIndex + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        loadData();
    }

    public static class BidTenderList implements Serializable {
        public List<BidTenderInfo> item;
        public String r;
        public int total;

        public class BidTenderInfo {
            public String createTime;
            public double currentTenderAmount;
            public boolean isAuto;
            public String loginName;
            public String successTime;
            public String uid;
            public String userName;
        }
    }
}

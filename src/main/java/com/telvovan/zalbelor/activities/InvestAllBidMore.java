/*
 * Shows a paged, pull-to-refresh list of bids, whose kind comes from the "input_activity_type"
 * extra: 1 calls getHotBids with the time and type filter indices, and 2 calls getReturnedBids
 * without filters. onRefresh, onLoadMore and each filter selection set pageIndex and isRefresh,
 * then call loadData, which sends a request carrying the handler. When the reply arrives, the
 * handler either clears or extends the adapter according to isRefresh and advances pageIndex.
 * Tapping a row opens DetailBid for that bid.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.l.expandtabview.view.ExpandTabView;
import com.example.l.expandtabview.view.ViewItem;
import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.InvestAllBidAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.InvestBidInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class InvestAllBidMore extends BaseActivity implements AdapterView.OnItemClickListener, PullRefreshListener.PullRefreshCallback {
    PullToRefreshLayout refreshLayout;
    InvestAllBidAdapter adapter;
    private PullableListView listView;
    private ExpandTabView expandTabView;
    ViewItem timeFilterItem, typeFilterItem;
    ArrayList<String> timeFilterItems, typeFilterItems;
    /**
     * Positions of the chosen entries in timeFilterItems and typeFilterItems; both start at 0 and
     * are sent with every bidType 1 request.
     */
    int timeFilterIndex, typeFilterIndex;
    private Handler handler;
    private int bidType;
    private ArrayList<View> tabViews = new ArrayList<>();
    private final int pageSize  = 10;
    /**
     * Number of pages received so far; requests ask for pageIndex + 1, so server pages start at 1.
     * Example: after a refresh it is 0 and page 1 is requested, the reply makes it 1, and the next
     * load-more asks for page 2.
     */
    int pageIndex  = 0;
    /**
     * Set when a request is made and read when its reply arrives: true makes the handler empty the
     * adapter and end the refresh animation, false ends the load-more animation and appends.
     */
    boolean isRefresh  = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_more);

        // bidType must be read first, because initViews hides the filter bar and initTitle picks
        // the title based on it.
        readIntent();
        initViews();
        initFilterListeners();
        initTitle();
        // The handler has to exist before loadData runs, since the request is given the handler
        // field.
        initHandler();
        super.showLoading((Handler) null);
        loadData();
    }

    private void readIntent() {
        bidType = getIntent().getIntExtra("input_activity_type", 0);
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pulllist_BidMore);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

        timeFilterItem = new ViewItem(this, "时间区间");
        timeFilterItems = new ArrayList<>();
        timeFilterItems.addAll(Arrays.asList(getResources().getStringArray(R.array.bid_time_filter_items)));

        typeFilterItem = new ViewItem(this, "标的种类");
        typeFilterItems = new ArrayList<>();
        typeFilterItems.addAll(Arrays.asList(getResources().getStringArray(R.array.bid_type_filter_items)));

        timeFilterItem.setListData(timeFilterItems);
        typeFilterItem.setListData(typeFilterItems);

        tabViews.add(timeFilterItem);
        tabViews.add(typeFilterItem);

        ArrayList<String> list = new ArrayList<>();
        list.add("距离");
        list.add("距离");
        expandTabView.setValue(list, tabViews);
        expandTabView.setTitle(timeFilterItem.getShowText(), 0);
        expandTabView.setTitle(typeFilterItem.getShowText(), 1);
        // Filters only affect bidType 1 requests, so the tab bar and its divider are hidden for
        // every other type.
        if (bidType != 1) {
            expandTabView.setVisibility(View.GONE);
            View view = findViewById(R.id.iv_Divider);
            view.setVisibility(View.GONE);
        }
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setDivider(resources.getDrawable(R.drawable.list_view_divider));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        // Starts empty; rows arrive only through the handler's addBids.
        adapter = new InvestAllBidAdapter(context, new ArrayList<InvestBidInfo.Bean>(), null);
        listView.setAdapter(adapter);
    }

    private void initFilterListeners() {
        timeFilterItem.setOnSelectListener(new ViewItem.OnSelectListener() {

            @Override
            public void getValue(String showText, String key) {
                updateFilterTitle(timeFilterItem, key);
                // If key is not one of the items, indexOf yields -1 and that value is sent as the
                // filter index.
                timeFilterIndex = timeFilterItems.indexOf(key);
                // A new filter starts again from the first page and replaces the list once the
                // reply arrives.
                isRefresh = true;
                pageIndex = 0;
                loadData();
            }
        });

        typeFilterItem.setOnSelectListener(new ViewItem.OnSelectListener() {

            @Override
            public void getValue(String showText, String key) {
                updateFilterTitle(typeFilterItem, key);
                typeFilterIndex = typeFilterItems.indexOf(key);
                isRefresh = true;
                pageIndex = 0;
                loadData();
            }
        });
    }

    /**
     * Closes the open dropdown, renames the tab that owns view to the chosen key when the title
     * differs, and shows key in a toast. A view not found among tabViews leaves all titles
     * unchanged.
     */
    final void updateFilterTitle(View view, String key) {
        expandTabView.closePopup();
        int index = indexOfTab(view);
        if (index >= 0) {
            if (!expandTabView.getTitle(index).equals(key)) {
                expandTabView.setTitle(key, index);
            }
        }
        Toast.makeText(this, key, Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches by reference, so it finds only the exact ViewItem instances added to tabViews in
     * initViews; returns -1 otherwise.
     */
    private int indexOfTab(View view){
        for (int i = 0; i < tabViews.size(); i ++) {
            if(tabViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        // Any bidType other than 1 or 2 keeps the title from the layout.
        switch (bidType) {
            case 1:
                title.setText("热销标的");
                break;
            case 2:
                title.setText("已回款标的");
                break;
        }
        ImageView back = (ImageView) findViewById(R.id.ibtn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupTitleBar();
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                // In refresh mode the adapter is cleared for every reply, whatever its what code,
                // so old rows stay visible until the reply comes back.
                if (isRefresh) {
                    adapter.clearBids();
                    refreshLayout.finishRefresh(0);
                } else {
                    refreshLayout.finishLoadMore(0);
                }
                switch (msg.what) {
                    // Codes 27 and 28 are handled identically.
                    case 27:
                    case 28:
                        // Counted even when the page is empty, so a later load-more asks for the
                        // next page number.
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        ArrayList<InvestBidInfo.Bean> list = ((InvestBidInfo)msg.getData().getSerializable(InvestBidInfo.class.getSimpleName())).data;
                        // pageIndex is 1 only right after the first page, so an empty first page
                        // shows the empty view and disables pull-up, while an empty later page
                        // only shows a toast and adds nothing.
                        if (1 == pageIndex && list.size() == 0) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.showEmptyView(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            if (list.size() == 0) {
                                CommonHelper.showToast(context, "已经到底啦");
                                return;
                            }
                        }
                        adapter.addBids(list);
                        break;
                }
            }
        };
    }

    final void loadData() {
        // For a bidType other than 1 or 2 no request is sent and the handler never runs.
        switch (bidType) {
            case 1:
                BankDataRequest.getHotBids(handler, true, timeFilterIndex, typeFilterIndex, pageIndex + 1, pageSize);
                break;
            case 2:
                BankDataRequest.getReturnedBids(handler, true, pageIndex + 1, pageSize);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        InvestBidInfo.Bean bean = (InvestBidInfo.Bean)listView.getItemAtPosition(index);
        openDetail(bean);
    }

    private void openDetail(InvestBidInfo.Bean bean) {
        Intent intent = new Intent(context, DetailBid.class);
        String bidId;
        // A local value separate from the field bidType: it is 1 with bean.id when isAp is 0,
        // otherwise 2 with bean.apId.
        int bidType;
        if (bean.isAp == 0) {
            bidId = bean.id;
            bidType = 1;
        } else {
            bidId = bean.apId;
            bidType = 2;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_bid_id", bidId);
        intent.putExtra("input_title", bean.title);
        intent.putExtra("input_bid_type", bidType);
        intent.putExtra("input_bid_status", bean.getBidStatus());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is kept, so the request asks for the page after the last one received.
        isRefresh = false;
        loadData();
    }
}

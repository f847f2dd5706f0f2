/*
 * Shows a paged list of invest records in a pull-to-refresh list, fetched through appService with
 * its last flag set to false. onCreate marks a first load as pending. That load is started at most
 * once, by whichever of onActivityCreated or setUserVisibleHint first sees the fragment visible
 * with the load still pending. Later pages come from pull-down (onRefresh) and pull-up
 * (onLoadMore), and the Handler then replaces or extends the adapter rows and advances pageIndex.
 */
package com.telvovan.zalbelor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.InvestRecordAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.RecordInvests;

public class RecordInvestNormalBid extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    /**
     * Chooses what the handler does with the next page: true (first load or pull-down) clears the
     * rows and ends the refresh animation, while false appends them and ends the load-more
     * animation.
     */
    boolean refreshing = true;
    InvestRecordAdapter adapter;
    PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;

    //region handle data loading events

    //等到页面对用户可见时再请求数据
    private boolean loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and adapter both exist before any request can be sent from onActivityCreated
        // or setUserVisibleHint.
        initHandler();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshLayout=(PullToRefreshLayout)getView().findViewById(R.id.pulltorefresh_list);
        pullToRefreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView=(PullableListView)pullToRefreshLayout.getPullableView();
        listView.setAdapter(adapter);
        // Covers a visible hint that arrived before the view existed: the pending first load
        // starts once the list and adapter are wired up.
        if (getUserVisibleHint() && loadPending) {
            loadPending = false;
            callbacks.showLoading(null);
            requestPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //保证请求网络获取数据只有一次
        if (isVisibleToUser && loadPending) {
            loadPending = false;
            // 从网络加载数据
            callbacks.showLoading(null);
            requestPage();
        }
    }

    private void initData() {
        // 设置加载挂起
        loadPending = true;
        adapter = new InvestRecordAdapter(activity);
    }
    //endregion

    //region handle network request
    private final int pageSize = 10;
    /**
     * Pages received since the last refresh; onRefresh resets it to 0 so the next request asks for
     * page 1.
     */
    int pageIndex = 0;
    private Handler handler;
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden for any message code; the rows change only for code 23.
                callbacks.hideLoading();
                switch (msg.what) {
                    case 23:
                        if (refreshing) {
                            adapter.clearData();
                            pullToRefreshLayout.refreshFinish(0);
                        } else pullToRefreshLayout.loadMoreFinish(0);
                        pageIndex++;
                        pullToRefreshLayout.showEmptyView(false);
                        RecordInvests recordInvests = (RecordInvests) msg.getData()
                                .getSerializable(RecordInvests.class.getSimpleName());
                        // Example: a refresh that returns no rows makes pageIndex 1, so the empty
                        // view shows and pull-up is turned off; a pull-up that returns no rows
                        // after two full pages shows a toast and skips addData.
                        if (1 == pageIndex && recordInvests.data.size() == 0) {
                            pullToRefreshLayout.setPullUpEnable(false);
                            pullToRefreshLayout.showEmptyView(true);
                        } else {
                            pullToRefreshLayout.setPullUpEnable(true);
                            if (recordInvests.data.size() == 0) {
                                CommonHelper.showToast(activity, "\u5df2\u7ecf\u5230\u5e95\u5566");
                                break;
                            }
                        }
                        adapter.addData(recordInvests.data);
                        break;
                }
            }
        };
    }

    private void requestPage() {
        appService.getInvestRecords(handler, pageIndex + 1, pageSize,false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        refreshing = true;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        requestPage();
    }
}

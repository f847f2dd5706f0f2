/*
 * Shows a paged list of recharge records in a pull-to-refresh list, and defines
 * RecordRechargeInfo, the Serializable form in which each page reaches the fragment. The first
 * load waits until setUserVisibleHint reports the fragment visible while loadPending is still set.
 * After that, pull-down and pull-up request page pageIndex + 1 through
 * appService.getRechargeRecords. The Handler hides the loader, ends the pull animation and, for
 * code 34, updates the RecordRechargeAdapter rows.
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
import com.telvovan.zalbelor.adapters.RecordRechargeAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.io.Serializable;
import java.util.List;

public class RecordRecharge extends BaseFragment implements PullRefreshListener.PullRefreshCallback {
    private final int pageSize = 10;
    /**
     * Pages received since the last refresh; each request asks for pageIndex + 1, for example page
     * 1 after a refresh and then page 2 on the first pull-up.
     */
    int pageIndex = 0;
    boolean refreshing = true;
    RecordRechargeAdapter adapter;
    PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;

    //region handle data loading events
    private boolean loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first here; the handler is still built in onCreate, before any request can
        // be sent.
        initData();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh,null);
    }

    private void initData() {
        // 设置加载挂起
        loadPending = true;
        adapter = new RecordRechargeAdapter(activity);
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

    //endregion

    //region handle network request
    private Handler handler;

    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                // Runs before the code check, so any message, not only code 34, ends the current
                // refresh or load-more animation; when refreshing, the old rows are also cleared.
                if (refreshing) {
                    adapter.clearData();
                    pullToRefreshLayout.refreshFinish(0);
                } else pullToRefreshLayout.loadMoreFinish(0);
                switch (msg.what) {
                    case 34:
                        pageIndex++;
                        pullToRefreshLayout.showEmptyView(false);
                        RecordRechargeInfo rechargeInfo = (RecordRechargeInfo) msg.getData()
                                .getSerializable(RecordRechargeInfo.class.getSimpleName());
                        // A first page with no rows shows the empty view, and a later empty page
                        // shows a toast and breaks before addData; this handler never changes
                        // whether pull-up is enabled.
                        if (1 == pageIndex && rechargeInfo.data.size() == 0)
                            pullToRefreshLayout.showEmptyView(true);
                        else if (rechargeInfo.data.size() == 0) {
                            CommonHelper.showToast(activity, "\u5df2\u7ecf\u5230\u5e95\u5566");
                            break;
                        }
                        adapter.addData(rechargeInfo.data);
                        break;
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //保证请求网络获取数据只有一次
        if (isVisibleToUser && loadPending) {
            // Cleared before the request so the first load runs once; pull gestures drive every
            // later load.
            loadPending = false;
            // 从网络加载数据
            callbacks.showLoading(null);
            requestPage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the view from onCreateView; the adapter was already created by initData in
        // onCreate.
        pullToRefreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        pullToRefreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView = (PullableListView) pullToRefreshLayout.getPullableView();
        listView.setAdapter(adapter);
    }

    private void requestPage() {
        appService.getRechargeRecords(handler, pageIndex + 1, pageSize);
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

    //endregion

    public static class RecordRechargeInfo implements Serializable {
        /**
         * Filled from the response. data holds one page of rows, and the handler calls data.size()
         * directly, so data must not be null.
         */
        public String r;
        public String msg;
        public int total;
        public List<RecordRechargeItem> data;

        /**
         * One row of a page; the whole list is handed to RecordRechargeAdapter.addData.
         */
        public static class RecordRechargeItem implements Serializable {
            public double amount;
            public String submitTimeShow;
            public String operateTimeShow;
            public String tradeState;
        }
    }
}

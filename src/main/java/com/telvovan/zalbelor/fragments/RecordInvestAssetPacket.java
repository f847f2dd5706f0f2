/*
 * Shows a paged list of invest records in a pull-to-refresh list, fetched through appService with
 * its last flag set to true. onCreate marks a first load as pending, and the first time the
 * fragment becomes visible, setUserVisibleHint shows a spinner and requests that load. Pull-down
 * and pull-up both request page pageIndex + 1. The Handler receives each page and, depending on
 * the refreshing flag, replaces or extends the adapter's rows.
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

public class RecordInvestAssetPacket extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    /**
     * Decides what the handler does with the next page: true (first load or pull-down) clears the
     * old rows first, while onLoadMore sets it false so rows are appended.
     */
    boolean refreshing = true;
    InvestRecordAdapter adapter;
    PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;

    //region handle data loading events
    /**
     * load pending is used to delay data request
     * until fragment is visible to user
     */
    private boolean loadPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        initData();
        // If the fragment is already visible when it is created, the hint is replayed so the
        // pending first load starts now rather than at a later visibility change.
        if (getUserVisibleHint()) setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking keyed by the simple class name; onPause ends the same page.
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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadPending is cleared before the request so a later visible hint does not fetch again;
        // every later load comes from onRefresh or onLoadMore.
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
     * Pages received since the last refresh; a request asks for pageIndex + 1, so after a refresh
     * page 1 is asked for, and once it arrives a pull-up asks for page 2.
     */
    int pageIndex = 0;
    private Handler handler;
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden for every message code, but only code 23 changes the list.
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
                        // A first page with no rows shows the empty view and turns pull-up off; a
                        // later empty page shows a toast and breaks before addData, so the shown
                        // rows stay as they are.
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
        appService.getInvestRecords(handler, pageIndex + 1, pageSize,true);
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

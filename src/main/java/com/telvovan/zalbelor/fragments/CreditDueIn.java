/*
 * Shows credit entries page by page through CreditDueInAdapter inside a pull-to-refresh layout.
 * The first request is sent on the first visible-to-user hint after onCreate. Later requests come
 * from onRefresh, which restarts at page 1, and onLoadMore, which asks for the next page;
 * PullRefreshListener calls both. Each reply reaches a Handler that ends the running gesture,
 * clears the adapter on a refresh and appends the page. pageIndex and isRefresh carry state
 * between the request and its reply. A logged-out user gets the empty view and no request at all.
 */
package com.telvovan.zalbelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.MainApplication;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.CreditDueInAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.io.Serializable;
import java.util.List;

public class CreditDueIn extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    CreditDueInAdapter adapter;
    private Handler handler;

    PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private TextView emptyText;

    /**
     * Set to true only in initAdapter during onCreate, so a visible hint that arrives before
     * onCreate starts no load.
     */
    private boolean isFirstLoad;

    private final int startPage = 1;
    /**
     * Counts pages received so far, and requests ask for pageIndex + 1: 0 sends page 1, the reply
     * raises it to 1, and load-more then sends page 2.
     */
    int pageIndex = 0;
    private final int pageSize = 10;

    /**
     * Set by onRefresh or onLoadMore before each request and read when the reply arrives, to
     * choose between replacing and extending the list and which finish animation to end.
     */
    boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh, null);
    }

    private void initAdapter() {
        this.isFirstLoad = true;
        adapter = new CreditDueInAdapter(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());  // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume; both calls use the same simple class
        // name so they pair up.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirstLoad is cleared before the request, so later visibility changes do not reload.
        if (isVisibleToUser && isFirstLoad) {  // visible
            isFirstLoad = false;
            callbacks.showLoading((Handler) null);    // show loading
            requestData();
        }
    }

    private void requestData() {
        // Login is checked on every request, so a refresh or load-more after logging out also
        // lands in the empty branch.
        if (((MainApplication) callbacks.getApplication()).isLogin()) {
            appService.requestCreditDueIn(handler, pageIndex + 1, pageSize);
        } else {
            // No request is sent, so no Handler reply will come. This branch itself hides loading,
            // ends the running gesture, shows the empty view with the not-logged-in text and turns
            // off pull-up.
            callbacks.hideLoading();
            if (isRefresh) {
                refreshLayout.refreshFinish(0);
            } else {
                refreshLayout.loadMoreFinish(0);
            }
            refreshLayout.showEmptyView(true);
            emptyText.setText("未登录");
            refreshLayout.setPullUpEnable(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, after onCreateView; refreshLayout and emptyText are null
        // until then, and requestData's logged-out branch uses both.
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));

        RelativeLayout emptyView = (RelativeLayout) refreshLayout.getEmptyView();
        emptyText = (TextView) emptyView.findViewById(R.id.tv_nodata);

        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply hides loading and ends the gesture whatever msg.what is. On a
                // refresh the adapter is cleared first, so the new first page replaces the old
                // rows.
                callbacks.hideLoading();
                if (isRefresh) {
                    adapter.clear();
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    // Only what == 19 is handled; any other code gets just the cleanup above.
                    case 19:
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        Bundle bundle = msg.getData();
                        // The payload is read from the Bundle under the class's simple name, so
                        // the sender must use the same key.
                        CreditDunInInfo voInfo = (CreditDunInInfo) bundle.getSerializable(CreditDunInInfo.class.getSimpleName());

                        // pageIndex is 1 only for the first page after a refresh, so an empty
                        // first page turns on the empty view and turns off pull-up. An empty later
                        // page, e.g. page 3, keeps pull-up on, shows the bottom toast and breaks
                        // before addData.
                        if (1 == pageIndex && 0 == voInfo.data.size()) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.showEmptyView(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            if (0 == voInfo.data.size()) {
                                CommonHelper.showToast(activity, "已经到底啦");
                                break;
                            }
                        }
                        adapter.addData(voInfo.data);
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // After a successful result for request 1, the list reloads from page 1.
                if (Activity.RESULT_OK == resultCode) {
                    callbacks.showLoading((Handler) null);
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * Serializable so it can travel in the reply Bundle; the size of data decides the empty-list
     * and end-of-list cases.
     */
    public static class CreditDunInInfo implements Serializable {

        public int total;

        public List<CreditDunInItem> data;

        public class CreditDunInItem {
            public int bid;
            public String bidName;
            public double recoverAmonut;
            public int restPeriods;
            public String recoverTimeShow;

        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes requestData ask for page 1. Old rows stay until the reply clears
        // them.
        pageIndex = 0;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is left unchanged, so the request asks for the page after the last one
        // received.
        isRefresh = false;
        requestData();
    }
}

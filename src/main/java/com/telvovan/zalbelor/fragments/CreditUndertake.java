/*
 * Shows undertaken credits page by page through its own CreditAdapter, set to type 2, inside a
 * pull-to-refresh layout. The first load starts on the first visible-to-user hint after onCreate.
 * onRefresh resets paging to page 1 and onLoadMore continues to the next page; both are wired
 * through PullRefreshListener in onActivityCreated. A Handler receives each reply, ends the
 * gesture, clears the adapter on a refresh and appends the page's data. isRefresh tells the reply
 * which kind of request it answers.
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
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.CreditAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.MyCreditInfo;

public class CreditUndertake extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    CreditAdapter adapter;
    private Handler handler;

    PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    /**
     * Set to true only in initAdapter during onCreate, so a hint that arrives before onCreate
     * starts no load.
     */
    private boolean isFirstLoad;

    /**
     * Pages received so far, advanced only by a handled reply: 0 asks for page 1, and after that
     * reply load-more asks for page 2.
     */
    int pageIndex = 0;
    private final int pageSize = 10;

    /**
     * Written before every request and read by the Handler, so only one request should be pending
     * at a time for the reply to be read correctly.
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
        adapter = new CreditAdapter(activity);
        isFirstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());  // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void requestData() {
        // Like the sibling lists, this sends pageIndex + 1, so the first request asks for
        // page 1, matching the server's page numbering.
        appService.requestUndertakeCredits(handler, pageIndex + 1, pageSize);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here because the view exists only after onCreateView; the pull listener
        // attached next calls back into onRefresh and onLoadMore.
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));

        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setAdapter(adapter);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                // The clear runs for every reply to a refresh, before the message code is checked,
                // so stale rows never mix with the new first page.
                if (isRefresh) {
                    adapter.clear();
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    // Only what == 21 is handled; other codes get only the cleanup above.
                    case 21:
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        Bundle bundle = msg.getData();
                        MyCreditInfo voInfo = (MyCreditInfo) bundle.getSerializable(MyCreditInfo.class.getSimpleName());

                        // An empty first page turns on the empty view and turns off pull-up. An
                        // empty later page keeps pull-up on, shows the bottom toast and breaks
                        // before setType and addData.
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
                        // Type 2 selects this list's mode in CreditAdapter and is set on each page
                        // before its rows are added.
                        adapter.setType(2);
                        adapter.addData(voInfo.data);
                        break;
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isFirstLoad is cleared before the request, so showing the fragment again does not
        // reload.
        if (isVisibleToUser && isFirstLoad) {  // visible
            isFirstLoad = false;
            callbacks.showLoading((Handler) null);    // show loading
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Starting from 0 makes the request ask for page 1; the Handler clears the old rows when
        // the reply arrives.
        pageIndex = 0;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pageIndex stays as is, so the request continues with the next unseen page.
        isRefresh = false;
        requestData();
    }
}

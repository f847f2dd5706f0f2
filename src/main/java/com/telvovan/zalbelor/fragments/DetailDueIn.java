/*
 * Shows grouped due-in details page by page in an expandable list through MoneyDetailAdapter in
 * mode 1, sending 30 as the page size. The first load can start from onActivityCreated, when the
 * fragment is already visible, or from setUserVisibleHint; isFirstLoad limits it to one request.
 * onRefresh and onLoadMore, called through PullRefreshListener, drive later pages. Replies reach a
 * Handler that ends the gesture, clears the groups on a refresh only for code 25, appends the page
 * with addGroups and expands every group.
 */
package com.telvovan.zalbelor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableExpandableListView;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.MoneyDetailAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.MoneyDetailBean;

public class DetailDueIn extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    MoneyDetailAdapter adapter;
    private Handler handler;

    PullToRefreshLayout refreshLayout;
    PullableExpandableListView expandableListView;

    private boolean isFirstLoad;

    int pageIndex = 0;
    /**
     * Sent as the page size with each request; pageIndex counts pages, not groups.
     */
    private final int pageSize = 30;

    boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_pulltorefresh_expandable, null);
    }

    private void initAdapter() {
        isFirstLoad = true;
        adapter = new MoneyDetailAdapter(activity);
        // Mode 1 makes child rows show recoverAmonut, and it is set before any row can be bound.
        adapter.setMode(1);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list_expandable);
        refreshLayout.setOnPullListener(new PullRefreshListener(this));

        expandableListView = (PullableExpandableListView) refreshLayout.getPullableView();
        // A null indicator removes the expand arrow; instead, the code expands the groups after
        // each load.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        // Covers a fragment marked visible before onCreate: that hint found isFirstLoad still
        // false and did nothing, so the load starts here once the view exists.
        if (getUserVisibleHint() && isFirstLoad) {  // visible before creation
            isFirstLoad = false;
            callbacks.showLoading((Handler) null);    // show loading
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstLoad) {  // visible
            isFirstLoad = false;
            callbacks.showLoading((Handler) null);    // show loading
            requestData();
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                // Nothing is cleared here; clearing happens only inside case 25, so a refresh
                // answered with another code keeps the old groups.
                if (isRefresh) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    case 25:
                        // A refresh clears the group list directly without notifying the
                        // adapter; the addGroups call below sends the change notice.
                        if (isRefresh) {
                            adapter.getGroups().clear();
                        }
                        // Advanced only for code 25, so a failed page is asked for again on the
                        // next load-more.
                        pageIndex++;
                        refreshLayout.showEmptyView(false);
                        Bundle bundle = msg.getData();
                        MoneyDetailBean voInfo = (MoneyDetailBean) bundle.getSerializable(MoneyDetailBean.class.getSimpleName());

                        // An empty first page turns on the empty view and turns off pull-up. An
                        // empty later page shows the bottom toast and breaks before addGroups.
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
                        // addGroups notifies first. The loop then expands every group, including
                        // those from earlier pages, because getGroupCount covers the whole list.
                        adapter.addGroups(voInfo.data);
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                        break;
                }
            }
        };
    }

    private void requestData() {
        // Asks for pageIndex + 1, e.g. page 1 after a refresh resets pageIndex to 0.
        appService.requestDueInDetails(handler, pageIndex + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        // Reset so the next request asks for page 1; the groups are cleared only when a code-25
        // reply arrives.
        pageIndex = 0;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is kept, so the request asks for the page after the last one received.
        isRefresh = false;
        requestData();
    }
}

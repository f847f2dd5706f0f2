/*
 * Shows the user's money-detail records as an expandable list that loads 30 entries per page
 * through pull-to-refresh. Each request goes out through appService with the shared handler, and
 * the reply comes back to that handler on the main thread. There it ends the pull animation and,
 * for what code 32, appends the page and expands every group. pageIndex counts pages received and
 * isRefresh tells the handler whether a reply answers a pull-down or a pull-up, so onRefresh and
 * onLoadMore set both before requesting. The first load happens once, when the fragment is both
 * created and visible.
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

public class DetailReceived extends BaseFragment implements PullRefreshListener.PullRefreshCallback{

    /**
     * Set true in onCreate and cleared by whichever of onActivityCreated or setUserVisibleHint
     * starts the first load, so only one of them loads.
     */
    private boolean isFirstLoad;
    MoneyDetailAdapter adapter;

    PullToRefreshLayout refreshLayout;
    PullableExpandableListView expandableListView;
    /**
     * Number of pages received so far; requestData asks for pageIndex + 1, so after onRefresh
     * resets this to 0 the next request is page 1.
     */
    int pageIndex = 0;
    private final int pageSize = 30;
    /**
     * Read by the handler to decide whether a reply ends a refresh or a load-more; it starts true
     * so the first load counts as a refresh.
     */
    boolean isRefresh = true;

    private Handler handler;

    public DetailReceived() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.listview_pulltorefresh_expandable, null);

        return view;
    }

    private void initAdapter() {
        isFirstLoad = true;
        adapter= new MoneyDetailAdapter(activity);
        adapter.setMode(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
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
        // The fragment itself is the PullRefreshCallback, so the layout's pull-down and pull-up
        // gestures are handled by onRefresh and onLoadMore below.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        expandableListView = (PullableExpandableListView) refreshLayout.getPullableView();

        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        // Loads here only when the page is already visible; otherwise setUserVisibleHint starts
        // the first load when the page is shown.
        if (getUserVisibleHint() && isFirstLoad) {
            isFirstLoad = false;
            callbacks.showLoading(null);
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // setUserVisibleHint can arrive before onCreate, when isFirstLoad is still false; that
        // early call loads nothing and onActivityCreated loads instead.
        if (isFirstLoad) {
            isFirstLoad = false;
            callbacks.showLoading(null);
            requestData();
        }
    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();

                // Every reply, success or not, ends the pull animation; a successful refresh also
                // empties the old groups first so page one replaces rather than appends.
                if (isRefresh) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    case 32:
                        // The page counter moves only for this reply code, so any other reply
                        // leaves the next request on the same page number.
                        pageIndex++;
                        if (isRefresh) {
                            adapter.getGroups().clear();
                        }
                        refreshLayout.setEmptyViewVisible(false);
                        Bundle bundle = msg.getData();
                        MoneyDetailBean moneyDetail = (MoneyDetailBean) bundle.getSerializable(MoneyDetailBean.class.getSimpleName());
                        // Example: an empty first page shows the empty view and turns off pull-up.
                        // An empty later page, say page 3, shows the end-of-list toast and appends
                        // nothing, although pageIndex has already moved to 3.
                        if (1 == pageIndex && moneyDetail.data.size() == 0) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.setEmptyViewVisible(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            if (moneyDetail.data.size() == 0) {
                                CommonHelper.showToast(activity, "已经到底啦");
                                break;
                            }
                        }
                        adapter.addGroups(moneyDetail.data);
                        // Expands every group, old and new, so all records are visible without
                        // tapping a header.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                        break;
                }// switch ends
            }
        };
    }

    private void requestData() {
        // Page numbers sent to the server start at 1, one more than the pages received so far.
        appService.requestMoneyDetails(handler, pageIndex + 1, pageSize);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is left unchanged, so this asks for the page after the last one received.
        isRefresh = false;
        requestData();
    }
}

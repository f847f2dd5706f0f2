/*
 * Shows a paged list of linked items, ten per page, that the user can pull down to refresh, pull
 * up to extend, and tap to open a link. appService answers requestDynamics through the shared
 * handler. The handler ends the pull animation and, for what code 35, turns the serialized Dynamic
 * reply into DynamicItem rows through toDynamicItems and appends them. pageIndex and isRefresh
 * carry the paging state from the pull callbacks to the handler, so onRefresh and onLoadMore set
 * both before each request. The first load starts in setUserVisibleHint the first time the page
 * becomes visible after onCreate.
 */
package com.telvovan.zalbelor.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.NetworkImageView;
import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.DynamicAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.DynamicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindDynamic extends BaseFragment implements PullRefreshListener.PullRefreshCallback{

    private final String tag = "FindDynamic";

    DynamicAdapter adapter;
    PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Pages received so far; requestData asks for pageIndex + 1, and onRefresh resets this to 0.
     */
    int pageIndex = 0;
    private final int pageSize = 10;
    boolean isRefresh = true;

    private Handler handler;
    /**
     * The field defaults to false and initAdapter sets it true during onCreate, so a visibility
     * hint that arrives before onCreate starts no load.
     */
    private boolean isFirstLoad;


    public FindDynamic() {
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
        return inflater.inflate(R.layout.listview_pulltorefresh, null);
    }

    private void initAdapter() {
        isFirstLoad = true;

        adapter = new DynamicAdapter(activity, appService);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        if (isFirstLoad) {
            isFirstLoad = false;
            callbacks.showLoading(null);
            requestData();
        }
    }

    private void requestData() {
        appService.requestDynamics(handler, pageIndex + 1, pageSize);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Converts 15dp of padding and 10dp of divider spacing to pixels for the current screen.
        int px15 = CommonHelper.dip2px(activity, (float) 15);
        int px10 = CommonHelper.dip2px(activity, (float) 10);

        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.pulltorefresh_list);
        // The fragment is its own pull callback, so pull-down reaches onRefresh and pull-up
        // reaches onLoadMore.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
        listView = (PullableListView) refreshLayout.getPullableView();
        listView.setAdapter(adapter);
        listView.setPadding(px15, px15, px15, px15);
        // The divider drawable fills the 10dp gap between rows, and the transparent selector set
        // below keeps a press from drawing a visible highlight.
        listView.setDivider(resources.getDrawable(R.drawable.background));
        listView.setDividerHeight(px10);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's link is stored as the tag of its iv_Ad image view; it is read here as
                // a String and passed to CommonHelper.openUrl.
                NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.iv_Ad);
                String href = (String) networkImageView.getTag();

                CommonHelper.openUrl(activity, href);
            }
        });

    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();

                // On a refresh the adapter is emptied before msg.what is checked, so every reply
                // to a refresh removes the old rows, whether or not it carries data.
                if (isRefresh) {
                    adapter.clear();
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                switch (msg.what) {
                    case 35:
                        // Only this reply advances the counter. Example: after onRefresh, a
                        // non-empty page 1 sets pageIndex to 1, so the next pull-up asks for page
                        // 2.
                        pageIndex++;
                        refreshLayout.setEmptyViewVisible(false);
                        Bundle bundle = msg.getData();
                        // The reply's data Bundle holds the Dynamic object under the key
                        // "Dynamic", its simple class name.
                        Dynamic dynamic = (Dynamic) bundle.getSerializable(Dynamic.class.getSimpleName());
                        // An empty first page shows the empty view and blocks pull-up. An empty
                        // later page keeps the current rows and only shows the end-of-list toast.
                        if (1 == pageIndex && dynamic.data.size() == 0) {
                            refreshLayout.setPullUpEnable(false);
                            refreshLayout.setEmptyViewVisible(true);
                        } else {
                            refreshLayout.setPullUpEnable(true);
                            if (dynamic.data.size() == 0) {
                                CommonHelper.showToast(activity, "已经到底啦");
                                break;
                            }
                        }
                        adapter.addItems(toDynamicItems(dynamic));
                        break;
                }// switch ends
            }
        };
    }

    /**
     * Builds one DynamicItem for each entry, in reply order, from its title, creation time, path
     * and link; an empty data list gives an empty result.
     */
    final ArrayList<DynamicItem> toDynamicItems(Dynamic dynamic) {
        ArrayList<DynamicItem> temp = new ArrayList<DynamicItem>();
        for (Dynamic.Data e : dynamic.data) {
            temp.add(new DynamicItem(e.title, e.createTime, e.path, e.urlLink));
        }

        return temp;
    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        requestData();
    }



    /**
     * Reply model read back from the handler's Bundle; data holds the entries of one page.
     */
    public static class Dynamic implements Serializable{
        public int total;
        List<Dynamic.Data> data;

        public class Data {
            public int seq;
            public String urlLink;
            public String createTime;
            public String path;
            public String title;
            public int id;
        }
    }
}

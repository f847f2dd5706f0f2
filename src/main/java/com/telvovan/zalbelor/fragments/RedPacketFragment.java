/*
 * Shows one type of red packet as a paged pull-to-refresh list. The type is set through setType
 * before the view is built and is kept across state saves. onCreateView builds the view only once
 * and caches it in rootView; that first call also creates the handler, shows the loader and loads
 * page 1. loadData maps type to the argument passed to appService.getRedPackets, and the Handler
 * replaces or extends the adapter rows according to the refreshing flag, then advances pageIndex.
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

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.example.l.pulltorefreshlibrary.PullableListView;
import com.telvovan.zalbelor.PullRefreshListener;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.adapters.RedPacketAdapter;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.RedPacketBean;

import java.util.List;

public class RedPacketFragment extends BaseFragment implements PullRefreshListener.PullRefreshCallback {

    private View rootView;
    private Handler handler;
    int pageIndex = 0;
    private final int pageSize = 10;
    boolean refreshing = true;

    private int type;
    private static final String KEY_TYPE = "type";

    /**
     * Returns this so a new instance can be typed in one expression; it must be called before
     * onCreateView, since both the adapter and the first request read type there.
     */
    public RedPacketFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view as it is, so the list, its rows and pageIndex survive
        // a view rebuild.
        if (rootView == null) {
            // A saved type wins over the field; without one, the value from setType is kept.
            if (savedInstanceState != null) type = savedInstanceState.getInt(KEY_TYPE, type);
            rootView = inflater.inflate(R.layout.listview_pulltorefresh, null);
            initView(rootView);
            initHandler();
            callbacks.showLoading(null);
            loadData();
        }
        return rootView;
    }

    PullToRefreshLayout pullToRefreshLayout;
    private PullableListView listView;
    RedPacketAdapter adapter;
    private void initView(View rootView) {
        // dp values converted to pixels for the list's side padding and the divider height.
        final int padding = CommonHelper.dp2px(activity, 20);
        final int divideHeight = CommonHelper.dp2px(activity, 15);

        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pulltorefresh_list);
        pullToRefreshLayout.setOnPullListener(new PullRefreshListener(this));
        pullToRefreshLayout.setEmptyView(R.mipmap.no_red_packet,"\u6ca1\u6709\u7ea2\u5305");
        listView = (PullableListView) pullToRefreshLayout.getPullableView();
        listView.setPadding(padding,0,padding,0);
        listView.setDivider(resources.getDrawable(R.drawable.background));
        listView.setDividerHeight(divideHeight);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new RedPacketAdapter(activity, type);
        listView.setAdapter(adapter);
    }

    //region handle network request


    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callbacks.hideLoading();
                // Applies to every message code, so any reply ends the current pull animation; on
                // a refresh, the old rows are cleared here.
                if (refreshing) {
                    adapter.clearData();
                    pullToRefreshLayout.refreshFinish(0);
                } else pullToRefreshLayout.loadMoreFinish(0);
                switch (msg.what) {
                    case 68:
                        pageIndex++;
                        pullToRefreshLayout.showEmptyView(false);
                        Bundle bundle = msg.getData();
                        RedPacketBean redPacketBean = (RedPacketBean) bundle
                                .getSerializable(RedPacketBean.class.getSimpleName());
                        List<RedPacketBean.RedPacketInfo> list = redPacketBean.data;
                        // Pull-up is turned off for each page and turned back on only for a full
                        // page: 10 rows turn it on, while 7 rows leave it off.
                        pullToRefreshLayout.setPullUpEnable(false);
                        if (1 == pageIndex && list.size() == 0)
                            pullToRefreshLayout.showEmptyView(true);
                        else if (list.size() == 0) {
                            CommonHelper.showToast(activity, "\u5df2\u7ecf\u5230\u5e95\u5566");
                            break;
                        } else if (list.size() >= 10) pullToRefreshLayout.setPullUpEnable(true);
                        adapter.addData(list);
                        break;
                }
            }
        };
    }

    //region
    //加载数据
    private void loadData() {
        // Types 1, 2 and 3 send 2, 1 and 0 to getRedPackets; any other type sends no request.
        switch (type) {
            case 1:
                appService.getRedPackets(handler, 2, pageIndex + 1, pageSize);
                break;
            case 2:
                appService.getRedPackets(handler, 1, pageIndex + 1, pageSize);
                break;
            case 3:
                appService.getRedPackets(handler, 0, pageIndex + 1, pageSize);
                break;
        }
    }
    //endregion

    //region override life cycle
    @Override
    public void onDestroyView() {
        // The cached root is then detached from its old parent so onCreateView can hand it to a
        // new container.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves type so that a recreated fragment reads it back in onCreateView.
        outState.putInt(KEY_TYPE, type);
    }
    //endregion

    @Override
    public void onRefresh() {
        // Set back to 0 so loadData asks for page 1; the old rows stay until the reply clears
        // them.
        pageIndex = 0;
        refreshing = true;
        loadData();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        loadData();
    }

    //endregion
}

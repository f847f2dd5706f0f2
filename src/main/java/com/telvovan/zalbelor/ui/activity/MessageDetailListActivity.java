/*
 * Shows one category of messages as a paged list, choosing the title, row layout and presenter
 * call from type 1 to 4. The type and a latest-message time come from intent extras, and a type
 * query parameter on a VIEW link overrides the type. The first load starts when the screen first
 * becomes visible. Pull-to-refresh resets page to 1 and reloads, and reaching the list end calls
 * loadData with the page counter as it stands. The presenter reports back through
 * setupLoadMoreFinish, onLoadMoreSuccess and onLoadMoreFailed, and only onLoadMoreSuccess advances
 * page, so a failed page is requested again on the next load.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IMessageDetailListContract;
import com.telvovan.zalbelor.model.presenter.MessageDetailListPresenter;
import com.telvovan.zalbelor.ui.adapter.MessageDetailAdapter;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.utils.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 消息列表页
 */
@RouteNode(
        path = "/message",
        desc = "消息列表页"
)
public class MessageDetailListActivity extends AppBaseActivity implements IMessageDetailListContract.IMessageDetailListActView {

    /**
     * Message category, 1 to 4; the router injector fills it from the "type" extra and
     * initVariables reads it again, and it decides the title, row layout and which presenter list
     * call loadData makes.
     */
    @Autowired
    int type;
    private ListView listView;
    private View emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Next page to request; starts at 1, is reset to 1 by pull-to-refresh and is advanced only by
     * onLoadMoreSuccess.
     */
    private int page = 1;
    /**
     * Latest message time from the "input_latest_msg_time" extra, 0 when absent; sent unchanged
     * with every page request.
     */
    private long latestMsgTime;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IMessageDetailListContract.MessageDetailListPresenter newPresenter() {
        return new MessageDetailListPresenter(this);
    }

    @Override
    protected void initVariables() {
        try {
            type = getIntent().getIntExtra("type", 1);
            latestMsgTime = getIntent().getLongExtra("input_latest_msg_time", 0L);
            //来自外部的跳转
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String host = uri.getHost();
                    String param1 = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(param1)) {
                        if ("1".equals(param1)) {
                            type = 1;
                        } else if ("2".equals(param1)) {
                            type = 2;
                        } else if ("3".equals(param1)) {
                            type = 3;
                        } else if ("4".equals(param1)) {
                            type = 4;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the intent is only logged, leaving type and latestMsgTime
            // at whatever was set before the exception.
            LogUtils.logError(MessageDetailListActivity.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_messgae_detail_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A type outside 1 to 4 sets no title here, leaving the title bar as the layout defines
        // it.
        switch (type) {
            case 1:
                initTitleBar("系统公告");
                break;
            case 2:
                initTitleBar("我的消息");
                break;
            case 3:
                initTitleBar("精选活动");
                break;
            case 4:
                initTitleBar("平台动态");
                break;
        }
        initListView();
        initPullToRefresh();
        initLoadMore();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        loadData();
    }

    private void initTitleBar(String title) {
        LinearLayout titlebar = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView topic = (TextView) titlebar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        topic.setText(title);
        ImageView back = (ImageView) titlebar.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public BaseListAdapter getMessageDetailListAdapter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, such as a load-more footer, so the wrapper is opened to return the
        // MessageDetailAdapter set in initListView.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (BaseListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (BaseListAdapter) adapter;
        }
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyResult, boolean hasMore) {
        // The empty view is handed to the ListView only after a load reports an empty result.
        if (emptyResult) {
            listView.setEmptyView(emptyView);
        }
        loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
    }

    @Override
    public boolean hideLoadingDialog() {
        // Pull-to-refresh is ended together with the dialog, but only when the base class reports
        // that it actually hid one.
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshComplete();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMoreFailed() {
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Called after a page loads, so the next load-more asks for the following page; for
        // example, after the first load page becomes 2.
        page++;
    }

    private void initListView() {
        listView = (ListView) findViewFromLayout(R.id.lv_MesageDetailList);
        emptyView = LayoutInflater.from(this).inflate(R.layout.component_empty_list_no_msg, null);
        // The empty view is added as a full-size child of the ListView's parent, so it sits in the
        // same container the list fills.
        ViewGroup emptyLayout = (ViewGroup) listView.getParent();
        emptyLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Row layout per type: plain rows for system notices, clickable rows for my messages, and
        // rows with an image for events and platform updates.
        switch (type) {
            case 1:
                listView.setAdapter(new MessageDetailAdapter(mContext, R.layout.item_list_message_detail_with_nothing));
                break;
            case 2:
                listView.setAdapter(new MessageDetailAdapter(mContext, R.layout.item_list_message_detail_with_clickable));
                break;
            case 3:
                listView.setAdapter(new MessageDetailAdapter(mContext, R.layout.item_list_message_detail_with_image));
                break;
            case 4:
                listView.setAdapter(new MessageDetailAdapter(mContext, R.layout.item_list_message_detail_with_image));
                break;
        }
    }

    private void initPullToRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }
        });
    }

    private void initLoadMore() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        // The default footer is used, and load-more fires on its own when the list reaches its
        // end, without a tap.
        loadMoreContainer.useDefaultFooter(true);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Each type maps to its own presenter list call with the current page and latestMsgTime;
        // an unknown type requests nothing.
        switch (type) {
            case 1:
                ((IMessageDetailListContract.MessageDetailListPresenter) getPresenter()).getSystemNoticeList(page, latestMsgTime);
                break;
            case 2:
                ((IMessageDetailListContract.MessageDetailListPresenter) getPresenter()).getMyMessageList(page, latestMsgTime);
                break;
            case 3:
                ((IMessageDetailListContract.MessageDetailListPresenter) getPresenter()).getActivityList(page, latestMsgTime);
                break;
            case 4:
                ((IMessageDetailListContract.MessageDetailListPresenter) getPresenter()).getTelvovanDynamicList(page, latestMsgTime);
                break;
        }
    }
}

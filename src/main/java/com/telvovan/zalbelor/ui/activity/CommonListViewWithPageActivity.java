/*
 * Base for list screens with pull-to-refresh and automatic load-more paging; subclasses supply the
 * adapter, item clicks, extra views and presenter. Every request made here goes through loadData,
 * which asks the presenter for the page held in pageIndex. pageIndex is reset to 1 on first
 * visibility and on pull-down, and advanced only when the presenter reports onLoadMoreSuccess. The
 * presenter reports back through the view methods: setupLoadMoreFinish updates the footer and the
 * status layout, and hideLoadingDialog also closes the pull-to-refresh header.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 带分页的ListView功能封装：下拉刷新，上拉加载更多
 */
public abstract class CommonListViewWithPageActivity<T extends ICommonListWithPageContract.ICommonListWithPagePresenter> extends AppBaseActivity implements ICommonListWithPageContract.ICommonListWithPageView {

    protected LinearLayout headContent;
    protected TextView titleName;
    protected ImageView rightIcon;

    protected ListView listView;
    protected PtrClassicFrameLayout ptrLayout;
    protected LoadMoreListViewContainer loadMoreContainer;

    private StatusLayout statusLayout;

    /**
     * 1-based page to request next. Example: first visibility loads page 1, onLoadMoreSuccess
     * moves it to 2, and reaching the list end loads page 2; a pull-down then resets it to 1.
     */
    protected int pageIndex = 1;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses override this; loadData casts getPresenter() to the paging presenter, so the
     * presenter returned here is what loads every page.
     */
    protected T newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_listview_with_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headContent = findViewFromLayout(R.id.ll_head_content);

        titleName = findViewFromLayout(R.id.tv_TitleName);
        ImageView leftBtn = findViewFromLayout(R.id.iv_Left);
        rightIcon = findViewFromLayout(R.id.iv_Right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initListView runs before the pull and load-more setup because checkCanDoRefresh reads
        // listView. initCustomViews runs last so subclasses see every view already bound.
        initListView();
        initPullToRefresh();
        initLoadMore();
        initCustomViews();
    }

    private void initListView() {
        listView = findViewFromLayout(R.id.lv_RedPacketList);
        // Positions passed to this listener count the empty header added below, so data item n
        // arrives as position n + 1.
        listView.setOnItemClickListener(createItemClickListener());

        BaseListAdapter adapter = createAdapter();
        // Adding an empty header before setAdapter, which older Android versions require, makes
        // ListView wrap the adapter in a HeaderViewListAdapter that getAdapter unwraps.
        listView.addHeaderView(new View(this));
        listView.setAdapter(adapter);

        // Wraps the list in a status view with the empty-data image and text; setupLoadMoreFinish
        // toggles it.
        statusLayout = StatusLayout.wrap(listView);
        statusLayout.setStatusImage(R.drawable.icon_common_empty);
        statusLayout.setStatusText("暂无数据");
        statusLayout.setStatusHint("");
    }

    protected void initPullToRefresh() {
        ptrLayout = findViewFromLayout(R.id.fl_PullToRefresh);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests listView rather than the passed content view, so a pull-down starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadData();
            }
        });
    }

    private void initLoadMore() {
        loadMoreContainer = findViewFromLayout(R.id.view_LoadMoreContainer);
        // No loading footer appears for the first page, which the loading dialog from
        // onFirstVisible covers; later pages load automatically when the list end is reached.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Leaves pageIndex unchanged, so it requests whatever page the last success left
                // there.
                loadData();
            }
        });
    }

    protected void loadData() {
        ((ICommonListWithPageContract.ICommonListWithPagePresenter) getPresenter()).getCommonListData(pageIndex);
    }

    @Override
    public BaseListAdapter getAdapter() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // Unwraps the header wrapper so callers get the subclass's BaseListAdapter.
            return (BaseListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (BaseListAdapter) adapter;
    }

    /**
     * 刷新加载完成
     */
    @Override
    public void setupLoadMoreFinish(boolean success, boolean empty) {
        loadMoreContainer.loadMoreFinish(success, empty);
        if (success) {
            statusLayout.showStatus();
        } else {
            statusLayout.hideStatus();
        }
    }

    @Override
    public void onLoadMoreSuccess() {
        ++pageIndex;
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the footer into its error state with code 0 and no message; pageIndex is unchanged,
        // so the next load retries the same page.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        pageIndex = 1;
        showLoadingDialog(null);
        loadData();
    }

    @Override
    public boolean hideLoadingDialog() {
        // The pull header is closed only when the base class reports that it hid a dialog.
        if (super.hideLoadingDialog()) {
            ptrLayout.refreshComplete();
            return true;
        }
        return false;
    }

    /**************************************************************************************
     *                              abstract methods 相关方法（需重写）
     *************************************************************************************/

    /**
     * 子类初始化自身的视图
     */
    protected abstract void initCustomViews();

    /**
     * Called once from initListView, before the adapter is created.
     */
    protected abstract AdapterView.OnItemClickListener createItemClickListener();

    /**
     * Called once in initListView; the result stays the list's data adapter, wrapped by the header
     * adapter.
     */
    protected abstract BaseListAdapter createAdapter();

}

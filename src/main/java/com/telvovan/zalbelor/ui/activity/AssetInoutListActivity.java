/*
 * Shows the paged fund-flow list with pull-to-refresh, automatic load-more and a popup filter by
 * transaction type. Every load goes through loadData, which sends the current page and the type
 * code to the AssetInoutListPresenter. The presenter answers through setupLoadMoreFinish,
 * onLoadMoreSuccess and onLoadMoreFailed. The page counter is shared state: a successful load
 * advances it, while a refresh or a new filter resets it to 1 before loading again. The right
 * title button switches between opening the filter popup and cancelling it.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAssetInoutListContract;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.model.presenter.AssetInoutListPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.AssetInoutListAdapter;
import com.telvovan.zalbelor.ui.adapter.AssetTypeSelectAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * func: 资金流水
 */

@RouteNode(desc = "资金流水", path = "/mine/moneyRunningWater")
public class AssetInoutListActivity extends AppBaseActivity implements IAssetInoutListContract.IAssetInoutListView {
    /**
     * Filled by the generated router injector from the "position" extra; nothing in this class
     * reads it.
     */
    @Autowired
    int position;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout titleBarLayout;
    private ListView listView;
    private View emptyView;
    private TextView titleView;
    private LoadMoreListViewContainer loadMoreContainer;
    private PopupWindow filterPopup;
    private ImageView shadeView;
    private StatusLayout statusLayout;

    /**
     * initVariables always gives this a value, falling back to TRANS_CODE_ALL when the
     * "input_list_type" extra is missing. showFilterPopup calls listType.getCode() on it directly.
     */
    private AssetInoutListType listType;
    /**
     * The next page number to request, starting at 1. Only onLoadMoreSuccess advances it, so a
     * failed load asks for the same page again.
     */
    private int page = 1;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IAssetInoutListContract.AssetInoutListPresenter newPresenter() {
        return new AssetInoutListPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        listType = (AssetInoutListType) getIntent().getSerializableExtra("input_list_type");
        if (null == listType) {
            listType = AssetInoutListType.TRANS_CODE_ALL;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_asset_inout_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        shadeView = (ImageView) findViewFromLayout(R.id.iv_Shade);
        initListView();
        initRefresh();
        initLoadMore();
    }

    private void initTitleBar() {
        titleBarLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        titleView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleView.setText("资金明细");
        ImageView leftButton = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // The button starts as the filter action. showFilterPopup and the popup's dismiss listener
        // switch it back and forth afterwards.
        setRightButton(false);
    }

    @Override
    public AssetInoutListAdapter getAssetInoutListAdapter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, so the wrapper is unwrapped to reach the AssetInoutListAdapter set in
        // initListView.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (AssetInoutListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (AssetInoutListAdapter) adapter;
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The row click handler comes from the presenter, so navigation from a row is decided
        // there.
        listView.setOnItemClickListener(((IAssetInoutListContract.AssetInoutListPresenter) getPresenter()).createItemClickListener());
        showLoadingDialog(null);
        // page is still 1 here, so the first request loads the first page.
        loadData();
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        // An empty result switches the status layout to its empty state. The container then
        // receives both flags to finish its current load-more round.
        if (isEmpty) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
    }

    @Override
    public boolean hideLoadingDialog() {
        // The pull-to-refresh indicator is completed only when the base call returns true, and
        // that same flag is passed back to the caller.
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshComplete();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Marks the footer as failed with code 0 and no message. page is unchanged, so the next
        // load-more requests the same page.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Called after a page has loaded, so the next load-more asks for the following page. For
        // example, after pages 1 and 2 succeed, page is 3.
        page++;
    }

    private void initListView() {
        listView = (ListView) findViewFromLayout(R.id.lv_AssetInoutList);
        // The empty view is added to the list's parent at full size. Its button opens the main
        // page at index 1.
        emptyView = LayoutInflater.from(this).inflate(R.layout.component_empty_list_goto_invest, null);
        ((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listView.setAdapter(new AssetInoutListAdapter(mContext, getViewFragmentManager()));
        Button gotoListButton = (Button) emptyView.findViewById(R.id.btn_ToBuy);
        gotoListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openMainPage((Context) mContext, 1);
            }
        });

        // The StatusLayout attached to the list shows the empty state that setupLoadMoreFinish
        // selects.
        statusLayout = StatusLayout.attachTo(listView);
        statusLayout.setEmptyIcon(R.drawable.icon_asset_empty);
        statusLayout.setEmptyText("暂无资金流水");
        statusLayout.setEmptyDescription("");
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when listView itself can no longer scroll up; the
                // check uses the list rather than the content view it is given.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging from page 1 before loading.
                page = 1;
                loadData();
            }
        });
    }

    private void initLoadMore() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        // With auto load-more and the default footer, onLoadMore loads whatever value page
        // currently holds.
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
        IAssetInoutListContract.AssetInoutListPresenter presenter = (IAssetInoutListContract.AssetInoutListPresenter) getPresenter();
        // If listType is null, the type code is sent as null.
        presenter.getAssetInoutList(page, listType == null ? null : listType.getCode());
    }

    private void showFilterPopup() {
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_asset_list_select, null);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_AssetTypeList);
        // A new popup is built on every call and is focusable. A background drawable is set
        // because PopupWindow needs one on older platform versions to close on an outside touch.
        filterPopup = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // The types are laid out in three columns, and the current type code is passed to the
        // adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new AssetTypeSelectAdapter(mContext, listType.getCode(), new AssetTypeSelectAdapter.OnSelectAssetType() {
            @Override
            public void onSelect(String transTypeCode) {
                filterPopup.dismiss();
                // Choosing a type closes the popup, switches listType, resets paging to page 1 and
                // reloads under a loading dialog.
                listType = AssetInoutListType.getEnumByCode(transTypeCode);
                page = 1;
                showLoadingDialog(null);
                loadData();
            }
        }));
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup is dismissed (cancel button, a selection or an
                // outside touch): it hides the shade and restores the filter button.
                shadeView.setVisibility(View.GONE);
                setRightButton(false);
            }
        });

        // The shade appears before the popup drops below the title bar, and the right button acts
        // as cancel while the popup is open.
        shadeView.setVisibility(View.VISIBLE);
        filterPopup.showAsDropDown(titleBarLayout);
        VdsAgent.showAsDropDown(filterPopup, titleBarLayout);
        setRightButton(true);
    }

    /**
     * Each call replaces both the label and the click listener. true sets the cancel action and
     * false sets the filter action.
     */
    private void setRightButton(boolean isCancelButton){
        TextView rightButton = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        if (isCancelButton) {
            rightButton.setText("取消");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // filterPopup stays null until the popup has been shown once.
                    if (null != filterPopup) {
                        filterPopup.dismiss();
                    }
                }
            });
        } else {
            rightButton.setText("筛选");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showFilterPopup();
                }
            });
        }
    }
}

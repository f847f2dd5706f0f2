/*
 * Shows one of three paged lists of a user's plan investments, chosen by the "input_fragment_type"
 * argument: 1 for held assets, 2 for transferred ones, and any other value for the overdue list.
 * initVariables reads the type and the goods id. initViews then builds the list, pull-to-refresh
 * and load-more views and requests page 1. Every request goes through loadData using the shared
 * pageIndex. The presenter answers through setupLoadMoreFinish, onLoadMoreSuccess and
 * onLoadMoreFailed, which end the loading indicators and advance the page.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IXplanInvestedListContract;
import com.telvovan.zalbelor.model.bean.XplanInvestedAssestBean;
import com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean;
import com.telvovan.zalbelor.model.presenter.XplanInvestedListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.adapter.InvestedAssetAdapter;
import com.telvovan.zalbelor.ui.adapter.InvestedTransferAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;
import com.telvovan.zalbelor.utils.AgreementUrls;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class XplanInvestedListFragment extends AppBaseFragment implements IXplanInvestedListContract.ITransferOutListView {
    private ListView listView;
    private View emptyView;
    private PtrClassicFrameLayout refreshLayout;

    private int listType;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * The next page to request. It is reset to 1 on the first load and on refresh, and increased
     * only in onLoadMoreSuccess, so after a failure the same page is requested again.
     */
    private int pageIndex = 1;
    private StatusLayout statusLayout;
    private String goodsId;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        listType = getArguments().getInt("input_fragment_type");
        goodsId = getArguments().getString("input_goods_id");
    }

    /**
     * The presenter is given goodsId, so initVariables must have read the arguments before the
     * presenter is created.
     */
    protected IXplanInvestedListContract.TransferOutListPresenter newPresenter() {
        return new XplanInvestedListPresenter(this,goodsId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_xplan_invested_list;
    }


    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initList(rootView);
        initRefresh(rootView);
        initLoadMore(rootView);
        showLoadingDialog(null);
        // Reset here as well, so a rebuilt view starts from page 1 even if the fragment instance
        // kept a higher pageIndex.
        pageIndex = 1;
        loadData();
    }

    private void initList(View rootView) {
        listView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.lv_ProjectsList);
        // The empty view is added to the list's parent and fills it. Its button opens the main
        // page with index 1.
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.component_empty_list_goto_invest, null);
        ((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.findViewById(R.id.btn_ToBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openMainPage((Context) getActivity(), 1);
            }
        });

        // This choice has to stay in step with loadData and the click handler: type 2 uses
        // InvestedTransferAdapter. Other types use InvestedAssetAdapter, with 1 or 3 and a
        // separate row layout.
        if (listType == 1) {
            listView.setAdapter(new InvestedAssetAdapter(getContext(), 1, R.layout.item_list_xplan_invested_hold));
        } else if (listType == 2) {
            listView.setAdapter(new InvestedTransferAdapter(getContext()));
        } else {
            listView.setAdapter(new InvestedAssetAdapter(getContext(), 3, R.layout.item_list_xplan_invested_overdue));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Transferred rows open only the asset page. Held and overdue rows also get a
                // "相关协议" right button linking to the agreement URL built from goodsId and the
                // row's agreement id.
                if (listType == 2) {
                    String assetId = ((XplanInvestedTransferedBean)((InvestedTransferAdapter) getXplanInvestedListAdapter()).getItem(position)).getAssetId();
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.forAsset(assetId));
                } else {
                    String assetId = ((XplanInvestedAssestBean)((InvestedAssetAdapter) getXplanInvestedListAdapter()).getItem(position)).getAssetId();
                    String agreementId = ((XplanInvestedAssestBean)((InvestedAssetAdapter)getXplanInvestedListAdapter()).getItem(position)).getAgreementId();
                    ActivityNavigator.openWebPageWithRightButton(mContext, AgreementUrls.forAsset(assetId), "相关协议", buildAgreementUrl(goodsId, agreementId));
                }
            }
        });

        // StatusLayout wraps the list so setupLoadMoreFinish can switch between the rows and the
        // empty message. The empty hint is set to blank.
        statusLayout = StatusLayout.wrap(listView);
        statusLayout.setEmptyIcon(R.drawable.icon_transfer_empty);
        statusLayout.setEmptyMessage("暂无相关数据");
        statusLayout.setEmptyHint("");
    }

    private String buildAgreementUrl(String goodsId, String agreementId) {
        return AgreementUrls.forAgreement(getActivity(), goodsId, agreementId);
    }

    private void initRefresh(View rootView) {
        refreshLayout = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh starts only when the list itself can be pulled down, meaning
                // it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadData();
            }
        });
    }

    /**
     * Calls the presenter method that matches listType, passing the current pageIndex. The first
     * load, refresh and load-more all share this one path, and its branches mirror initList.
     */
    private void loadData() {
        if (listType == 1) {
            ((IXplanInvestedListContract.TransferOutListPresenter) getPresenter()).getXplanHoldList(pageIndex);
        } else if (listType == 2) {
            ((IXplanInvestedListContract.TransferOutListPresenter) getPresenter()).getXplanTransferedList(pageIndex);
        } else {
            ((IXplanInvestedListContract.TransferOutListPresenter) getPresenter()).getXplanOverDueList(pageIndex);
        }
    }

    private void initLoadMore(View rootView) {
        loadMoreContainer = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // With auto load-more on, reaching the end of the list calls loadData with the pageIndex
        // left by the last successful load.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadData();
            }
        });
    }

    @Override
    public BaseListAdapter getXplanInvestedListAdapter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist,
        // such as a load-more footer. The wrapper is therefore unwrapped to return the real
        // BaseListAdapter.
        ListAdapter adapter = listView.getAdapter();
        return (adapter instanceof HeaderViewListAdapter) ?
                (BaseListAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter(): (BaseListAdapter) adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMoreData) {
        if (isEmpty) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        loadMoreContainer.loadMoreFinish(isEmpty, hasMoreData);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        // pageIndex is left unchanged, so the next attempt asks for the same page. The error goes
        // to the container with code 0 and no message.
        loadMoreContainer.loadMoreError(0, null);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMoreSuccess() {
        // For example, once page 1 arrives pageIndex becomes 2, so the next load-more requests
        // page 2. A refresh sets it back to 1.
        pageIndex++;
        refreshLayout.refreshComplete();
    }
}

/*
 * Shows a paged list of transferred-out lendings; the int argument under PAGE_KEY selects the
 * distributed-lending adapter for 1 and the X plan adapter for anything else. The first load,
 * pull-to-refresh and automatic load-more all go through loadList with pageIndex. Refresh resets
 * pageIndex to 1, load-more reuses its current value, and onLoadMoreSuccess advances it. Results
 * come back through the view callbacks: getTransferedOutChildAdapter exposes the underlying
 * adapter, and setupLoadMoreFinish switches between empty and content and closes both indicators.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ITransferedOutChildContract;
import com.telvovan.zalbelor.model.presenter.TransferedOutChildPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.adapter.TransferedOutDistributeAdapter;
import com.telvovan.zalbelor.ui.adapter.XplanTransferedAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;
import com.telvovan.zalbelor.utils.AgreementUrls;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class TransferedOutChildFragment extends AppBaseFragment implements ITransferedOutChildContract.ITransferedOutChildView {

    /**
     * initVariables reads this with getInt, which gives 0 when the key is missing, so a missing
     * value selects the X plan list.
     */
    private final static String PAGE_KEY = "input_fragment_type";

    private ListView listView;
    private View emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private StatusLayout statusLayout;

    private int fragmentType;//1：分散出借，其他：X计划出借
    /**
     * This is the 1-based page number sent with the next request.
     */
    private int pageIndex = 1;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected ITransferedOutChildContract.TransferedOutChildPresenter buildPresenter() {
        return new TransferedOutChildPresenter(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        fragmentType = getArguments().getInt(PAGE_KEY);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfered_out_child;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The list, refresh and load-more views are all set up before the first request is sent,
        // so its callbacks find every view ready.
        initListView(view);
        initRefresh(view);
        initLoadMore(view);
        showLoadingDialog(null);
        pageIndex = 1;
        loadList();
    }

    private void initListView(View rootView) {
        listView = (ListView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.lv_ProjectsList);

        // The empty view is added to the list's parent so it fills the same area, and its button
        // opens the main page with index 1.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_list_goto_invest,null);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.findViewById(R.id.btn_ToBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openMainPage(getActivity(), 1);
            }
        });

        // The click handler and getTransferedOutChildAdapter cast to the adapter chosen here, so
        // all three must test fragmentType the same way.
        if (fragmentType == 1) {
            listView.setAdapter(new TransferedOutDistributeAdapter(getContext()));
        } else {
            listView.setAdapter(new XplanTransferedAdapter(getContext()));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (fragmentType == 1) {
                    // position is used directly as an index into the adapter's data, and the
                    // item's goodsNo becomes the detail page URL.
                    String goodsNo = ((com.telvovan.zalbelor.model.bean.TransferedOutBean) ((TransferedOutDistributeAdapter) getTransferedOutChildAdapter()).getDatas().get(position)).goodsNo;
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.buildDetailUrl(goodsNo));
                } else {
                    // For the X plan list the detail URL is built from the item's asset id
                    // instead.
                    String assetId = ((com.telvovan.zalbelor.model.bean.XplanInvestedTransferedBean) ((XplanTransferedAdapter) getTransferedOutChildAdapter()).getDatas().get(position)).getAssetId();
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.buildDetailUrl(assetId));
                }
            }
        });

        statusLayout = StatusLayout.wrap(listView);
        statusLayout.setEmptyImage(R.drawable.icon_transfer_empty);
        statusLayout.setEmptyText("暂无相关数据");
        // An empty string is passed as the empty-state button text.
        statusLayout.setEmptyButtonText("");
    }

    private void initRefresh(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1.
                pageIndex = 1;
                loadList();
            }
        });
    }

    private void loadList() {
        if (fragmentType == 1) {
            ((ITransferedOutChildContract.TransferedOutChildPresenter) getPresenter()).getTransferedOutDistributeList(pageIndex);
        } else {
            ((ITransferedOutChildContract.TransferedOutChildPresenter) getPresenter()).getTransferedOutXInvestList(pageIndex);
        }
    }

    /**
     * The default footer with auto load requests the next page as the list reaches its end.
     */
    private void initLoadMore(View rootView) {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // This reuses pageIndex as it stands, which onLoadMoreSuccess has already moved
                // past the last page loaded.
                loadList();
            }
        });
    }

    @Override
    public BaseListAdapter getTransferedOutChildAdapter() {
        BaseListAdapter baseListAdapter;
        ListAdapter adapter = listView.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
        // present, so the wrapper is removed to return the BaseListAdapter set in initListView.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) adapter;
            baseListAdapter = (BaseListAdapter) hAdapter.getWrappedAdapter();
        } else {
            baseListAdapter = (BaseListAdapter) adapter;
        }
        return baseListAdapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyResult, boolean hasMore) {
        // emptyResult chooses between the empty state and the list.
        if (emptyResult) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        // Ending the pull-refresh here means a refresh finishes on the same callback as a
        // load-more.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        // Error code 0 and a null message are passed to the load-more container.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // The page number advances only on success, so a failed page is requested again with the
        // same index.
        pageIndex++;
    }

    @Override
    public boolean hideLoadingDialog() {
        boolean hideSuccess = super.hideLoadingDialog();
        // A hidden loading dialog also ends any running pull-refresh animation, so paths that only
        // hide the dialog still close the refresh header.
        if (hideSuccess) {
            refreshLayout.refreshComplete();
        }
        return hideSuccess;
    }
}

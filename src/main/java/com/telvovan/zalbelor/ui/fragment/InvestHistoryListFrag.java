/*
 * Shows one category of investment history as a paged list with pull-to-refresh and automatic
 * load-more. The category comes from the fragment_type argument: 1, 2 and 3 map to "BIDDING",
 * "PACKAGE" and "XPLAN" in loadData. pageIndex holds the page to request next. It is reset to 1 on
 * first display and on refresh, and it advances only when the presenter reports success through
 * onLoadMoreSuccess. The presenter reports results back through setupLoadMoreFinish,
 * onLoadMoreSuccess and onLoadMoreFailed. Scrolling drives a floating button on the host, so the
 * host context must be an InvestHistoryActivity.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IInvestHistoryListFragContract;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryListBean;
import com.telvovan.zalbelor.model.presenter.InvestHistoryListFragPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.InvestHistoryActivity;
import com.telvovan.zalbelor.ui.adapter.InvestHistoryListAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class InvestHistoryListFrag extends AppBaseFragment implements IInvestHistoryListFragContract.IInvestHistoryListFragView, InvestHistoryListAdapter.IItemQuestionClickListener {
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * One-based page to request next. Only onLoadMoreSuccess advances it.
     */
    private int pageIndex = 1;
    private LoadMoreListViewContainer loadMoreContainer;
    private StatusLayout statusLayout;
    private CustomDialog customDialog;

    /**
     * Selects the category: 1, 2 or 3. Any other value makes loadData request nothing.
     */
    private int fragmentType;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }
    protected IInvestHistoryListFragContract.InvestHistoryListPresenter newPresenter() {
        return new InvestHistoryListFragPresenter(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Read before the views are built, because the list adapter is created with this type.
        fragmentType = getArguments().getInt("input_fragment_type");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_history;
    }

    @Override
    protected void initViews(View findView, Bundle savedInstanceState) {
        initListView(findView);
        initRefreshLayout(findView);
        initLoadMore(findView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first display starts from page 1 behind a loading dialog, which onLoadMoreSuccess or
        // onLoadMoreFailed later hides.
        pageIndex = 1;
        showLoadingDialog(null);
        loadData(false,false);
    }

    private void initListView(View bindView) {
        listView = (ListView) findViewFromLayout(bindView, R.id.lv_InvestHistory);
        InvestHistoryListAdapter adapter = new InvestHistoryListAdapter(getActivity(), 0, fragmentType);
        listView.setAdapter(adapter);
        adapter.setQuestionClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fetching the item through the parent lets the adapter view account for any
                // header offset before the order number is read.
                NewInvestHistoryListBean bean = (NewInvestHistoryListBean) parent.getItemAtPosition(position);
                ActivityNavigator.openInvestHistoryDetail(getActivity(), bean.orderNo, -1, "");
            }
        });
        // Wraps the list so that setupLoadMoreFinish can swap between the list and this empty
        // state. The action button opens the main page with index 1.
        statusLayout = StatusLayout.wrap(listView);
        statusLayout.setEmptyImage(R.drawable.icon_invest_empty);
        statusLayout.setEmptyText("什么是资产?\n资产就是向你口袋送钱的东西");
        statusLayout.setActionText("前往查看");
        statusLayout.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openMainPage((Context) mContext, 1);
            }
        });
    }

    private void initRefreshLayout(View bindView) {
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(bindView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View
                    header) {
                // A pull starts a refresh only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 and passes resetLoadMore as true, so the load-more
                // footer is reset for the new first page.
                pageIndex = 1;
                loadData(true, false);
            }
        });
    }


    @Override
    public InvestHistoryListAdapter getInvestHistoryListAdapter() {
        // Unwraps the adapter if the ListView has wrapped it for headers or footers.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (InvestHistoryListAdapter) adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean empty, boolean hasMore) {
        // Ends both the load-more and refresh states together. The empty flag then chooses between
        // the empty state and the list.
        loadMoreContainer.loadMoreFinish(empty, hasMore);
        refreshLayout.refreshComplete();
        if (empty) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
    }

    @Override
    public void setupListEmptyView() {

    }

    @Override
    public void onLoadMoreFailed() {
        // On failure the refresh spinner stops, the footer shows an error with code 0, and
        // pageIndex is left unchanged, so the next attempt asks for the same page again.
        refreshLayout.refreshComplete();
        loadMoreContainer.loadMoreError(0, null);
        hideLoadingDialog();
    }

    @Override
    public void onLoadMoreSuccess() {
        // Advancing only after success means that, e.g., after page 1 loads, the next load-more
        // requests page 2.
        pageIndex += 1;
        hideLoadingDialog();
    }

    private void initLoadMore(View bindView) {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(bindView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // Triggers loading automatically near the end of the list. The handler calls
        // loadData(false, true) with the current pageIndex.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadData(false, true);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Touch scrolling hides the host's floating button with an animation, a fling
                // hides it at once, and idle shows it again. The cast throws if mContext is not an
                // InvestHistoryActivity.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ((InvestHistoryActivity) mContext).hideFloatButtonAnimated();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((InvestHistoryActivity) mContext).hideFloatButtonNow();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ((InvestHistoryActivity) mContext).showFloatButtonAnimated();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * 加载数据
     *
     * @param resetLoadMore 重置加载更多控件
     */
    private void loadData(boolean resetLoadMore, boolean isLoadMore) {
        // Maps the fragment type to the category string sent to the presenter, together with the
        // current page and both flags.
        switch (fragmentType) {
            case 1:
                ((IInvestHistoryListFragContract.InvestHistoryListPresenter) getPresenter()).getInvestHistory("BIDDING", pageIndex, resetLoadMore, isLoadMore);
                break;
            case 2:
                ((IInvestHistoryListFragContract.InvestHistoryListPresenter) getPresenter()).getInvestHistory("PACKAGE", pageIndex, resetLoadMore, isLoadMore);
                break;
            case 3:
                ((IInvestHistoryListFragContract.InvestHistoryListPresenter) getPresenter()).getInvestHistory("XPLAN", pageIndex, resetLoadMore, isLoadMore);
                break;
        }
    }

    private void showCustomDialog(String message) {
        // The dialog is built once and then reused. The message is set again on every call so that
        // the latest text is shown.
        if (customDialog == null) {
            customDialog = new CustomDialog();
            customDialog.setMessage(message);
            customDialog.setMessageGravity(Gravity.LEFT);
            customDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.setLeftButtonText("我知道了");
        }
        customDialog.setMessage(message);
        // Shown under the dialog class's simple name as the tag in the child fragment manager.
        customDialog.show(getChildFragmentManager(), customDialog.getClass().getSimpleName());
    }

    @Override
    public void showAnswerDialog(String content) {
        // Called through the adapter's question-click listener, which this fragment registers on
        // the adapter in initListView. It shows the answer text in the reusable dialog.
        showCustomDialog(content);
    }

}

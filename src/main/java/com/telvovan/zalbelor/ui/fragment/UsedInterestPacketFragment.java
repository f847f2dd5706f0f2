/*
 * Shows a paged list of interest coupons, either used or disabled, with pull-to-refresh and
 * automatic load-more. The first time the page is shown it opens a loading dialog and loads; a
 * pull-down resets pageIndex to 1 and reloads; reaching the end fetches the current pageIndex.
 * loadData asks the presenter, which reports back through the view methods: onLoadMoreSuccess
 * advances the page and setupLoadMoreFinish updates the footer and the empty state. Tapping a
 * coupon opens its detail page, but only when xPlan is false.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRedPacketUsedListContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.presenter.RedPacketUsedListPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.InterestPacketAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 加息券列表
 */

public class UsedInterestPacketFragment extends AppBaseFragment
        implements IRedPacketUsedListContract.IRedPacketUsedListView {

    private StatusLayout statusLayout;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    /**
     * This is the next page to request, starting at 1. After page 1 loads, onLoadMoreSuccess makes
     * it 2, so the next load-more asks for page 2.
     */
    private int pageIndex=1;
    private int dividerHeight;
    /**
     * Read from the arguments. It is sent with every fetch and turns off item clicks when true.
     */
    private boolean xPlan =false;
    private boolean usedList=true;
    @Override
    protected Object createPresenter() {
        return createRedPacketPresenter();
    }

    protected IRedPacketUsedListContract.RedPacketUsedListPresenter createRedPacketPresenter(){
        return new RedPacketUsedListPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        // Requires arguments to be set. A missing key reads as false, which selects the disabled
        // list.
        xPlan =getArguments().getBoolean("is_xplan");
        usedList=getArguments().getBoolean("input_list_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_red_packet;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initListView(rootView);
        initRefresh(rootView);
        initLoadMore(rootView);
    }

    private void initListView(View parent){
        listView= (ListView) findViewFromLayout(parent,R.id.lv_RedPacketList);
        // Adding the blank header before setAdapter wraps the adapter in a HeaderViewListAdapter,
        // which getRedPacketListAdapter unwraps. It also makes the header take position 0 in click
        // positions.
        listView.addHeaderView(new View(mContext));
        InterestPacketAdapter adapter=new InterestPacketAdapter(mContext,true);
        listView.setAdapter(adapter);
        dividerHeight=listView.getDividerHeight();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (!xPlan){
                    // Reads the item through the list, so positions already count the header. Rows
                    // that are not data items, such as the blank header, give null and are skipped
                    // below.
                    InterestPacketBean bean= (InterestPacketBean) parent.getItemAtPosition(position);
                    if (bean!=null){
                        // Opens the detail page for the tapped coupon's giftId.
                        ActivityNavigator.openInterestDetail(mContext,bean.giftId);
                    }
                }
            }
        });
        // The empty state gets text, while the error text is left blank.
        statusLayout= StatusLayout.create(listView);
        statusLayout.setEmptyText("暂无可用优惠");
        statusLayout.setErrorText("");

    }

    private void initRefresh(View parent){
        refreshLayout= (PtrClassicFrameLayout) findViewFromLayout(parent,com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself, so a pull starts a refresh only when the list is
                // scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging from page 1.
                pageIndex=1;
                loadData();
            }
        });
    }

    private void initLoadMore(View parent){
        loadMoreContainer= (LoadMoreListViewContainer) findViewFromLayout(parent,com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests the current pageIndex, which only moves on in onLoadMoreSuccess.
                loadData();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading is lazy: the first request waits until the page is first shown to the user.
        showLoadingDialog(null);
        loadData();
    }

    @Override
    public BaseAdapter getRedPacketListAdapter() {
        // Gives the presenter the coupon adapter to fill. It removes the header wrapper first, and
        // the cast assumes an InterestPacketAdapter was set.
        ListAdapter adapter=listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter){
            return (InterestPacketAdapter)(((HeaderViewListAdapter)adapter).getWrappedAdapter());
        }else{
            return (InterestPacketAdapter)adapter;
        }
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        loadMoreContainer.loadMoreFinish(isEmpty,hasMore);
        // An empty list shows the empty state; otherwise the list is shown.
        if (isEmpty){
            statusLayout.showEmpty();
        }else{
            statusLayout.showContent();
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Marks the footer as failed. pageIndex stays the same, so the next load-more retries the
        // same page.
        loadMoreContainer.loadMoreError(0,null);
    }

    @Override
    public void onLoadMoreSuccess() {
        pageIndex++;
    }

    @Override
    public boolean hideLoadingDialog() {
        // Ends the pull-to-refresh animation only when the base call reports true.
        if (super.hideLoadingDialog()){
            refreshLayout.refreshComplete();
            return true;
        }
        return false;
    }

    private void loadData(){
        // Both branches send pageIndex and xPlan; usedList decides whether used or disabled
        // interest coupons are fetched.
        if (usedList){
            ((IRedPacketUsedListContract.RedPacketUsedListPresenter) getPresenter()).getUsedRedPacketOfInterestList(pageIndex, xPlan);
        }else{
            ((IRedPacketUsedListContract.RedPacketUsedListPresenter) getPresenter()).getDisableRedPacketOfInterestList(pageIndex,xPlan);
        }

    }
}

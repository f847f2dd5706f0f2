/*
 * Shows the balance differences from taking over transferred claims, with an optional total above
 * a paged list. The total arrives as an intent extra and is shown, formatted to two decimals with
 * a yuan suffix, only when it is not zero. Pages are requested from the presenter by pageIndex,
 * first when the screen becomes visible and then on each load-more. The presenter fills the
 * adapter and reports results through the view callbacks. The empty placeholder is wired to the
 * list only after a page comes back empty.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ITransferInBalanceContract;
import com.telvovan.zalbelor.model.presenter.TransferInBalancePresenter;
import com.telvovan.zalbelor.ui.adapter.TransferInBalanceAdapter;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 债权转让承接差额
 */

public class TransferInBalanceActivity extends AppBaseActivity<ITransferInBalanceContract.TransferInBalancePresenter>
        implements ITransferInBalanceContract.ITransferInBalanceView {


    private ListView listView;
    private View emptyView;

    private LoadMoreListViewContainer loadMoreContainer;

    private TransferInBalanceAdapter adapter;

    /**
     * Total from the intent. It is 0 when the extra is missing, which also hides the summary row.
     */
    private double summary;
    /**
     * Next page to request. It starts at 1 and grows only in onLoadMoreSuccess, so a failed page
     * is requested again.
     */
    private int pageIndex = 1;

    @Override
    protected ITransferInBalanceContract.TransferInBalancePresenter createPresenter() {
        // createPresenter only delegates here, so a subclass can override newPresenter to supply
        // another presenter.
        return newPresenter();
    }

    protected ITransferInBalanceContract.TransferInBalancePresenter newPresenter(){
        return new TransferInBalancePresenter(this);
    }

    @Override
    protected void initVariables() {
        summary = getIntent().getDoubleExtra("input_summary", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_transfer_in_balance;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        initTitleBar();
        initListView();
        initLoadMore();

        TextView summaryView = (TextView) findViewFromLayout(R.id.tv_summary);
        LinearLayout llSummary = (LinearLayout) findViewFromLayout(R.id.ll_summary);
        // An exact comparison with 0, so a missing extra and a real zero both hide the row. Any
        // other value, such as 1234.5, is shown through formatGroupedTwoDecimals followed by "元".
        if(summary == 0){
            llSummary.setVisibility(View.GONE);
            // Each visibility change is also passed to VdsAgent with the same value.
            VdsAgent.onSetViewVisibility(llSummary, View.GONE);
        }else{
            summaryView.setText(CommonUtils.formatGroupedTwoDecimals(summary) + "元");
            llSummary.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llSummary, View.VISIBLE);
        }
    }

    private void initTitleBar() {
        TextView titleNameView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleNameView.setText("债权转让承接差额");

        ImageView leftImageView = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void initListView() {
        listView = (ListView) findViewFromLayout(R.id.lv_AssetInoutList);
        emptyView = LayoutInflater.from(this).inflate(R.layout.component_empty_list_common, null);
        // Starts hidden and is not yet the list's empty view, so nothing shows in the list's place
        // before the first page arrives.
        emptyView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        // Added to the list's parent at full size so it can cover the list's area once attached.
        parent.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adapter = new TransferInBalanceAdapter(mContext);
        listView.setAdapter(adapter);
    }

    private void initLoadMore(){
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // With auto load enabled, the container calls onLoadMore itself as the list is scrolled,
        // each time with the current pageIndex.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requestTransferInBalance();
            }
        });
    }

    private void requestTransferInBalance(){
        getPresenter().getTransferInBalance(pageIndex);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading dialog appears only for the first request; later pages rely on the
        // container's default footer.
        showLoadingDialog(null);
        requestTransferInBalance();
    }

    @Override
    public TransferInBalanceAdapter getTransferInBalanceAdapter() {
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyData, boolean hasMore) {
        // The empty view is attached only when the presenter reports empty data. From then on, the
        // ListView shows it whenever the adapter has no rows.
        if(emptyData) {
            listView.setEmptyView(emptyView);
        }
        loadMoreContainer.loadMoreFinish(emptyData, hasMore);
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the container into its error state with code 0 and no message.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Called by the presenter after a page arrives. For example, after page 1 loads, the next
        // load-more asks for page 2.
        pageIndex ++;
    }
}

/*
 * Lists trading records page by page in a load-more list. The presenter receives the ids from the
 * intent plus pageIndex, and fills the adapter returned by getTradingRecordAdapter. It reports
 * back through setupLoadMoreFinish, onLoadMoreSuccess and onLoadMoreFailed. The first page is
 * requested when the screen first becomes visible, and later pages whenever the container asks for
 * more. Tapping a record that has an order number opens its investment detail.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ITradingRecordContract;
import com.telvovan.zalbelor.model.bean.TradingRecordBean;
import com.telvovan.zalbelor.model.presenter.TradingRecordPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.TradingRecordAdapter;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 交易记录
 */

public class TradingRecordActivity extends AppBaseActivity<ITradingRecordContract.ITradingRecordPresenter>
        implements ITradingRecordContract.ITradingRecordView {


    private ListView recordListView;

    private LoadMoreListViewContainer loadMoreContainer;

    private TradingRecordAdapter adapter;


    /**
     * The three ids come from intent extras, are null when the caller left them out, and are
     * passed unchanged to the presenter on every request.
     */
    private String goodsId;

    private String bizOrderId;

    private String assetsNo;

    /**
     * Next page to request, starting at 1. It grows only when a load succeeds, so a failed page is
     * requested again on the next load-more.
     */
    private int pageIndex = 1;

    @Override
    protected ITradingRecordContract.ITradingRecordPresenter createPresenter() {
        // createPresenter only delegates here, so a subclass can override newPresenter to supply
        // another presenter.
        return newPresenter();
    }

    protected ITradingRecordContract.ITradingRecordPresenter newPresenter(){
        return new TradingRecordPresenter(this);
    }

    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra("input_goods_id");
        bizOrderId = getIntent().getStringExtra("input_biz_order_id");
        assetsNo = getIntent().getStringExtra("input_assets_no");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_trading_record;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        initTitleBar();
        initLoadMore();

        recordListView = (ListView) findViewFromLayout(R.id.lv_trading_record);

        adapter = new TradingRecordAdapter(this);
        recordListView.setAdapter(adapter);

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                TradingRecordBean item = (TradingRecordBean) parent.getItemAtPosition(position);
                // A tap on a record with a null or empty order number is ignored.
                if (!TextUtils.isEmpty(item.orderNo)) {
                    // The -1 and the empty string are passed as they stand.
                    ActivityNavigator.openInvestHistoryDetail(mContext, item.orderNo, -1, "");
                }

            }
        });

    }

    private void initTitleBar() {
        TextView titleNameView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleNameView.setText("交易记录");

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

    private void initLoadMore(){
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // With auto load enabled, the container calls onLoadMore itself instead of waiting for a
        // tap on its footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requestTradingRecords();
            }
        });
    }

    private void requestTradingRecords(){
        // The record type is fixed to "BIDDING". pageIndex is read at call time, so each request
        // asks for the page after the last successful one.
        getPresenter().getTradingRecordList(goodsId, bizOrderId, "BIDDING", assetsNo, pageIndex);
    }

    @Override
    public TradingRecordAdapter getTradingRecordAdapter() {
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyData, boolean hasMore) {
        // The presenter's flags go straight to the container, which sets its default footer from
        // whether data was empty and whether more pages remain.
        loadMoreContainer.loadMoreFinish(emptyData, hasMore);
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the container into its error state with code 0 and no message, leaving pageIndex
        // unchanged.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Called by the presenter after a page arrives. For example, after page 1 loads, the next
        // load-more asks for page 2.
        pageIndex ++;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Reset to 1 so the first request always asks for page 1, with a loading dialog on screen
        // while it runs.
        pageIndex = 1;
        showLoadingDialog(null);
        requestTradingRecords();
    }
}

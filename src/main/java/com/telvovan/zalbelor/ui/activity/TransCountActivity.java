/*
 * Shows the lending-count list for one asset package, paging through a load-more ListView. The
 * goods id and transProductCode from the intent go to the presenter together with pageIndex. The
 * presenter fills the adapter that getTransCountListAdapter digs out of the ListView, and reports
 * through setupLoadMoreFinish, onLoadMoreSuccess and onLoadMoreFailed. A placeholder is added
 * beside the list, and the ListView shows it while the adapter has no rows.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ITransCountContract;
import com.telvovan.zalbelor.model.presenter.TransCountPresenter;
import com.telvovan.zalbelor.ui.adapter.TransCountAdapter;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 资产包-出借笔数 列表
 */

public class TransCountActivity extends AppBaseActivity<ITransCountContract.TransCountPresenter>
        implements ITransCountContract.IAssetPacketTenderView {


    private ListView listView;
    private View emptyView;

    private LoadMoreListViewContainer loadMoreContainer;


    private String goodsId;
    private String goodsName;
    private String transProductCode;
    /**
     * Page sent with each request. It starts at 1 and goes up by one per successful load, so after
     * two successes the next request asks for page 3.
     */
    private int pageIndex = 1;


    @Override
    protected ITransCountContract.TransCountPresenter createPresenter() {
        // createPresenter only delegates here, so a subclass can override newPresenter to supply
        // another presenter.
        return newPresenter();
    }

    protected ITransCountContract.TransCountPresenter newPresenter(){
        return new TransCountPresenter(this);
    }

    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra("goods_id");
        goodsName = getIntent().getStringExtra("goods_name");
        transProductCode = getIntent().getStringExtra("transProductCode");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_trans_count;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        initTitleBar();
        initLoadMore();
        listView = (ListView) findViewById(R.id.lv_count);
        // Inflated with no parent, then added to the list's own parent at match-parent size so it
        // can take the list's place.
        emptyView = LayoutInflater.from(this).inflate(R.layout.component_empty_list_common, null);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The adapter is not kept in a field; getTransCountListAdapter recovers it from the
        // ListView each time.
        TransCountAdapter adapter = new TransCountAdapter(mContext);
        // The ListView hides itself and shows emptyView whenever the adapter reports no items,
        // including before the first page arrives.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    /** 初始化标题条 */
    private void initTitleBar() {
        TextView titleNameView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleNameView.setText("出借笔数");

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


    /** 初始化加载更多 */
    private void initLoadMore(){
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // With auto load enabled, the container calls onLoadMore itself as the list is scrolled,
        // each time sending the current pageIndex.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requestTransCountInfo();
            }
        });
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyData, boolean hasMore){
        loadMoreContainer.loadMoreFinish(emptyData, hasMore);
    }


    @Override
    public TransCountAdapter getTransCountListAdapter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, so that wrapper is unwrapped first. Either way, the cast assumes the
        // TransCountAdapter set in initViews.
        ListAdapter adapter = listView.getAdapter();
        if(adapter instanceof HeaderViewListAdapter){
            return (TransCountAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }else{
            return (TransCountAdapter) adapter;
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the container into its error state with code 0 and no message. pageIndex is
        // unchanged, so the same page is requested next time.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        pageIndex ++;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // The first request uses pageIndex as it stands, which is 1 on a new screen, and shows no
        // loading dialog.
        requestTransCountInfo();
    }

    private void requestTransCountInfo(){
        // pageIndex is read when the request is made, so it always reflects the successful loads
        // so far.
        getPresenter().getTransCountInfo(goodsId, pageIndex, transProductCode);
    }
}

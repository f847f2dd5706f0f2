/*
 * Lists one X-plan flow type page by page in a ListView backed by AssetInoutListAdapter, which the
 * presenter reaches through getAssetInoutListAdapter. onFirstVisible requests the first page
 * behind a loading dialog, and the load-more footer requests later ones using the same page field.
 * The presenter then reports back through onLoadMoreSuccess, onLoadMoreFailed and
 * setupLoadMoreFinish. These advance the page, show an error on the footer, or switch between the
 * empty view and the list. Because page moves only on success, a failed request is retried with
 * the same page number.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAssetInoutListContract;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.presenter.AssetInoutListPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.AssetInoutListAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * X-plan account fund flow of one kind (used coupons, used red packets, continued-invest reward,
 * interest management fee, other fees), opened from XplanAccountActivity with the flow type
 * ("input_list_type") and the total shown there ("input_total_amount"). Pages through
 * getXplanAccountFlow like AssetInoutListActivity pages through the whole fund flow; a row opens
 * XplanAssetInoutDetailActivity.
 */
public class XplanAccountInoutListActivity extends AppBaseActivity<IAssetInoutListContract.AssetInoutListPresenter>
        implements IAssetInoutListContract.IAssetInoutListView {

    private String flowType;
    /**
     * Null when the extra is missing, in which case initViews shows an empty summary instead of a
     * total.
     */
    private String totalAmount;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private StatusLayout statusLayout;
    /** Next page to request; advanced only after a successful load. */
    private int page = 1;

    @Override
    protected IAssetInoutListContract.AssetInoutListPresenter createPresenter() {
        return new AssetInoutListPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        flowType = getIntent().getStringExtra("input_list_type");
        totalAmount = getIntent().getStringExtra("input_total_amount");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_account_inout_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewFromLayout(R.id.tv_TitleName)).setText("资金明细");
        ((ImageView) findViewFromLayout(R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ((TextView) findViewFromLayout(R.id.tv_summary)).setText(totalAmount == null ? "" : "合计：" + totalAmount);
        listView = (ListView) findViewFromLayout(R.id.lv_AssetInoutList);
        listView.setAdapter(new AssetInoutListAdapter(mContext, getViewFragmentManager()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The item comes through the list's own adapter, so footer rows or any item that
                // is not a ListItem fail the instanceof check and are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof AssetInoutListBean.ListItem) {
                    ActivityNavigator.openXplanAssetInoutDetail(mContext, (AssetInoutListBean.ListItem) item);
                }
            }
        });
        // Attached to the list so that setupLoadMoreFinish can swap between the empty view and the
        // list content.
        statusLayout = StatusLayout.attachTo(listView);
        statusLayout.setEmptyIcon(R.drawable.icon_asset_empty);
        statusLayout.setEmptyText("暂无资金流水");
        statusLayout.setEmptyDescription("");
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(R.id.view_LoadMoreContainer);
        // With auto load on, the handler below runs as the list nears its end, without a tap on
        // the footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reads page at call time, so it requests the page after the last one reported as
                // loaded.
                getPresenter().getXplanAccountFlow(flowType, page);
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        // A fresh screen starts at page 1, since no load has succeeded yet.
        getPresenter().getXplanAccountFlow(flowType, page);
    }

    /** The load-more footer may wrap the adapter, so the real one is unwrapped. */
    @Override
    public AssetInoutListAdapter getAssetInoutListAdapter() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (AssetInoutListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (AssetInoutListAdapter) adapter;
    }

    @Override
    public void onLoadMoreFailed() {
        // Error code 0 and a null message go to the footer; page is left unchanged, so the next
        // load-more asks for the same page again.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Example: after the first page loads, page goes from 1 to 2 and the next load-more
        // requests page 2.
        page++;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        if (isEmpty) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        // Both flags are also passed to the footer; with hasMore false the container stops
        // offering further loads.
        loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
    }
}

/*
 * Shows one of three lists of outgoing transfers, chosen by an integer type read from the fragment
 * arguments: 1 for transferable items, 2 for transfers in progress and 3 for completed transfers.
 * Pull-to-refresh, scroll-triggered load-more, filter changes, cancel success and a returning
 * transfer flow all set the shared pageNum and then call loadList, which sends the request for the
 * current type to the presenter. The presenter reports back through setupLoadMoreFinish,
 * onLoadMoreSuccess and onLoadMoreFailed, which update the status layout, footer and refresh
 * header. Item taps open detail screens; the type 1 adapter can start a transfer-out flow after a
 * bank deposit account check, and the type 2 adapter can cancel a transfer after a confirmation
 * dialog.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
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
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.ITransferOutListContract;
import com.telvovan.zalbelor.model.presenter.TransferOutListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.adapter.TransferableOutListAdapter;
import com.telvovan.zalbelor.ui.adapter.TransferingOutListAdapter;
import com.telvovan.zalbelor.ui.adapter.TransferedOutListAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.HashMap;

public class TransferOutListFragment extends AppBaseFragment<ITransferOutListContract.TransferOutListPresenter> implements ITransferOutListContract.ITransferOutListView {

    private PtrClassicFrameLayout pullToRefresh;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private StatusLayout statusLayout;
    /**
     * Passed to openTransferOutFlow and matched by the literal 101 in onActivityResult, so the two
     * values must stay equal.
     */
    private final int requestCode = 101;

    /**
     * One-based page to request next; every full reload resets it to 1, and only onLoadMoreSuccess
     * advances it.
     */
    private int pageNum = 1;

    private int fragmentType;
    /**
     * Sent only with type 1 requests; setFilter replaces the whole map rather than merging into
     * it.
     */
    private HashMap<String, String> filterParams = new HashMap<>();
    private View emptyView;

    public TransferOutListFragment() {
    }

    @Override
    protected ITransferOutListContract.TransferOutListPresenter createPresenter() {
        return new TransferOutListPresenter(this);
    }

    @Override
    protected void initVariables() {
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // here; a missing key yields 0, which none of the switches in this class handle.
        super.initVariables();
        //获取Fragment类型
        fragmentType = getArguments().getInt("input_fragment_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfer_out_list;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initListView(view);
        initPullToRefresh(view);
        initLoadMore(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        //首次加载显示加载中动画
        showLoadingDialog(null);
        // The first visible load always starts at page 1, whatever pageNum held before.
        pageNum = 1;
        loadList();
    }

    private void initListView(View rootView) {
        listView = (ListView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.lv_ProjectsList);

        //创建listView的空布局
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_list_goto_invest, null);
        ((ViewGroup) listView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty view is added to the list's parent, and its button leads to the main page
        // instead of leaving the user on an empty list.
        emptyView.findViewById(R.id.btn_ToBuy).setOnClickListener(createBuyClickListener());

        //创建Adapter
        switch (fragmentType) {
            // fragmentType must already be set when this runs, since it decides which adapter, and
            // therefore which bean type, the list holds.
            case 1:
                //可转让
                listView.setAdapter(new TransferableOutListAdapter(getActivity(), getChildFragmentManager()
                        , createTransferOutListener()));
                break;
            case 2:
                //转让中
                listView.setAdapter(new TransferingOutListAdapter(getActivity(), createCancelTransferListener()));
                break;
            case 3:
                //已转让
                listView.setAdapter(new TransferedOutListAdapter(getActivity(), 0));
                break;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is forwarded to VdsAgent before the navigation below runs.
                VdsAgent.onItemClick(this, parent, view, position, id);
                switch (fragmentType) {
                    case 1:
                        //可转让页面跳转到在途页面
                        String assetNo = ((com.telvovan.zalbelor.model.bean.TransferableOutBean) ((TransferableOutListAdapter) getTransferListAdapter()).getDatas().get(position)).assetNo;
                        String bizOrderNo = ((com.telvovan.zalbelor.model.bean.TransferableOutBean) ((TransferableOutListAdapter) getTransferListAdapter()).getDatas().get(position)).bizOrderNo;
                        String goodsNo = ((com.telvovan.zalbelor.model.bean.TransferableOutBean) ((TransferableOutListAdapter) getTransferListAdapter()).getDatas().get(position)).goodsNo;
                        String goodsType = ((com.telvovan.zalbelor.model.bean.TransferableOutBean) ((TransferableOutListAdapter) getTransferListAdapter()).getDatas().get(position)).goodsType;
                        String goodsName = ((com.telvovan.zalbelor.model.bean.TransferableOutBean) ((TransferableOutListAdapter) getTransferListAdapter()).getDatas().get(position)).goodsName;
                        // Each of the five fields above is read from the same TransferableOutBean
                        // at the tapped position, so the cast only holds while the type 1 adapter
                        // is installed.
                        ActivityNavigator.openRepayingDetail(mContext, assetNo, goodsType, goodsName, goodsNo, bizOrderNo);
                        break;
                    case 2:
                        //转让中页面跳转到项目详情页面
                        goodsNo = ((com.telvovan.zalbelor.model.bean.TransferingOutBean) ((TransferingOutListAdapter) getTransferListAdapter()).getDatas().get(position)).goodsNo;
                        ActivityNavigator.openTransferInDetail(mContext, goodsNo, "TRANSFER");
                        break;
                    case 3:
                        //已转让页面跳转到项目详情页面
                        String projectNo = ((com.telvovan.zalbelor.model.bean.TransferedOutBean) ((TransferedOutListAdapter) getTransferListAdapter()).getDatas().get(position)).goodsId;
                        // The completed-transfer bean supplies its goodsId as the project number
                        // for the detail screen.
                        ActivityNavigator.openTransferInDetail(mContext, projectNo, "TRANSFER");
                        break;
                }
            }
        });

        //创建数据加载控件
        statusLayout = StatusLayout.attach(listView);
        // The status layout wraps the list, so setupLoadMoreFinish can swap between this empty
        // image and the list content.
        statusLayout.setEmptyImage(R.drawable.icon_transfer_empty);
        statusLayout.setEmptyText("暂无相关数据");
        statusLayout.setEmptySubText("");
    }

    private void initPullToRefresh(View rootView) {
        pullToRefresh = (PtrClassicFrameLayout) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        //下拉刷新设置
        pullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list itself, not the frame's content view, decides whether a pull may start,
                // so refreshing is only possible when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1; it does not clear data itself, as the
                // presenter's response through the adapter is expected to replace it.
                pageNum = 1;
                loadList();
            }
        });
    }

    @Override
    public BaseListAdapter getTransferListAdapter() {
        //获得ListView的Adapter
        ListAdapter listViewAdapter = listView.getAdapter();

        BaseListAdapter adapter;
        //有添加headView时
        if (listViewAdapter instanceof HeaderViewListAdapter) {
            // ListView wraps its adapter in HeaderViewListAdapter once header or footer views are
            // present, so unwrapping keeps the returned adapter the one set in initListView.
            adapter = (BaseListAdapter) ((HeaderViewListAdapter) listViewAdapter).getWrappedAdapter();
        }
        //没有添加headView时
        else {
            adapter = (BaseListAdapter) listViewAdapter;
        }
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean isHasMore) {
        // An empty result shows the status layout's empty view; otherwise the list content is
        // shown.
        if (isEmpty) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        loadMoreContainer.loadMoreFinish(isEmpty, isHasMore);
        // Ending the pull refresh here collapses the header whether the load came from a pull, a
        // load-more or a reload.
        pullToRefresh.refreshComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        // The footer is put into its error state; pageNum is left unchanged, so the next load-more
        // retries the same page.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // If the presenter reports success for page 1, pageNum becomes 2 and the next
        // scroll-triggered load asks for page 2.
        pageNum++;
    }

    @Override
    public boolean hideLoadingDialog() {
        // The pull header is completed only when the base class reports that it actually hid a
        // dialog.
        if (super.hideLoadingDialog()) {
            pullToRefresh.refreshComplete();
            return true;
        }
        return false;
    }

    @Override
    public void onTransferCannelSuccess() {
        this.pageNum = 1;
        loadList();
    }

    private void initLoadMore(View rootView) {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // Reaching the list's end triggers onLoadMore automatically, with no need to tap the
        // footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // No reset here, so the request uses the page most recently advanced by
                // onLoadMoreSuccess.
                loadList();
            }
        });
    }

    private void loadList() {
        // Type 1 goes through loadTransferableOutList so that the filter map is included; types 2
        // and 3 send only the page number.
        switch (fragmentType) {
            case 1:
                //可转让
                loadTransferableOutList();
                break;
            case 2:
                //转让中
                getPresenter().getTransferingOutList(pageNum);
                break;
            case 3:
                //已转让
                getPresenter().getTransferedOutList(pageNum);
                break;
        }
    }

    private TransferableOutListAdapter.OnTransferOutListener createTransferOutListener() {
        return new TransferableOutListAdapter.OnTransferOutListener() {
            @Override
            public void onTransferOut(final String assetNo, final String bizOrderNo) {
                showLoadingDialog(null);
                // The transfer-out flow opens only when the presenter reports a valid bank deposit
                // account.
                getPresenter().isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
                    @Override
                    public void onAccountValid() {
                        // The result of this flow returns to onActivityResult under requestCode
                        // 101.
                        ActivityNavigator.openTransferOutFlow(getActivity(), assetNo, bizOrderNo, requestCode);
                    }

                    @Override
                    public void onAccountInvalid(String errorCode, String errorMessage) {

                    }
                });
            }
        };
    }

    public void loadTransferableOutList() {
        getPresenter().getTransferableOutList(pageNum, filterParams);
    }

    public void setFilter(HashMap<String, String> filters) {
        // The new filter restarts paging from 1 and always issues the type 1 request.
        this.filterParams = filters;
        this.pageNum = 1;
        loadTransferableOutList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A completed transfer flow reloads the first page so the list matches the server;
                // any other result code leaves the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    pageNum = 1;
                    loadList();
                }
                break;
        }
    }

    private TransferingOutListAdapter.OnCannelTransferListener createCancelTransferListener() {
        return new TransferingOutListAdapter.OnCannelTransferListener() {
            @Override
            public void onCannelTransfer(final String goodsNo, final String bizOrderNo) {
                // Cancelling is not sent at once; the user must confirm in the dialog first.
                showCancelTransferDialog(goodsNo, bizOrderNo);
            }
        };
    }

    private View.OnClickListener createBuyClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_ToBuy:
                        //去投资
                        ActivityNavigator.openMainPage(getActivity(), 1);
                        break;
                }
            }
        };
    }

    private void showCancelTransferDialog(final String goodsNo, final String bizOrderNo) {
        final CustomDialog dialog = new CustomDialog();
        // The left button only dismisses the dialog; the right button dismisses it, shows the
        // loading dialog and asks the presenter to cancel.
        dialog.setMessage("同一项目24小时内仅可发起两次转让申请，是否确认取消本次转让？");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonText("放弃");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                //显示加载动画
                showLoadingDialog(null);
                // When the presenter reports success through onTransferCannelSuccess, the list
                // reloads from page 1.
                getPresenter().cannelTransfer(goodsNo, bizOrderNo);
            }
        });
        dialog.setRightButtonText("确认取消");
        dialog.setMessageGravity(Gravity.LEFT);
        FragmentManager childFragmentManager = getChildFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        dialog.show(childFragmentManager, tag);
        // The dialog is shown in the child fragment manager under its simple class name as the
        // tag, and the same manager and tag are then passed to VdsAgent.
        VdsAgent.showDialogFragment(dialog, childFragmentManager, tag);
    }
}

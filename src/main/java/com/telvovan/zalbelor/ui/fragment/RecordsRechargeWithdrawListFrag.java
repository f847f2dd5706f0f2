/*
 * Shows a paged list of either recharge or withdrawal records, chosen by the type that getInstance
 * stores in the arguments and initVariables reads back. Loading starts on first user visibility,
 * on pull-to-refresh and on automatic load-more, and each path goes through loadDataFromServer
 * with the page held in mRecordListPageIdx. The presenter reports back through the view methods:
 * setupLoadMoreFinish switches between the empty and content states and ends both refresh and
 * load-more, onLoadMoreSuccess advances the page, and onLoadMoreFailed leaves it unchanged. For
 * the withdrawal type, a row can raise a cancel prompt whose confirm button opens a second message
 * dialog.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRecordRechargeWithdrawContract;
import com.telvovan.zalbelor.model.presenter.RecordRechargeWithdrawPresenter;
import com.telvovan.zalbelor.ui.adapter.RecordWithdrawListAdapter;
import com.telvovan.zalbelor.ui.adapter.RechargeRecordAdapter;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * Describe:资金流水充值提现列表UI
 */

public class RecordsRechargeWithdrawListFrag extends AppBaseFragment<IRecordRechargeWithdrawContract.RecordRechargeWithdrawPresenter> implements IRecordRechargeWithdrawContract.IRecordRechargeWithdrawView {

    /**
     * Type value for recharge records, which selects RechargeRecordAdapter and
     * getRechargeRecordList.
     */
    public static final int FRAGMENT_TYPE_RECHARGE = 1;

    /**
     * Type value for withdrawal records; initRecordList also falls back to the withdrawal adapter
     * for any value it does not recognise.
     */
    public static final int FRAGMENT_TYPE_WITHDRAW = 2;

    /**
     * Bundle key under which getInstance stores the type and initVariables reads it back.
     */
    private static final String INPUT_FRAGMENT_TYPE = "input_fragment_type";

    /**
     * Set only in initVariables; the adapter choice, the page request and the item listener all
     * branch on it.
     */
    private int mFragmentType;

    private ListView lvRecordList;

    /**
     * One-based page to request next. It resets to 1 on first visibility and on refresh, and only
     * onLoadMoreSuccess increments it. Once page 1 has loaded it becomes 2, so the next load-more
     * asks for page 2; after a failure it keeps its value, so a retry asks for the same page
     * again.
     */
    private int mRecordListPageIdx = 1;

    /**
     * Created on first use and reused on every later cancel prompt.
     */
    private CustomDialog mConfirmDialog;

    /**
     * Created on first use; only its message changes between shows.
     */
    private CustomDialog mFailDialog;

    private StatusLayout mStatus;

    /**
     * View under which showOperationGuide drops its popup.
     */
    private View vAnchor;

    private PtrClassicFrameLayout flPullToRefresh;

    private LoadMoreListViewContainer viewLoadMoreContainer;

    /**
     * Putting the type in the arguments bundle lets it survive fragment recreation, unlike a
     * constructor parameter.
     */
    public static Fragment getInstance(int fragmentType) {
        RecordsRechargeWithdrawListFrag recordsRechargeWithdrawListFrag = new RecordsRechargeWithdrawListFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(INPUT_FRAGMENT_TYPE, fragmentType);
        recordsRechargeWithdrawListFrag.setArguments(bundle);
        return recordsRechargeWithdrawListFrag;
    }


    @Override
    protected IRecordRechargeWithdrawContract.RecordRechargeWithdrawPresenter createPresenter() {
        return new RecordRechargeWithdrawPresenter(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getArguments() is null when the fragment was created without getInstance, and this line
        // would then throw.
        mFragmentType = getArguments().getInt(INPUT_FRAGMENT_TYPE);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Each first display starts again from page 1, behind a loading dialog that
        // onLoadMoreSuccess or onLoadMoreFailed hides.
        mRecordListPageIdx = 1;
        showLoadingDialog(null);
        loadDataFromServer();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_record_recharge_withdraw;
    }

    @Override
    protected void initViews(View fragContentView, Bundle savedInstanceState) {
        vAnchor = findViewFromLayout(fragContentView, R.id.v_Anchor);
        // initRecordList assigns lvRecordList and mStatus, which the refresh and load-more
        // callbacks use later.
        initRecordList(fragContentView);
        initPullToRefreshLayout(fragContentView);
        initLoadMoreView(fragContentView);
    }

    private void initRecordList(View fragContentView) {
        lvRecordList = findViewFromLayout(fragContentView, R.id.lv_ContentList);
        BaseListAdapter mRecordListAdapter;
        // Withdrawal shares the default branch, so any unknown type still gets an adapter and the
        // list is never left without one.
        switch (mFragmentType) {
            case FRAGMENT_TYPE_RECHARGE:
                mRecordListAdapter = new RechargeRecordAdapter(getActivity());
                break;
            case FRAGMENT_TYPE_WITHDRAW:
            default:
                mRecordListAdapter = new RecordWithdrawListAdapter(getActivity());
                break;
        }
        lvRecordList.setAdapter(mRecordListAdapter);
        // StatusLayout wraps the list so that it can switch between the list content and an empty
        // state; setupLoadMoreFinish drives that switch.
        mStatus = StatusLayout.attachTo(lvRecordList);
        mStatus.setEmptyImage(R.drawable.icon_common_empty);
        mStatus.setEmptyTitle("暂无数据");
        mStatus.setEmptyHint("");
        // The listener is attached only for the withdrawal type; see setupListItemClickListener.
        setupListItemClickListener(mRecordListAdapter);
    }


    private void initPullToRefreshLayout(View fragContentView) {
        flPullToRefresh = findViewFromLayout(fragContentView, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        flPullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // This checks the list itself rather than the content view passed in, so a pull
                // starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvRecordList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always goes back to the first page.
                mRecordListPageIdx = 1;
                loadDataFromServer();
            }
        });
    }


    @Override
    public BaseListAdapter getRecordListAdapter() {
        // After header or footer views are added, ListView.getAdapter returns a
        // HeaderViewListAdapter wrapper. Unwrapping it gives back the BaseListAdapter set in
        // initRecordList.
        ListAdapter listAdapter = lvRecordList.getAdapter();
        return listAdapter instanceof HeaderViewListAdapter ? (BaseListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (BaseListAdapter) listAdapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean emptyResult, boolean hasMore) {
        // An empty result shows the empty state in place of the list. Both the footer and the pull
        // header are finished on every result, so neither keeps spinning.
        if (emptyResult) {
            mStatus.showEmpty();
        } else {
            mStatus.showContent();
        }
        viewLoadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        flPullToRefresh.refreshComplete();
    }

    @Override
    public void setupListEmptyView() {
        // The guard means repeated calls add the empty view to the list's parent only once.
        if (lvRecordList.getEmptyView() == null) {
            // The view is inflated without a parent and then added to the list's parent at full
            // size, so it fills the same area as the list.
            View rootView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_empty_list_common, null);
            ((ViewGroup) lvRecordList.getParent()).addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lvRecordList.setEmptyView(rootView);
        }

    }

    @Override
    public void showOperationGuide() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_guide, null);
        ImageView ivGuideImg = popView.findViewById(R.id.iv_GuideImg);
        // The popup is focusable, so it takes input focus while it is shown; tapping the guide
        // image dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 20dp is converted to pixels, so the popup sits the same physical distance below vAnchor
        // on any screen density.
        int offsetY = DisplayUtils.dip2px(getActivity(), 20.0F);
        popupWindow.showAsDropDown(vAnchor, 0, offsetY);
        VdsAgent.showAsDropDown(popupWindow, vAnchor, 0, offsetY);
        ivGuideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onLoadMoreFailed() {
        // The pull header is ended and the footer goes into its error state. The page index is not
        // advanced, so the next attempt requests the same page.
        flPullToRefresh.refreshComplete();
        viewLoadMoreContainer.loadMoreError(0, null);
        hideLoadingDialog();
    }

    @Override
    public void onLoadMoreSuccess() {
        // The page advances only after a success, so the next load-more requests the following
        // page.
        mRecordListPageIdx++;
        hideLoadingDialog();
    }

    private void initLoadMoreView(View fragContentView) {
        viewLoadMoreContainer = findViewFromLayout(fragContentView, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        viewLoadMoreContainer.useDefaultFooter(true);
        // Reaching the end of the list triggers loading automatically through the handler below,
        // with no tap on the footer.
        viewLoadMoreContainer.setAutoLoadMore(true);
        viewLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadDataFromServer();
            }
        });
    }

    /**
     * Both branches pass the current page. A type other than the two constants requests nothing.
     */
    private void loadDataFromServer() {
        switch (mFragmentType) {
            case FRAGMENT_TYPE_RECHARGE:
                getPresenter().getRechargeRecordList(mRecordListPageIdx);
                break;
            case FRAGMENT_TYPE_WITHDRAW:
                getPresenter().getWithdrawRecordList(mRecordListPageIdx);
                break;
        }
    }

    private void setupListItemClickListener(ListAdapter adapter) {
        switch (mFragmentType) {
            case FRAGMENT_TYPE_WITHDRAW:
                // The cast holds because initRecordList builds a RecordWithdrawListAdapter for
                // this type.
                RecordWithdrawListAdapter withdrawListAdapter = (RecordWithdrawListAdapter) adapter;
                withdrawListAdapter.setRevocationListener(new RecordWithdrawListAdapter.IRevocationListener() {
                    @Override
                    public void showRevocationDialog(int position) {
                        showRevocationConfirmDialog(position);
                    }
                });
                break;
        }
    }

    /**
     * 展示取消提现确认提示
     */
    private void showRevocationConfirmDialog(int position) {
        // The dialog is built once. Its listeners refer to the field, so every later show reuses
        // the same buttons. The position argument is not used.
        if (mConfirmDialog == null) {
            mConfirmDialog = new CustomDialog();
            mConfirmDialog.setTitle("取消提现");
            mConfirmDialog.setMessage(getString(R.string.revocationConfirmTips));
            mConfirmDialog.setLeftButtonText("确认");
            mConfirmDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Confirming opens the message dialog first and then closes this one.
                    showFailDialog("每月仅可撤销3次");
                    mConfirmDialog.dismiss();
                }
            });
            mConfirmDialog.setRightButtonText("取消");
            mConfirmDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mConfirmDialog.dismiss();
                }
            });
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The tag identifies this dialog to the fragment manager.
        mConfirmDialog.show(fragmentManager, "confirm");
        VdsAgent.showDialogFragment(mConfirmDialog, fragmentManager, "confirm");
    }

    private void showFailDialog(String errorMsg) {
        // Built once with centred text and a single dismiss button.
        if (mFailDialog == null) {
            mFailDialog = new CustomDialog();
            mFailDialog.setMessageGravity(Gravity.CENTER);
            mFailDialog.setRightButtonText("我知道了");
            mFailDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mFailDialog.dismiss();
                }
            });
        }
        // The message is set before every show, so each call displays its own text.
        mFailDialog.setMessage(errorMsg);
        FragmentManager fragmentManager = getFragmentManager();
        mFailDialog.show(fragmentManager, "fail");
        VdsAgent.showDialogFragment(mFailDialog, fragmentManager, "fail");
    }
}

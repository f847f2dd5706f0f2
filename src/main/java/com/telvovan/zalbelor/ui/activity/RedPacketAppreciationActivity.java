/*
 * Shows a paged list of appreciation coupons that can be toggled between usable and expired lists.
 * A pull-to-refresh layout reloads page 1, and an auto load-more container requests the next page.
 * The presenter fills the adapter and reports back through setupLoadMoreFinish, onLoadMoreSuccess
 * and onSwitchRedPacketEnableSuccess. The page index lives here and is reset to 1 on each refresh
 * or toggle. The current list type only changes once the presenter confirms a switch.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRedPacketAppreciationContract;
import com.telvovan.zalbelor.model.presenter.RedPacketAppreciationPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.RedPacketAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 增值活动券
 */

public class RedPacketAppreciationActivity extends AppBaseActivity<IRedPacketAppreciationContract.RedPacketListAppreciationPresenter> implements IRedPacketAppreciationContract.IRedPacketAppreciationListView {

    private ListView lvRedPacketList;
    private TextView tvSwitchRedPacket;
    private TextView tvNoMoreHint;
    private PtrClassicFrameLayout flPullToRefresh;
    private LoadMoreListViewContainer viewLoadMoreContainer;
    /**
     * Page numbering starts at 1. It advances only in onLoadMoreSuccess, so a failed load retries
     * the same page.
     */
    private int mRedPacketListPageIdx = 1;
    private RedPacketAdapter adapter;
    private int mDividerHeight;
    private View mLoadFinishFooterView;
    private StatusLayout mStatus;
    /**
     * Flipped only by onSwitchRedPacketEnableSuccess. Click handlers request the opposite type but
     * leave this unchanged until the presenter confirms.
     */
    private boolean mIsRedPacketEnable = true;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_red_packet_appreciation;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters: createListFooter sets the text views that switchCurrRedPacketStatusDesc
        // writes to. The load-more container, used by the footer's click handler, is found in
        // initLoadMoreView before any click can happen.
        initTopTitle();
        mLoadFinishFooterView = createListFooter();
        initRedPacketList();
        initPullToRefreshLayout();
        initLoadMoreView();
    }

    private View createListFooter() {
        View footer = LayoutInflater.from(mContext).inflate(R.layout.item_list_red_packet_footer, null);
        tvSwitchRedPacket = (TextView) footer.findViewById(R.id.tv_SwitchRedPacket);
        tvNoMoreHint = (TextView) footer.findViewById(R.id.tv_NoMoreHint);
        TextView tvLostEffectiveness = (TextView) footer.findViewById(R.id.tv_LostEffectiveness);
        tvLostEffectiveness.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) tvLostEffectiveness, View.GONE);
        // Hides the lost-effectiveness text and the divider, leaving only the switch link and the
        // no-more hint in this footer.
        footer.findViewById(R.id.iv_divider).setVisibility(View.GONE);
        switchCurrRedPacketStatusDesc(mIsRedPacketEnable);
        tvSwitchRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //切换是否可用状态
                showLoadingDialog(null);
                mRedPacketListPageIdx = 1;
                // Restores the default footer, because setupLoadMoreFinish may have replaced it
                // with the finished footer view.
                viewLoadMoreContainer.useDefaultFooter(true);
                // Loads page 1 of the other list. The labels only change when the presenter calls
                // onSwitchRedPacketEnableSuccess.
                loadDataFromServer(!mIsRedPacketEnable);//切换可用状态
            }
        });
        return footer;
    }

    @Override
    protected IRedPacketAppreciationContract.RedPacketListAppreciationPresenter createPresenter() {
        return new RedPacketAppreciationPresenter(this);
    }

    private void initTopTitle() {
        TextView tvTitle = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitle.setText("增值活动券");
        ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        TextView tvRight = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        tvRight.setText("活动券说明");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //跳转网址
                ActivityNavigator.openWebPage(mContext, "https://h5.example/" + mRes.getString(R.string.web_redpacket_instructions));

            }

        });
    }


    /**
     * 更新当前红包使用状态描述
     *
     * @param isRedPacketEnable true 可使用，否则为已过期
     */
    private void switchCurrRedPacketStatusDesc(boolean isRedPacketEnable) {
        if (isRedPacketEnable) {
            tvSwitchRedPacket.setText("查看已失效");
            tvNoMoreHint.setText("已无更多可用活动券");
        } else {
            tvSwitchRedPacket.setText("查看可使用");
            tvNoMoreHint.setText("已无更多失效活动券");
        }
    }

    /**
     * 初始化红包列表
     */
    private void initRedPacketList() {
        lvRedPacketList = findViewFromLayout(R.id.lv_RedPacketList);
        // An empty header view shifts adapter rows by one list position, which matters for any
        // position-based listener.
        lvRedPacketList.addHeaderView(new View(mContext));
        adapter = new RedPacketAdapter(mContext);
        lvRedPacketList.setAdapter(adapter);
        // Saved so setupLoadMoreFinish can restore the divider after zeroing it for the empty
        // state.
        mDividerHeight = lvRedPacketList.getDividerHeight();
        mStatus = StatusLayout.attachTo(lvRedPacketList);
        mStatus.setEmptyText("暂无可用优惠");
        mStatus.setActionText("查看已失效");
        // The empty-state action does the same as the footer link, and also shows the content view
        // at once instead of waiting for the response.
        mStatus.setOnActionClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showLoadingDialog(null);
                mRedPacketListPageIdx = 1;
                viewLoadMoreContainer.useDefaultFooter(true);
                loadDataFromServer(!mIsRedPacketEnable);//切换可用状态
                mStatus.showContent();
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefreshLayout() {
        flPullToRefresh = (PtrClassicFrameLayout) findViewFromLayout(com.renrun.aphone.app.R.id.fl_PullToRefresh);
        flPullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the passed content view, so pulling down only
                // triggers a refresh when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvRedPacketList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the current list type from page 1. refreshComplete is called
                // later in hideLoadingDialog.
                mRedPacketListPageIdx = 1;
                loadDataFromServer(mIsRedPacketEnable);//加载列表数据
            }
        });
    }


    /**
     * 初始化加载更多控件
     */
    private void initLoadMoreView() {
        viewLoadMoreContainer = findViewFromLayout(com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        viewLoadMoreContainer.useDefaultFooter(true);
        viewLoadMoreContainer.setAutoLoadMore(true);
        viewLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Uses the current page index. The index is only advanced once the presenter
                // reports onLoadMoreSuccess.
                loadDataFromServer(mIsRedPacketEnable);//加载列表数据
            }
        });
    }

    /**
     * 从服务器加载红包列表网络请求
     * @param isRedPacketEnable true 则加载可用列表，否则加载失效列表
     */
    private void loadDataFromServer(boolean isRedPacketEnable) {
        // The list type becomes a status string for the presenter, sent together with the current
        // page index.
        if (isRedPacketEnable) {
            getPresenter().getAppreciationList("UNUSED", mRedPacketListPageIdx);
        } else {
            getPresenter().getAppreciationList("NOT_USED", mRedPacketListPageIdx);
        }
    }

    @Override
    public RedPacketAdapter getRedPacketListAdapter() {
        return adapter;
    }

    /**
     * When finished is true, the empty state is shown with texts matching the current list type
     * and the divider is set to 0. Otherwise the list shows with its saved divider. For example,
     * finished=false with hasMore=false shows the list, restores the divider, and swaps in the
     * footer with the switch link.
     */
    @Override
    public void setupLoadMoreFinish(boolean finished, boolean hasMore) {
        viewLoadMoreContainer.loadMoreFinish(finished, hasMore);
        if (finished) {
            if (mIsRedPacketEnable) {
                mStatus.setEmptyText("暂无可用优惠");
                mStatus.setActionText("查看已失效");
            } else {
                mStatus.setEmptyText("暂无已失效");
                mStatus.setActionText("查看可使用");
            }
            mStatus.showEmpty();
        } else {
            mStatus.showContent();
        }
        lvRedPacketList.setDividerHeight(finished ? 0 : mDividerHeight);
        if (!hasMore) {
            // Replaces the load-more view with the custom footer. A later toggle calls
            // useDefaultFooter(true) to bring the default back.
            viewLoadMoreContainer.setLoadMoreView(mLoadFinishFooterView);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Reports the error with code 0 and no message, letting the container show its own error
        // state.
        viewLoadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        ++mRedPacketListPageIdx;
    }

    @Override
    public void onSwitchRedPacketEnableSuccess(boolean isEnable) {
        // The presenter confirms the switch, and only then do the stored type and the footer
        // labels change together.
        mIsRedPacketEnable = isEnable;
        switchCurrRedPacketStatusDesc(isEnable);
    }

    @Override
    public boolean hideLoadingDialog() {
        // refreshComplete is called only when the base class returns true, so the pull-to-refresh
        // header is ended together with the loading dialog.
        if (super.hideLoadingDialog()) {
            flPullToRefresh.refreshComplete();
            return true;
        }
        return false;

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        // The first load uses the default usable list and page 1, as both fields are initialized.
        loadDataFromServer(mIsRedPacketEnable);
    }
}

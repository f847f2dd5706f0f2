/*
 * Shows a paged, pull-to-refresh list of red packet cards and serves as the view side of the red
 * packet list presenter. The first time the fragment becomes visible, each pull-down and each
 * automatic load-more all go through requestRedPacketList. That method asks the presenter for the
 * usable or the disabled list at the current pageIndex, depending on usableRedPacket. The
 * presenter answers through setupLoadMoreFinish, onLoadMoreSuccess or onLoadMoreFailed and fills
 * the adapter it gets from getRedPacketListAdapter. The footer and the empty and error layouts
 * carry links that open other card lists through ActivityNavigator.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRedPacketListContract;
import com.telvovan.zalbelor.model.presenter.RedPacketListPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.DeductionPacketAdapter;
import com.telvovan.zalbelor.ui.views.StatusLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * @desc 已抵扣红包卡券
 */
public class DeductionPacketFragment extends AppBaseFragment implements IRedPacketListContract.IRedPacketListView {
    private ListView redPacketListView;
    private StatusLayout statusLayout;
    private PtrClassicFrameLayout pullToRefreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Footer holding the switch and lost-effectiveness links; it is built before the list and
     * becomes the load-more view once no more data remain.
     */
    private View footerView;
    private TextView switchRedPacketText;
    private TextView lostEffectivenessText;
    private TextView noMoreHintText;
    /**
     * Page number sent with the next request; it starts at 1, is reset to 1 by pull-to-refresh and
     * is advanced only by onLoadMoreSuccess, so a failed load asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * 是否处于可用/已使用的的状态
     */
    private boolean usableRedPacket = true;
    /**
     * Divider height the list takes from its layout, kept so setupLoadMoreFinish can set dividers
     * to 0 for an empty list and restore them when rows come back.
     */
    private int dividerHeight;


    @Override
    protected Object createPresenter() {
        return createRedPacketPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_red_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Order matters: updateFooterText needs the footer text views, and the pull-to-refresh
        // check reads redPacketListView, which initListView sets.
        footerView = inflateFooterView();
        initListView(view);
        initPullToRefresh(view);
        initLoadMore(view);
    }


    private void initListView(View view) {
        redPacketListView = (ListView) findViewFromLayout(view, R.id.lv_RedPacketList);
        // An empty placeholder header is added before setAdapter, so the list wraps the adapter in
        // a HeaderViewListAdapter, which getRedPacketListAdapter unwraps.
        redPacketListView.addHeaderView(new View(mContext));
        DeductionPacketAdapter adapter = new DeductionPacketAdapter(mContext);
        redPacketListView.setAdapter(adapter);
        // Read here so the layout's divider height is saved before setupLoadMoreFinish may set it
        // to 0.
        dividerHeight = redPacketListView.getDividerHeight();
        //状态布局
        statusLayout = StatusLayout.attachTo(redPacketListView);
        statusLayout = StatusLayout.attachTo(redPacketListView);
        statusLayout.setEmptyLayout(R.layout.redpacket_view_empty_msg);
        statusLayout.setErrorLayout(R.layout.redpacket_view_error_msg);
        statusLayout.setEmptyHint("暂无可用优惠");

        // The same two handlers serve both status layouts: tv_Used opens the used-card list and
        // tv_LostEffectiveness opens the filtered list.
        final View.OnClickListener clickListenerUsed = createEmptyClickListener();
        final View.OnClickListener clickListenerLostEffective = createErrorClickListener();
        // The child views exist only after the empty layout is inflated, so the listeners are
        // attached in this callback; the null checks skip a layout that lacks either view.
        statusLayout.setOnEmptyInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflate) {
                TextView tvUsed = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_Used);
                if (tvUsed != null) {
                    tvUsed.setOnClickListener(clickListenerUsed);
                }
                TextView tvLostEffective = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_LostEffectiveness);
                if (tvLostEffective != null) {
                    tvLostEffective.setOnClickListener(clickListenerLostEffective);
                }
            }
        });
        // Same hookup for the error layout, looking the views up in the error layout instead.
        statusLayout.setOnErrorInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflate) {
                TextView tvUsed = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_Used);
                if (tvUsed != null) {
                    tvUsed.setOnClickListener(clickListenerUsed);
                }
                TextView tvLostEffective = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_LostEffectiveness);
                if (tvLostEffective != null) {
                    tvLostEffective.setOnClickListener(clickListenerLostEffective);
                }
            }
        });
    }

    /**
     * Inflated without a parent because the load-more container later takes it as its view; the
     * three footer text views are cached and get their first text from usableRedPacket.
     */
    private View inflateFooterView() {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_list_red_packet_footer, null);
        switchRedPacketText = (TextView) footerView.findViewById(R.id.tv_SwitchRedPacket);
        lostEffectivenessText = (TextView) footerView.findViewById(R.id.tv_LostEffectiveness);
        noMoreHintText = (TextView) footerView.findViewById(R.id.tv_NoMoreHint);
        updateFooterText(usableRedPacket);
        switchRedPacketText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO instrumentation agent before navigating; the
                // other click listeners in this file do the same.
                VdsAgent.onClick(this, v);
                //查询已使用
                ActivityNavigator.openRedPacketUsedList(mContext, 1, false);
            }
        });
        lostEffectivenessText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //查询失效
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 1, false);
            }
        });
        return footerView;
    }

    /**
     * Returns a listener that opens the filtered used-card list; it is bound to
     * tv_LostEffectiveness in both status layouts.
     */
    private View.OnClickListener createErrorClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 1, false);
            }
        };
    }

    /**
     * Returns a listener that opens the used-card list; it is bound to tv_Used in both status
     * layouts.
     */
    private View.OnClickListener createEmptyClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketUsedList(mContext, 1, false);
            }
        };
    }

    private void initPullToRefresh(View view) {
        pullToRefreshLayout = (PtrClassicFrameLayout) findViewFromLayout(view, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when redPacketListView cannot scroll further up; the
                // check uses the list itself rather than the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, redPacketListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1 of whichever list usableRedPacket selects.
                pageIndex = 1;
                requestRedPacketList(usableRedPacket);
            }
        });
    }

    private void initLoadMore(View view) {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(view, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        // With auto load-more on, reaching the end of the list calls onLoadMore without a tap,
        // which requests pageIndex as already advanced by onLoadMoreSuccess.
        loadMoreContainer.useDefaultFooter(true);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requestRedPacketList(usableRedPacket);
            }
        });
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter returns whatever this
     * method gives.
     */
    protected IRedPacketListContract.RedPacketListPresenter createRedPacketPresenter() {
        return new RedPacketListPresenterImpl(this);
    }

    @Override
    public BaseAdapter getRedPacketListAdapter() {
        // Unwraps the HeaderViewListAdapter that the header view causes; the cast holds because
        // initListView sets a DeductionPacketAdapter.
        ListAdapter adapter = redPacketListView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (DeductionPacketAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (DeductionPacketAdapter) adapter;
        }
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean isLoadMore) {
        // Passes the empty and has-more flags to the load-more container, then switches the status
        // layout between its empty view and the list content.
        loadMoreContainer.loadMoreFinish(isEmpty, isLoadMore);
        if (isEmpty) {
            statusLayout.setEmptyText("暂无可用优惠");
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        // An empty result sets the divider to 0 so no stray line shows; a non-empty one restores
        // the saved dividerHeight.
        redPacketListView.setDividerHeight(isEmpty ? 0 : dividerHeight);
        // When there is no next page, the container's default load-more view is replaced by
        // footerView with its links to other card lists.
        if (!isLoadMore) {
            //没有更多数据
            loadMoreContainer.setLoadMoreView(footerView);
        }
    }

    @Override
    public void showAppreciationCount(String amount) {
        //已抵扣不处理
    }

    @Override
    public void showCashCount(String info, String amount) {
        //已抵扣不处理
    }

    @Override
    public void onCashExchangeSuccess(String giftId) {
        //已抵扣不处理
    }

    @Override
    public void onLoadMoreSuccess() {
        // Advancing only after a page has loaded keeps pageIndex pointing at the next page to
        // fetch.
        pageIndex++;
    }


    @Override
    public void onLoadMoreFailed() {
        // Puts the container into its error state with code 0 and no message; pageIndex is left
        // unchanged.
        loadMoreContainer.loadMoreError(0, null);
    }


    @Override
    public void onSwitchRedPacketEnableSuccess(boolean canUse) {
        // Stores the mode so later refresh and load-more calls request the matching list, and
        // relabels the footer; pageIndex is not reset here.
        usableRedPacket = canUse;
        updateFooterText(canUse);
    }

    /**
     * 根据状态更新底部可切换点击的内容
     *
     * @param usable
     */
    private void updateFooterText(boolean usable) {
        // true labels the switch to view used cards and the end hint as no more usable cards;
        // false labels them for usable cards and no more expired cards.
        if (usable) {
            switchRedPacketText.setText("查看已使用");
            noMoreHintText.setText("已无更多可用卡券");
        } else {
            switchRedPacketText.setText("查看可使用");
            noMoreHintText.setText("已无更多失效卡券");
        }
    }

    private void requestRedPacketList(boolean usable) {
        // Both presenter calls receive the current pageIndex; only the list kind differs.
        if (usable) {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableRedPacketList(pageIndex);
        } else {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getDisableRedPacketList(pageIndex);
        }
    }

    @Override
    public boolean hideLoadingDialog() {
        // The pull-to-refresh header is told the refresh is complete only when the base class
        // reports that it actually hid a dialog.
        if (super.hideLoadingDialog()) {
            pullToRefreshLayout.refreshComplete();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // pageIndex starts at 1 and usableRedPacket at true, so unless they changed earlier, the
        // first visible moment loads page 1 of the usable list behind a loading dialog.
        showLoadingDialog(null);
        requestRedPacketList(usableRedPacket);
    }
}

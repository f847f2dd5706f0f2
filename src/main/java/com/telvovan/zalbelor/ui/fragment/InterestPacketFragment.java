/*
 * Lists interest-rate coupons page by page, switching between usable and unusable coupons, with
 * pull-to-refresh and automatic load-more. RedPacketListPresenterImpl is the presenter, and it
 * reports back through the IRedPacketListView callbacks implemented here. Loading starts on first
 * visibility, when a refresh resets pageIndex to 1, on load-more, and when a ReaPacketCombineEvent
 * arrives. After each load, setupLoadMoreFinish toggles the empty or content state, and
 * onLoadMoreSuccess advances pageIndex. A footer and an appreciation panel link to other coupon
 * screens, and redPacketEnabled decides which list is requested and what the footer says.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRedPacketListContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.ReaPacketCombineEvent;
import com.telvovan.zalbelor.model.presenter.RedPacketListPresenterImpl;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter reaches this fragment only through the IRedPacketListView callbacks.
 * getPresenter() is cast back to RedPacketListPresenter whenever data is requested.
 */
public class InterestPacketFragment extends AppBaseFragment implements IRedPacketListContract.IRedPacketListView {

    protected ListView redPacketListView;
    protected View footerView;
    protected PtrClassicFrameLayout refreshLayout;
    protected LoadMoreListViewContainer loadMoreContainer;
    protected TextView switchRedPacketView;
    protected TextView lostEffectivenessView;
    protected TextView noMoreHintView;
    protected StatusLayout statusLayout;
    protected int dividerHeight;//listview分割线的高度
    /**
     * Next page to request. Example: the first load asks for page 1; onLoadMoreSuccess raises it
     * to 2, so the next scroll-to-end asks for page 2; a pull-to-refresh sets it back to 1.
     */
    protected int pageIndex = 1;
    /**
     * True requests the usable list, false the unusable one. It is changed only by
     * onSwitchRedPacketEnableSuccess, and is read when items are tapped, pages are loaded and
     * footer text is set.
     */
    protected boolean redPacketEnabled = true;
    protected LinearLayout appreciationLayout;//增值活动面板
    protected TextView appreciationCountView;//可领取活动数量
    protected TextView addNumberView;//显示数字
    @Override
    protected Object createPresenter() {
        return createRedPacketListPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_red_packet;
    }

    @Override
    protected void initViews(View parent, Bundle savedInstanceState) {
        // The isRegistered guard avoids registering twice when the views are built again, since
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  // 注册eventBus
        }
        //尾部
        footerView = createFooterView();
        // The footer is built first because its text views must exist before updateFooterText or
        // setupLoadMoreFinish touch them.
        initListView(parent);
        initRefreshLayout(parent);
        initLoadMore(parent);
        // 初始化增值布局控件
        appreciationLayout = (LinearLayout) parent.findViewById(R.id.ll_appreciation_list);
        // The shared appreciation header hides its left and right texts and its count here. Only
        // the label, arrow and number badge stay in use.
        TextView tv_left = (TextView) parent.findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) tv_left, View.GONE);
        appreciationCountView = (TextView) parent.findViewById(R.id.tv_appreciation_count);//可参加活动
        appreciationCountView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) appreciationCountView, View.GONE);
        TextView tv_right = (TextView) parent.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) tv_right, View.GONE);
        addNumberView = (TextView) parent.findViewById(R.id.tv_add_number);//显示数字
        TextView tv_add = (TextView) parent.findViewById(R.id.tv_add);
        tv_add.setText("增值活动券");
        ImageView iv_add = (ImageView) parent.findViewById(R.id.iv_add);
        iv_add.setImageResource(R.drawable.ic_arrow_right_black);
        appreciationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRedPacketAppreciation(getActivity());
            }
        });
        // The panel is forced visible after setup, whatever visibility the layout gives it.
        appreciationLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) appreciationLayout, View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);   // 反注册
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReaPacketCombineEvent event) {
        // An event can arrive before initViews has run. autoRefresh runs onRefreshBegin, which
        // reloads from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    // 创建尾部View
    protected View createFooterView() {
        // The inflated footer is not added to the list here. setupLoadMoreFinish installs it as
        // the load-more view once no pages remain.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_list_red_packet_footer, null);
        switchRedPacketView = (TextView) footerView.findViewById(R.id.tv_SwitchRedPacket);
        lostEffectivenessView = (TextView) footerView.findViewById(R.id.tv_LostEffectiveness);
        noMoreHintView = (TextView) footerView.findViewById(R.id.tv_NoMoreHint);
        switchRedPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The footer's switch link opens the used list with arguments 0 and false, the
                // same call the empty and error layouts use.
                ActivityNavigator.openRedPacketUsedList(mContext, 0, false);
            }
        });
        lostEffectivenessView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The expired link opens the filtered used list, as the status layouts' expired
                // link does.
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 0, false);
            }
        });
        return footerView;
    }

    // 初始化listview
    protected void initListView(View parent) {
        redPacketListView = (ListView) findViewFromLayout(parent, R.id.lv_RedPacketList);
        // An empty header makes ListView wrap the adapter in a HeaderViewListAdapter, which
        // getRedPacketListAdapter unwraps. Position 0 is now that header.
        redPacketListView.addHeaderView(new View(mContext));
        InterestPacketAdapter adapter = new InterestPacketAdapter(mContext, false);
        redPacketListView.setAdapter(adapter);
        // The divider height is saved before anything changes it, so setupLoadMoreFinish can
        // restore it after setting 0 for an empty list.
        dividerHeight = redPacketListView.getDividerHeight();
        redPacketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // getItemAtPosition goes through the header wrapper, so tapping the empty header
                // yields null, and the null check skips it.
                InterestPacketBean bean = (InterestPacketBean) parent.getItemAtPosition(position);
                // In the unusable list, only composited coupons open the combine screen. In the
                // usable list every coupon does.
                if (bean != null && (redPacketEnabled || bean.composited)) {    // 合并过的可以查看,展示的是合并后的详情...
                    ActivityNavigator.openCombineRedPacket(mContext, bean);
                }
            }
        });
        // StatusLayout wraps the list so it can swap in the empty or error layouts set next.
        statusLayout = StatusLayout.wrap(redPacketListView);
        statusLayout.setEmptyLayout(R.layout.redpacket_view_empty_msg);
        statusLayout.setErrorLayout(R.layout.redpacket_view_error_msg);
        statusLayout.setEmptyHint("暂无可用优惠");
        // Both status layouts share these two listener instances.
        final View.OnClickListener usedClickListener = createUsedClickListener();
        final View.OnClickListener expiredClickListener = createExpiredClickListener();
        // Listeners are attached only after StatusLayout reports that a layout was inflated. Each
        // view is null-checked because the layout may lack it.
        statusLayout.setOnEmptyInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View layout) {
                TextView usedView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_Used);
                if(usedView != null) usedView.setOnClickListener(usedClickListener);
                TextView expiredView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_empty_msg, R.id.tv_LostEffectiveness);
                if(expiredView != null) expiredView.setOnClickListener(expiredClickListener);
            }
        });
        // The error layout gets the same two links as the empty layout.
        statusLayout.setOnErrorInflateListener(new StatusLayout.OnInflateListener() {
            @Override
            public void onInflate(View layout) {
                TextView usedView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_Used);
                if(usedView != null) usedView.setOnClickListener(usedClickListener);
                TextView expiredView = (TextView) statusLayout.findViewInLayout(R.layout.redpacket_view_error_msg, R.id.tv_LostEffectiveness);
                if(expiredView != null) expiredView.setOnClickListener(expiredClickListener);
            }
        });

    }

    private View.OnClickListener createUsedClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Same target as the footer's switch link.
                ActivityNavigator.openRedPacketUsedList(mContext, 0, false);
            }
        };
    }

    private View.OnClickListener createExpiredClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Same target as the footer's expired link.
                ActivityNavigator.openRedPacketUsedListFiltered(mContext, 0, false);
            }
        };
    }

    // 初始化下拉刷新
    protected void initRefreshLayout(View parent) {
        refreshLayout = (PtrClassicFrameLayout) findViewFromLayout(parent, com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list itself is checked, not the content view, so a pull starts only when the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, redPacketListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, for whichever list redPacketEnabled
                // selects.
                pageIndex = 1;
                loadRedPackets(redPacketEnabled);
            }
        });
    }

    // 初始化上拉加载
    protected void initLoadMore(View parent) {
        loadMoreContainer = (LoadMoreListViewContainer) findViewFromLayout(parent, com.renrun.aphone.app.R.id.view_LoadMoreContainer);
        loadMoreContainer.useDefaultFooter(true);
        // Auto load-more requests the next page as the user nears the end, without a tap on the
        // default footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Uses the current pageIndex, which onLoadMoreSuccess has already advanced past
                // the last loaded page.
                loadRedPackets(redPacketEnabled);
            }
        });
    }

    // 创建presenter
    protected IRedPacketListContract.RedPacketListPresenter createRedPacketListPresenter() {
        // Returned through createPresenter.
        return new RedPacketListPresenterImpl(this);
    }

    @Override
    public BaseAdapter getRedPacketListAdapter() {
        BaseAdapter adapter = null;
        ListAdapter tempAdapter = redPacketListView.getAdapter();
        // Because of the header added in initListView, the list normally returns the wrapper, and
        // the coupon adapter is taken from inside it.
        if (tempAdapter instanceof HeaderViewListAdapter) {
            return (InterestPacketAdapter) ((HeaderViewListAdapter) tempAdapter).getWrappedAdapter();
        } else {
            adapter = (InterestPacketAdapter) tempAdapter;
        }
        return adapter;
    }

    @Override
    public void setupLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        // The load-more state is finished before the empty or content layout is chosen.
        loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        if (isEmpty) {
            statusLayout.setEmptyText("暂无可用优惠");
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
        }
        // Dividers are hidden while the list is empty and restored to the saved height once rows
        // exist.
        redPacketListView.setDividerHeight(isEmpty ? 0 : dividerHeight);
        // When the last page is reached, the custom footer with its links and "no more" hint takes
        // the place of the default load-more view.
        if (!hasMore) {
            loadMoreContainer.setLoadMoreView(footerView);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Reports the failure to the load-more container with code 0 and no message. pageIndex is
        // left unchanged, so a retry asks for the same page.
        loadMoreContainer.loadMoreError(0, null);
    }

    @Override
    public void onLoadMoreSuccess() {
        // Runs only after a successful page, so a failed load does not skip a page.
        pageIndex++;
    }

    @Override
    public void onSwitchRedPacketEnableSuccess(boolean redPacketEnabled) {
        // Records which list is now shown, then aligns the footer texts with it.
        this.redPacketEnabled = redPacketEnabled;
        updateFooterText(redPacketEnabled);
    }

    @Override
    public void showCashCount(String cashCount, String cashText) {
    }

    @Override
    public void onCashExchangeSuccess(String cashVoucher) {
    }

    @Override
    public void showAppreciationCount(String appreciationCount) {
        // The count "0" hides the badge. Any other value shows it with padding: one character such
        // as "5" becomes " 5 ", and two or more such as "12" become "  12  ".
        if ("0".equals(appreciationCount)) {
            addNumberView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) addNumberView, View.GONE);
        } else {
            addNumberView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) addNumberView, View.VISIBLE);
            if (appreciationCount.length() >= 2) {
                addNumberView.setText("  " + appreciationCount + "  ");
            } else {
                addNumberView.setText(" " + appreciationCount + " ");
            }
        }

    }

    // 更新尾部提示文字
    protected void updateFooterText(boolean isUsedList) {
        // Called with redPacketEnabled, so true means the usable list. The footer then links to
        // used coupons and says no more usable coupons remain. False gives the opposite pair of
        // texts.
        if (isUsedList) {
            switchRedPacketView.setText("查看已使用");
            noMoreHintView.setText("已无更多可用卡券");
        } else {
            switchRedPacketView.setText("查看可使用");
            noMoreHintView.setText("已无更多失效卡券");
        }
    }

    // 加载 可用或者不可用红包列表
    protected void loadRedPackets(boolean redPacketEnabled) {
        // Only the usable branch also asks the presenter whether there are coupons still to claim,
        // with an empty argument, before requesting the page.
        if (redPacketEnabled) {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).hasUngetInterestPacket("");//查询是否有可领取加息券
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getUsableInterestRedPacketList(pageIndex);
        } else {
            ((IRedPacketListContract.RedPacketListPresenter) getPresenter()).getDisableInterestRedPacketList(pageIndex);
        }
    }

    @Override
    public boolean hideLoadingDialog() {
        boolean handled = false;
        // The refresh animation is finished only when the base class reports that it actually hid
        // a dialog. The result tells callers whether that happened.
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshComplete();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first visibility shows a loading dialog and loads page 1. hideLoadingDialog later
        // ends both the dialog and any refresh.
        showLoadingDialog(null);
        loadRedPackets(redPacketEnabled);
    }
}

/*
 * Lets the user pick an interest coupon for a purchase and reports the choice to the rest of the
 * screen over EventBus. The coupon list itself lives in a shared ProjectBuyPresenter that is
 * handed in through setProjectBuyPresenter, while this fragment's own presenter only checks for
 * and claims coupons for the goods. initVariables reads the preselected coupon id, purchase amount
 * and goods id from the arguments, and initListView builds the list from the shared data if any
 * exists yet. Each selection, whether preset or tapped, posts a SelectedRedPacketInfo with the
 * description, the gift id and type, the rate and the expected extra interest. A
 * RedPacketSelectEvent for a deduction coupon clears the selection here, so the two coupon kinds
 * exclude each other.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IInterestPacketSelectorFragContract;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.RedPacketSelectEvent;
import com.telvovan.zalbelor.model.bean.SelectedRedPacketInfo;
import com.telvovan.zalbelor.model.presenter.InterestPacketSelectorPresenter;
import com.telvovan.zalbelor.ui.adapter.InterestPacketExpandableAdapter;
import com.telvovan.zalbelor.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterestPacketSelectorFrag extends AppBaseFragment implements IInterestPacketSelectorFragContract.IInterestPacketSelectorView {
    /**
     * Gets a blank header and a blank footer view in initListView, so list positions are offset by
     * one from adapter positions.
     */
    private ExpandableListView redPacketListView;
    private View emptyView;
    private LinearLayout interestPacketLayout;
    private TextView vipLabelView;
    private Button getNowButton;
    private ImageView closeImageView;
    private String selectedPacketDesc; //展示文案
    private String goodsId;
    /**
     * Id of the coupon to preselect, taken from the arguments. When it is null or empty, no
     * default selection is made.
     */
    private String selectedPacketId;
    /**
     * Purchase amount. It is used both to sort the shared coupon list and to compute the expected
     * extra interest for a selected rate.
     */
    private double buyAmount;
    /**
     * Shared presenter that owns the coupon data. It is not created here. It must be set before
     * the views are built, because initListView calls it with no null check.
     */
    private IProjectBuyContract.ProjectBuyPresenter projectBuyPresenter;

    @Override
    protected Object createPresenter() {
        return createInterestPacketSelectorPresenter();
    }

    public void setProjectBuyPresenter(IProjectBuyContract.ProjectBuyPresenter projectBuyPresenter) {
        this.projectBuyPresenter = projectBuyPresenter;
    }

    /**
     * Protected factory, so a subclass can supply a different selector presenter.
     */
    protected IInterestPacketSelectorFragContract.IInterestPacketSelectorPresenter createInterestPacketSelectorPresenter() {
        return new InterestPacketSelectorPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_show_red_packet_of_interest;
    }

    @Override
    protected void initViews(View bindView, Bundle savedInstanceState) {
        initListView(bindView);
        interestPacketLayout = (LinearLayout) findViewFromLayout(bindView, R.id.ll_GetInterestPacket);
        vipLabelView = (TextView) findViewFromLayout(bindView, R.id.tv_VipLabel);
        getNowButton = (Button) findViewFromLayout(bindView, R.id.btn_GetNow);
        closeImageView = (ImageView) findViewFromLayout(bindView, R.id.iv_Close);
        View.OnClickListener listener = createButtonClickListener();
        closeImageView.setOnClickListener(listener);
        getNowButton.setOnClickListener(listener);
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated view
        // creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so events stop arriving once the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        Bundle arguments = getArguments();
        // getArguments must not be null here. A missing amount reads as 0.0 through
        // Bundle.getDouble.
        selectedPacketId = arguments.getString("input_selected_red_packet_id");
        buyAmount = arguments.getDouble("input_buy_amount");
        goodsId = arguments.getString("input_goods_id");
    }

    @Override
    protected void onFirstUserVisible() {
        // On the first time the page is visible, asks the selector presenter whether the goods
        // still has an unclaimed coupon. showUngetPacketView and addInterestPacket are the view
        // callbacks the contract exposes for the result.
        super.onFirstUserVisible();
        ((IInterestPacketSelectorFragContract.IInterestPacketSelectorPresenter) getPresenter()).hasUngetInterestPacket(goodsId);
    }

    @Override
    public void showUngetPacketView(int vipLevel) {
        // Builds the banner label from the level, e.g. level 3 gives "亲爱的V3用户", then reveals the
        // claim banner.
        vipLabelView.setText("亲爱的V" + vipLevel + "用户");
        interestPacketLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void addInterestPacket(List<InterestPacketBean> list) {
        // Claimed coupons are appended to the shared list, and the list is re-sorted against
        // buyAmount before the filtered view of it is displayed.
        getProjectBuyPresenter().getInterestPacketAdapterData().addAll(list);
        // 将更新后的利息券排序
        getProjectBuyPresenter().sortInterestPacketList(buyAmount);
        InterestPacketExpandableAdapter adapter = getInterestPacketAdapter();
        // The adapter is null when initListView found no data. In that case it is created here and
        // all groups are expanded; otherwise only its groups are replaced.
        if (adapter == null) {
            redPacketListView.setAdapter(new InterestPacketExpandableAdapter(mContext, getProjectBuyPresenter()
                    .getFiltInterestPacketData()));
            expandAllGroups();
        } else {
            adapter.setGroups(getProjectBuyPresenter()
                    .getFiltInterestPacketData());
        }
        // Hides the claim banner once the claimed coupons are in the list.
        interestPacketLayout.setVisibility(View.GONE);
    }

    private void initListView(View bindView) {
        redPacketListView = (ExpandableListView) bindView.findViewById(R.id.lv_RedPacket);
        // The empty view is inflated without a parent and added beside the list in the list's own
        // parent, so that setEmptyView can show it in place of the list.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_list_no_red_packet, null);
        ((ViewGroup) redPacketListView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置头部和底部空白
        redPacketListView.addHeaderView(new View(getActivity()));
        redPacketListView.addFooterView(new View(getActivity()));

        redPacketListView.setEmptyView(emptyView);

        // The adapter is created only when shared data already exists. Otherwise it stays unset
        // until addInterestPacket supplies coupons.
        if (getProjectBuyPresenter().hasInterestPacketAdapterData()) {
            InterestPacketExpandableAdapter adapter = new InterestPacketExpandableAdapter(mContext, getProjectBuyPresenter().getFiltInterestPacketData());
            redPacketListView.setAdapter(adapter);
            expandAllGroups();

            boolean isDefaultSelectedRedPacket = !TextUtils.isEmpty(selectedPacketId);
            if (isDefaultSelectedRedPacket) {
                int selectedInterestPacketPosition = getProjectBuyPresenter().getSelectedInterestPacketPosition(selectedPacketId);
                // A position of -1 means the preset id matched no coupon, so nothing is selected
                // or reported.
                if (selectedInterestPacketPosition != -1) {
                    adapter.selectPacket(selectedInterestPacketPosition);
                    // The +1 skips the blank header view, e.g. a coupon at position 2 is scrolled
                    // to list position 3.
                    redPacketListView.smoothScrollToPosition(selectedInterestPacketPosition + 1);
                    double selectedInterestPacketRate = getProjectBuyPresenter().getSelectedInterestPacketRate(selectedPacketId);
                    // The default choice is always reported with the "selected" wording through
                    // showSelectedInterestPacket, not through the rate checks in
                    // updateInterestPacketSelection.
                    showSelectedInterestPacket(selectedInterestPacketRate,
                            getProjectBuyPresenter().computeExpectExtraInterest(buyAmount, selectedInterestPacketRate, 0D, 2));
                }
            }
        }

        redPacketListView.setOnChildClickListener(createChildClickListener());

        // Consuming every group click keeps the groups from collapsing, so they stay expanded as
        // set by expandAllGroups.
        redPacketListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both the claim button and the close icon, and it dispatches
                // on the view id.
                switch (v.getId()) {
                    case R.id.btn_GetNow:
                        ((IInterestPacketSelectorFragContract.IInterestPacketSelectorPresenter) getPresenter()).getInterestPacket(goodsId);
                        break;
                    case R.id.iv_Close:
                        interestPacketLayout.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    private ExpandableListView.OnChildClickListener createChildClickListener() {
        return new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only children of group 0 can be selected; taps in other groups are consumed with
                // no change. The INTEREST event posted here reaches this fragment too, but
                // onRedSelectedChangeEvent acts only on the DEDUCTION type.
                if (groupPosition == 0) {
                    InterestPacketExpandableAdapter adapter = getInterestPacketAdapter();
                    adapter.selectPacket(childPosition);
                    EventBus.getDefault().post(new RedPacketSelectEvent(RedPacketSelectEvent.INTEREST_RED_PACKET_SELECTED));
                    double selectedRate = adapter.getSelectedRate();
                    double expectInterest = getProjectBuyPresenter().computeExpectExtraInterest(buyAmount, selectedRate, 0D, 2);
                    updateInterestPacketSelection(selectedRate, expectInterest);
                }
                return true;
            }
        };
    }

    /**
     * Expands every group of the current adapter. It must run only after an adapter is set, since
     * getGroupCount is called without a null check.
     */
    private void expandAllGroups() {
        ExpandableListAdapter adapter = redPacketListView.getExpandableListAdapter();
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            redPacketListView.expandGroup(i);
        }
    }

    private void showSelectedInterestPacket(double rate, double extraInterest) {
        selectedPacketDesc = "已选择" + CommonUtils.formatGroupedAmount(rate) + "%活动让利券";
        EventBus.getDefault().post(new SelectedRedPacketInfo(selectedPacketDesc, getInterestPacketAdapter().getSelectedGiftId(), getInterestPacketAdapter().getSelectedGiftType(), rate, extraInterest, true));
        LogUtils.logError("showredpacket_interest_default", selectedPacketDesc);
    }

    private void updateInterestPacketSelection(double rate, double extraInterest) {
        // Picks the description text. A negative rate means nothing is available. Otherwise, if
        // the presenter reports no usable coupon, a "none applicable" text is used; a rate of 0
        // asks the user to choose; any other rate names the selected rate.
        if (rate < 0D) {
            selectedPacketDesc = "暂无可用优惠";
        } else {
            boolean canUsedInterestPacket = getProjectBuyPresenter().hasEnableInterestPacket();
            if (!canUsedInterestPacket) {
                selectedPacketDesc = "无适用的优惠";
            } else if (rate == 0) {
                selectedPacketDesc = "请选择卡券";
            } else {
                selectedPacketDesc = "已选择" + CommonUtils.formatGroupedAmount(rate) + "%活动让利券";
            }
        }
        // Negative rates are clamped before posting, e.g. -1 becomes 0 while the computed
        // extraInterest is passed on unchanged.
        double tempExtraInterest = rate < 0D ? 0D : rate;
        LogUtils.logError("showredpacket_interest", selectedPacketDesc);
        EventBus.getDefault().post(new SelectedRedPacketInfo(selectedPacketDesc, getInterestPacketAdapter().getSelectedGiftId(), getInterestPacketAdapter().getSelectedGiftType(), tempExtraInterest, extraInterest, true));
    }

    /**
     * Unwraps a HeaderViewListAdapter if the list returns one. It returns null when no adapter has
     * been set yet, which callers such as onRedSelectedChangeEvent check for.
     */
    private InterestPacketExpandableAdapter getInterestPacketAdapter() {
        ExpandableListAdapter adapter = redPacketListView.getExpandableListAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (InterestPacketExpandableAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (InterestPacketExpandableAdapter) adapter;
    }

    private IProjectBuyContract.ProjectBuyPresenter getProjectBuyPresenter() {
        return projectBuyPresenter;
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedSelectedChangeEvent(RedPacketSelectEvent event) {
        LogUtils.logError("event_interest", event.getType());
        InterestPacketExpandableAdapter adapter = getInterestPacketAdapter();
        if (event.getType().equals(RedPacketSelectEvent.DEDUCTION_RED_PACKET_SELECTED) && adapter != null) {
            adapter.clearSelection();
        }
    }
}

/*
 * Lets the user pick one deduction red packet on the purchase screen and broadcasts that choice
 * over EventBus. The buy presenter is passed in with setPresenter before the views are built and
 * supplies the filtered packet data and lookups. The arguments supply the packet id already chosen
 * and the buy amount. All groups are shown expanded and only children of group 0 can be selected.
 * Each choice, and any preselection found at startup, is posted as a SelectedRedPacketInfo with
 * the amount and the deduction computed against the buy amount, and an interest-packet event
 * clears the selection.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IProjectBuyContract;
import com.telvovan.zalbelor.model.bean.RedPacketSelectEvent;
import com.telvovan.zalbelor.model.bean.SelectedRedPacketInfo;
import com.telvovan.zalbelor.ui.adapter.DeductionPacketAdapter2;
import com.telvovan.zalbelor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择红包
 */
public class DeductionPacketSelectorFrag extends AppBaseFragment {

    private ExpandableListView expandableListView;
    /**
     * Purchase amount from the arguments, passed to the adapter to compute the deduction of the
     * selected packet.
     */
    private double buyAmount;
    /**
     * Packet id the purchase screen already chose; empty or null means there is no preselection.
     */
    private String selectedPacketId;
    private View emptyView;

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    /**
     * Gives no presenter to the base class; this fragment works through the buy presenter set by
     * setPresenter.
     */
    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    /**
     * Must be set before initViews runs, because initListView reads it through getBuyPresenter.
     */
    private IProjectBuyContract.ProjectBuyPresenter presenter;

    public void setPresenter(IProjectBuyContract.ProjectBuyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_show_red_packet_of_deduction;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initListView(view);
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice, which a second initViews call would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getArguments is used without a null check, so the fragment must be created with
        // arguments; a missing buy amount reads as 0.
        Bundle bundle = getArguments();
        selectedPacketId = bundle.getString("input_selected_red_packet_id");
        buyAmount = bundle.getDouble("input_buy_amount");
    }

    private void initListView(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.lv_RedPacket);

        //暂无卡券
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_list_no_red_packet, null);
        ((ViewGroup) expandableListView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        //添加一个占位头部
        expandableListView.addHeaderView(new View(getActivity()));
        //添加一个占位尾部
        expandableListView.addFooterView(new View(getActivity()));
        // The empty view sits full size in the list's parent and replaces the list whenever no
        // data are shown.
        expandableListView.setEmptyView(emptyView);

        // Without presenter data no adapter is set, so only the empty view shows and no click
        // listeners are installed.
        if (getBuyPresenter().hasDeductionPacketAdapterData()) {
            DeductionPacketAdapter2 adapter = new DeductionPacketAdapter2(mContext, getBuyPresenter().getFiltDeductionPacketData());
            expandableListView.setAdapter(adapter);
            // Groups are expanded right after setAdapter, because expandAllGroups reads the group
            // count from the adapter.
            expandAllGroups();
            //如果购买界面已经选择了红包，则定为到选择卡券
            boolean isPacketSelected = !TextUtils.isEmpty(selectedPacketId);
            if (isPacketSelected) {
                // -1 means the preselected id is not among the filtered packets; in that case
                // nothing is selected or posted.
                int selectedPosition = getBuyPresenter().getSelectedDeductionPacketPosition(selectedPacketId);
                if (selectedPosition != -1) {
                    adapter.selectPosition(selectedPosition);
                    //由于有一个增加的header position要加1才能准确定位子项
                    expandableListView.smoothScrollToPosition(selectedPosition + 1);
                    double selectedAmount = adapter.getSelectedAmount();
                    double deduction = adapter.calculateDeduction(buyAmount);
                    postSelectedInfo(selectedAmount, deduction);
                }
            }
            expandableListView.setOnChildClickListener(createChildClickListener());
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @Instrumented
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes every group click, so groups stay expanded and a tap
                    // cannot collapse them.
                    VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                    VdsAgent.handleClickResult(new Boolean(true));
                    return true;
                }
            });
        }
    }

    private ExpandableListView.OnChildClickListener createChildClickListener() {
        return new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // Children of other groups are ignored, but the click is still consumed.
                if (groupPosition == 0) {//暂定0是可用的
                    DeductionPacketAdapter2 adapter = getAdapter();
                    adapter.selectPosition(childPosition);
                    // The deduction event goes out before the result; this fragment's own
                    // subscriber reacts only to the interest type, so it does not clear the packet
                    // just chosen.
                    EventBus.getDefault().post(new RedPacketSelectEvent(RedPacketSelectEvent.DEDUCTION_RED_PACKET_SELECTED));
                    postSelectionResult(adapter.getSelectedAmount(), adapter.calculateDeduction(buyAmount));
                }
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        };
    }

    /**
     * 展开所有的组
     */
    private void expandAllGroups() {
        // Requires the adapter to be set already, since the group count comes from it.
        int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Message of the last posted selection, written by both post methods.
     */
    private String selectionMessage;

    /**
     * Used for the startup preselection and posts the "selected" message without checking the
     * amount, unlike postSelectionResult.
     */
    private void postSelectedInfo(double deductionAmount, double totalDeduction) {
        String message = "已选择" + CommonUtils.formatGroupedAmount(deductionAmount) + "元抵扣券";
        selectionMessage = message;
        SelectedRedPacketInfo info = new SelectedRedPacketInfo(message, getAdapter().getSelectedGiftId(), getAdapter().getSelectedGiftType(), deductionAmount, totalDeduction, false);
        EventBus.getDefault().post(info);
    }

    private void postSelectionResult(double deductionAmount, double deductionPrice) {
        String message;
        // Checks run in order: a negative deduction means no packet applies, then a lack of
        // enabled packets, then zero means nothing is chosen yet, and only a positive deduction
        // reports the chosen amount.
        if (deductionPrice < 0) {
            message = "暂无可用优惠";
        } else if (!getBuyPresenter().hasEnableDeductionPacket()) {
            message = "无适用的优惠";
        } else if (deductionPrice == 0) {
            message = "请选择卡券";
        } else {
            message = "已选择" + CommonUtils.formatGroupedAmount(deductionAmount) + "元抵扣卡券";
        }
        LogUtils.logError("showredpacket_deduction", message);
        selectionMessage = message;
        //返回正数
        deductionPrice = deductionPrice < 0 ? 0 : deductionPrice;
        // For example, a deduction of -5 produces the first message and is posted as 0, while 20
        // is posted as 20.
        SelectedRedPacketInfo info = new SelectedRedPacketInfo(message, getAdapter().getSelectedGiftId(), getAdapter().getSelectedGiftType(), deductionAmount, deductionPrice, false);
        EventBus.getDefault().post(info);
    }


    /**
     * Returns null when no adapter was set; onRedSelectedChangeEvent checks for that.
     */
    private DeductionPacketAdapter2 getAdapter() {
        ExpandableListAdapter adapter = expandableListView.getExpandableListAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (DeductionPacketAdapter2) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (DeductionPacketAdapter2) adapter;
        }
    }

    private IProjectBuyContract.ProjectBuyPresenter getBuyPresenter() {
        return presenter;
    }
    /*---------------------------------------选择状态刷新--------------------------------------------*/

    /**
     * 当利息红包改变状态时更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedSelectedChangeEvent(RedPacketSelectEvent event) {
        //接受到事件
        LogUtils.logError("event_deduction", event.getType());
        // Only the interest-packet type clears the selection, so choosing an interest packet drops
        // any deduction packet chosen here; the annotation delivers the event on the main thread.
        if (event.getType().equals(RedPacketSelectEvent.INTEREST_RED_PACKET_SELECTED)) {
            DeductionPacketAdapter2 adapter = getAdapter();
            if (adapter != null) {
                adapter.clearSelection();
            }
        }

    }

}

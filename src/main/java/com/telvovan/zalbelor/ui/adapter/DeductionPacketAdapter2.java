/*
 * Shows deduction cards in an expandable list with three fixed groups: cards that apply, cards
 * whose conditions apply but whose amount does not, and cards that do not apply to the current
 * listing. The caller supplies one list per group, and the header and child views read directly
 * from it. Each row caches its views in a holder stored in its tag. Only a card in group 0 can be
 * chosen. selectPosition and clearSelection update selectedPosition and hasSelection and redraw
 * the list. The getSelected methods and calculateDeduction read the chosen card only while
 * hasSelection is true, and otherwise return an empty string or 0.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;

import java.util.Arrays;
import java.util.List;

public class DeductionPacketAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds one inner list per group, indexed by group position. The views and getters read groups
     * 0 to 2, so this must hold at least three inner lists, even if some are empty.
     */
    private List<List<DeductionPacketBean>> groups;
    private LayoutInflater inflater;

    // 适用
    private final int applicableGroup = 0;
    // 适用条件但金额不满足
    private final int partialGroup = 1;
    // 不适用当前标
    private final int inapplicableGroup = 2;

    // 选中卡在分组0中的位置
    private int selectedPosition = 0;
    /**
     * Tells whether selectedPosition marks a chosen card. It starts false, so although
     * selectedPosition starts at 0, nothing is chosen until selectPosition runs.
     */
    private boolean hasSelection;

    public DeductionPacketAdapter2(Context context, List<List<DeductionPacketBean>> groups) {
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        int count = groups.size();
        int validGroup = 0;
        for (int i = 0; i < count; i++) {
            if (groups.get(i).size() > 0) {
                validGroup++;
            }
        }
        // The header count is fixed at three, so every group header is shown even when its list is
        // empty, e.g. as 适用(0).
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPacket(groupPosition, childPosition);
    }

    public DeductionPacketBean getPacket(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_list_red_packet_group, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_GroupName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The header text is the group label followed by its child count in brackets, e.g. group 1
        // with 2 cards reads 适用但金额不满足(2).
        switch (groupPosition) {
            case applicableGroup:
                viewHolder.title.setText("适用(" + getChildrenCount(groupPosition) + ")");
                break;
            case partialGroup:
                viewHolder.title.setText("适用但金额不满足(" + getChildrenCount(groupPosition) + ")");
                break;
            case inapplicableGroup:
                viewHolder.title.setText("当前标不适用(" + getChildrenCount(groupPosition) + ")");
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_list_deduction_packet, null);
            viewHolder.containerLeft = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketLeft);
            viewHolder.containerRight = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketRight);
            viewHolder.dottedLine = (ImageView) convertView.findViewById(R.id.iv_DottedLine);
            viewHolder.packetName = (TextView) convertView.findViewById(R.id.tv_RedPacketName);
            viewHolder.packetAmount = (TextView) convertView.findViewById(R.id.tv_RedpacketAmount);
            viewHolder.timeLimit = (TextView) convertView.findViewById(R.id.tv_TimeLimit);
            viewHolder.moneyLimit = (TextView) convertView.findViewById(R.id.tv_MoneyLimit);
            viewHolder.remainTime = (TextView) convertView.findViewById(R.id.tv_RemainTime);
            viewHolder.deductionRate = (TextView) convertView.findViewById(R.id.tv_DeductionRate);
            viewHolder.useCategory = (TextView) convertView.findViewById(R.id.tv_UseCategory);
            viewHolder.vipLabel = (TextView) convertView.findViewById(R.id.tv_VipLabel);
            viewHolder.validDate1 = (TextView) convertView.findViewById(R.id.tv_ValidDate1);
            viewHolder.validDate2 = (TextView) convertView.findViewById(R.id.tv_ValidDate2);
            viewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_RedPacketChoose);
            viewHolder.disableShade = (ImageView) convertView.findViewById(R.id.iv_DisableShade);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The holder may come from a reused row, so the views below are set again for this card.
        final DeductionPacketBean packet = groups.get(groupPosition).get(childPosition);
        // 设置图标：分组0 且 被选择的卡 是 当前循环的卡
        if (groupPosition == 0 && selectedPosition == childPosition && hasSelection) {
            // Reached only for the chosen card. E.g. after selectPosition(1), row 1 of group 0
            // shows the tick but row 1 of group 1 does not; selecting 1 again hides the tick
            // because hasSelection turns false.
            viewHolder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooseIcon.setVisibility(View.GONE);
        }
        // 设置主体信息
        viewHolder.packetName.setText(packet.giftName);
        viewHolder.packetAmount.setText(CommonUtils.formatGroupedAmount(packet.amount));
        viewHolder.moneyLimit.setText(packet.amountLimitDesc);
        viewHolder.timeLimit.setText(packet.durationLimitDesc);
        viewHolder.deductionRate.setText(packet.maxRatio + "%抵扣");
        viewHolder.useCategory.setText(packet.productType);
        viewHolder.remainTime.setText("剩余" + packet.expireDays + "天过期");
        // 设置2行日期
        java.util.List<String> strings = Arrays.asList(packet.expiredTime.split(" "));
        if (strings.size() == 2) {
            viewHolder.validDate1.setText(strings.get(0));
            viewHolder.validDate2.setText(strings.get(1));
        }
        // 设置剩余有效天数
        if (packet.expireDays > 0) {
            // For positive days this repeats the text set above, and zero switches to 今日过期. A
            // negative count keeps the earlier text with that negative number.
            viewHolder.remainTime.setText("剩余" + packet.expireDays + "天过期");
        } else if (packet.expireDays == 0) {
            viewHolder.remainTime.setText("今日过期");
        }
        // A non-negative member level marks a VIP card. The label is V, then the level, then a
        // suffix chosen by memberLevelLimit: level 3 gives V3会员专享 with limit 0, V3及以上可用 with limit
        // 1, and V3及以下可用 with limit -1.
        if (packet.memberLevelLimitVO.memberLevel >= 0) {
            StringBuffer vipText = new StringBuffer("V");
            vipText.append(packet.memberLevelLimitVO.memberLevel);
            if (packet.memberLevelLimitVO.memberLevelLimit == 0) {
                vipText.append("会员专享");
            } else if (packet.memberLevelLimitVO.memberLevelLimit > 0) {
                vipText.append("及以上可用");
            } else {
                vipText.append("及以下可用");
            }
            viewHolder.vipLabel.setVisibility(View.VISIBLE);
            // Reports the visibility change to the GrowingIO VdsAgent hook alongside the real
            // setVisibility call; the non-VIP branch does the same.
            VdsAgent.onSetViewVisibility(viewHolder.vipLabel, View.VISIBLE);
            viewHolder.vipLabel.setText(vipText.toString());
            // vip样式
            viewHolder.containerLeft.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
            viewHolder.containerRight.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
            viewHolder.deductionRate.setBackgroundResource(R.drawable.selector_red_packet_deduction_label);
            viewHolder.dottedLine.setImageResource(R.drawable.selector_red_packet_vip_divider);
        } else {
            // 非vip样式
            viewHolder.vipLabel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.vipLabel, View.INVISIBLE);
            // Like the VIP branch, this sets all four drawables, so a reused row never keeps the
            // other style. The label is hidden as INVISIBLE, so it keeps its space in the layout.
            viewHolder.containerLeft.setBackgroundResource(R.drawable.selector_deduction_packet_left);
            viewHolder.containerRight.setBackgroundResource(R.drawable.selector_deduction_packet_right);
            viewHolder.deductionRate.setBackgroundResource(R.drawable.selector_deduction_packet_deduction_label);
            viewHolder.dottedLine.setImageResource(R.drawable.selector_deduction_packet_divider);
        }
        // 设置可用与不可用时的状态
        switch (groupPosition) {
            // Every case sets both the enabled state and the shade visibility, so a row reused
            // from another group is fully reset.
            case applicableGroup:
                // 分组0 为 可用
                setHolderEnabled(viewHolder, true);
                viewHolder.disableShade.setVisibility(View.INVISIBLE);
                break;
            case partialGroup:
                // 分组1 为 可用但金额不满足，一样可用，只显示金额不足遮罩
                setHolderEnabled(viewHolder, true);
                viewHolder.disableShade.setVisibility(View.VISIBLE);
                break;
            case inapplicableGroup:
                // 分组2 为 不可用
                setHolderEnabled(viewHolder, false);
                viewHolder.disableShade.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }


    private class GroupViewHolder {
        TextView title;
    }

    /**
     * Holds every view a card row updates. The views are found once when the row is inflated and
     * read back from the tag when the row is reused.
     */
    private class ChildViewHolder {
        LinearLayout containerLeft;
        LinearLayout containerRight;
        ImageView dottedLine;
        TextView packetName;
        TextView packetAmount;
        TextView timeLimit;
        TextView moneyLimit;
        TextView remainTime;
        TextView deductionRate;
        TextView useCategory;
        TextView vipLabel;
        TextView validDate1;
        TextView validDate2;
        ImageView chooseIcon;
        ImageView disableShade;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children in all three groups can be clicked. selectPosition only checks the index
        // against group 0's size.
        return true;
    }

    /**
     * Chooses within group 0. Picking the chosen card again flips hasSelection; picking another
     * card moves selectedPosition there and turns hasSelection on. A position not below group 0's
     * size is ignored and causes no redraw. With 3 cards: selectPosition(2) chooses card 2,
     * calling it again unchooses card 2, selectPosition(0) then chooses card 0, and
     * selectPosition(5) changes nothing.
     */
    public void selectPosition(int position) {
        if (position < getChildrenCount(0)) {
            if (selectedPosition == position) {
                // 当前选中了被点击的卡，即点击了和上次选中一样的卡，取反结果
                hasSelection = !hasSelection;
            } else {
                // 选中了新卡，重置选中位置，并标记有选中了
                selectedPosition = position;
                hasSelection = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the choice. Setting selectedPosition to -1 makes the next selectPosition call with an
     * index from 0 upward count as a new card, which sets hasSelection to true.
     */
    public void clearSelection() {
        hasSelection = false;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 获取抵扣卡的id
     */
    public String getSelectedGiftId() {
        // Returns the chosen group 0 card's giftId, or an empty string when hasSelection is false.
        return hasSelection ? getPacket(0, selectedPosition).giftId : "";
    }

    /**
     * 获取抵扣卡类型
     */
    public String getSelectedGiftType() {
        return hasSelection ? getPacket(0, selectedPosition).giftType : "";
    }

    /**
     * 计算抵扣金额
     *
     * @param iouMoney 散标金额
     */
    public double calculateDeduction(double iouMoney) {
        // Passes the loan amount to the chosen card's getDeductionAmount; with nothing chosen, the
        // deduction is 0.
        return hasSelection ? getPacket(0, selectedPosition).getDeductionAmount(iouMoney) : 0;
    }

    /**
     * 获取选中的抵扣卡面额
     */
    public double getSelectedAmount() {
        // Returns the chosen card's face value, or 0 when none is chosen. Unlike
        // calculateDeduction, it does not depend on the loan amount.
        return hasSelection ? getPacket(0, selectedPosition).amount : 0;
    }

    /**
     * Sets the enabled state on the name, both containers, the two limit texts, the remaining
     * time, the VIP label, the divider and the rate label. The amount, category, date, tick and
     * shade views are left as they are.
     */
    private void setHolderEnabled(ChildViewHolder holder, boolean enabled) {
        holder.packetName.setEnabled(enabled);
        holder.containerLeft.setEnabled(enabled);
        holder.containerRight.setEnabled(enabled);
        holder.timeLimit.setEnabled(enabled);
        holder.moneyLimit.setEnabled(enabled);
        holder.remainTime.setEnabled(enabled);
        holder.vipLabel.setEnabled(enabled);
        holder.dottedLine.setEnabled(enabled);
        holder.deductionRate.setEnabled(enabled);
    }
}

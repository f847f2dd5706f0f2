/*
 * Backs an ExpandableListView of coupons split into three groups, indexed 0 to 2 by the group
 * constants. Group rows show the group name with its child count. Child rows reuse the coupon row
 * layout and are styled by group: normal, shaded, or disabled. One coupon in group 0 can be
 * selected; selectedChild and hasSelection hold that state. selectPacket toggles or moves it,
 * clearSelection resets it, and the getSelected methods read the chosen coupon or return an empty
 * string or 0 when nothing is selected. setGroups swaps the whole data set and refreshes.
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
import com.telvovan.zalbelor.model.bean.InterestPacketBean;

import java.util.Arrays;
import java.util.List;

/**
 * 红包列表适配器（适用分组、适用但金额不满足分组、当前标不适用分组）
 */
public class InterestPacketExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * The outer list is indexed by the group constants and must hold at least three inner lists,
     * because three groups are always reported and each is read by index.
     */
    private List<List<InterestPacketBean>> groups;
    private Context context;

    private final int groupMatched = 0;//适用分组
    private final int groupUnderMin = 1;//适用但金额不满足分组
    private final int groupUnmatched = 2;//当前标不适用

    /**
     * Index into group 0, meaningful only while hasSelection is true.
     */
    private int selectedChild = 0;
    private boolean hasSelection;//是否有选中的红包

    public InterestPacketExpandableAdapter(Context context, List<List<InterestPacketBean>> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<List<InterestPacketBean>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        int result = 0;
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            List<InterestPacketBean> packetList = groups.get(i);
            if (packetList.size() > 0) {
                result++;
            }
        }
        // Always reports three groups, empty ones included, so all three headers are drawn even
        // with zero children.
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Also supplies the number shown in brackets in each group header.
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

    public InterestPacketBean getPacket(int groupPosition, int childPosition) {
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
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_list_red_packet_group, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_GroupName);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The header text is the group name plus its child count, e.g. group 1 with 4 coupons
        // shows "适用但金额不满足(4)".
        switch (groupPosition) {
            case groupMatched:
                holder.nameText.setText("适用" + "(" + getChildrenCount(groupPosition) + ")");
                break;
            case groupUnderMin:
                holder.nameText.setText("适用但金额不满足" + "(" + getChildrenCount(groupPosition) + ")");
                break;
            case groupUnmatched:
                holder.nameText.setText("当前标不适用" + "(" + getChildrenCount(groupPosition) + ")");
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_list_interest_packet, null);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketLeft);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_RedPacketRight);
            holder.dottedLine = (ImageView) convertView.findViewById(R.id.iv_DottedLine);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_RedPacketName);
            holder.rateText = (TextView) convertView.findViewById(R.id.tv_InterestRate);
            holder.timeLimitText = (TextView) convertView.findViewById(R.id.tv_TimeLimit);
            holder.moneyLimitText = (TextView) convertView.findViewById(R.id.tv_MoneyLimit);
            holder.remainTimeText = (TextView) convertView.findViewById(R.id.tv_RemainTime);
            holder.useCategoryText = (TextView) convertView.findViewById(R.id.tv_UseCategory);
            holder.vipLabel = (TextView) convertView.findViewById(R.id.tv_VipLabel);
            holder.validDate1 = (TextView) convertView.findViewById(R.id.tv_ValidDate1);
            holder.validDate2 = (TextView) convertView.findViewById(R.id.tv_ValidDate2);
            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_RedPacketChoose);
            holder.newLabel = (ImageView) convertView.findViewById(R.id.iv_NewLabel);
            holder.disableShade = (ImageView) convertView.findViewById(R.id.iv_DisableShade);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        InterestPacketBean packet = groups.get(groupPosition).get(childPosition);

        // The check icon shows only on the group 0 row at selectedChild while a selection exists;
        // it is set to GONE otherwise, so a recycled row never keeps an old check.
        if (groupPosition == 0 && selectedChild == childPosition && hasSelection) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }

        holder.nameText.setText(packet.giftName);
        holder.rateText.setText(CommonUtils.formatGroupedTwoDecimals(packet.rate));
        holder.moneyLimitText.setText(packet.amountLimitDesc);
        holder.timeLimitText.setText(packet.daysLimitDesc);
        holder.useCategoryText.setText(packet.productType);
        // Default remaining-days text; the branch further down replaces it with the same-day label
        // when expireDays is 0.
        holder.remainTimeText.setText("剩余" + packet.expireDays + "天过期");

        // 有效期
        List<String> dateList = Arrays.asList(packet.expiredTime.split(" "));
        if (dateList.size() == 2) {
            holder.validDate1.setText(dateList.get(0));
            holder.validDate2.setText(dateList.get(1));
        }
        if (packet.expireDays > 0) {
            holder.remainTimeText.setText("剩余" + packet.expireDays + "天过期");
        } else if (packet.expireDays == 0) {
            holder.remainTimeText.setText("今日过期");
        }
        // VIP标签
        if (packet.memberLevelLimitVO.memberLevel >= 0) {
            StringBuffer vipLabelTextBuffer = new StringBuffer();
            vipLabelTextBuffer.append("V").append(packet.memberLevelLimitVO.memberLevel);
            if (packet.memberLevelLimitVO.memberLevelLimit == 0) {
                vipLabelTextBuffer.append("会员专享");
            } else if (packet.memberLevelLimitVO.memberLevelLimit > 0) {
                vipLabelTextBuffer.append("及以上可用");
            } else {
                vipLabelTextBuffer.append("及以下可用");
            }
            holder.vipLabel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.vipLabel, View.VISIBLE);
            holder.vipLabel.setText(vipLabelTextBuffer.toString());
            holder.leftLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_left);
            holder.rightLayout.setBackgroundResource(R.drawable.selector_red_packet_vip_right);
            holder.dottedLine.setImageResource(R.drawable.selector_red_packet_vip_divider);
        } else {
            holder.vipLabel.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.vipLabel, View.INVISIBLE);
            holder.leftLayout.setBackgroundResource(R.drawable.selector_interest_packet_left);
            holder.rightLayout.setBackgroundResource(R.drawable.selector_interest_packet_right);
            holder.dottedLine.setImageResource(R.drawable.selector_interest_packet_divider);
        }

        // 显示NEW图标
        holder.newLabel.setVisibility(packet.isNew ? View.VISIBLE : View.GONE);

        // 分组适用情况
        switch (groupPosition) {
            case groupMatched:
                setChildEnabled(holder, true);
                holder.disableShade.setVisibility(View.INVISIBLE);
                break;
            case groupUnderMin:
                setChildEnabled(holder, true);
                holder.disableShade.setVisibility(View.VISIBLE);
                break;
            case groupUnmatched:
                setChildEnabled(holder, false);
                holder.disableShade.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Accepts only indexes inside group 0. Repeating the current index toggles the selection off
     * and on, and a new index selects it. For example, with 3 coupons, selectPacket(5) is ignored
     * and selectPacket(1) twice ends with nothing selected.
     */
    public void selectPacket(int childPosition) {
        if (childPosition < getChildrenCount(groupMatched)) {
            if (this.selectedChild == childPosition) {
                hasSelection = !hasSelection;
            } else {
                this.selectedChild = childPosition;
                hasSelection = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Setting selectedChild to -1 means the next selectPacket call never counts as a repeat, so
     * selectPacket(0) selects row 0.
     */
    public void clearSelection() {
        hasSelection = false;
        selectedChild = -1;
        notifyDataSetChanged();
    }

    public String getSelectedGiftId() {
        // Reads the coupon at selectedChild in group 0, so the groups must not have changed since
        // it was selected; returns an empty string when nothing is selected.
        return hasSelection ? getPacket(groupMatched, selectedChild).giftId : "";
    }

    public String getSelectedGiftType() {
        return hasSelection ? getPacket(groupMatched, selectedChild).giftType : "";
    }

    public double getSelectedRate() {
        // Returns 0 when nothing is selected; otherwise returns the selected coupon's rate as a
        // double.
        return hasSelection ? Double.valueOf(getPacket(groupMatched, selectedChild).rate) : 0;
    }

    private class GroupHolder {
        TextView nameText;
    }

    private class ChildHolder {
        LinearLayout leftLayout;        //左边提供学哟弹出效果的布局
        LinearLayout rightLayout;       //右边提供学哟弹出效果的布局
        ImageView dottedLine;           //中间的虚线
        TextView nameText;          //加息券名称
        TextView rateText;          //加息券提供的加息费率
        TextView timeLimitText;       //时间要求
        TextView moneyLimitText;    //金额要求
        TextView remainTimeText;          //剩余天数
        TextView useCategoryText;       //适用类别
        TextView vipLabel;          //VIP级别要求
        TextView validDate1;        //有效期日期
        TextView validDate2;        //有效期时间
        ImageView chooseIcon;       //选中图标
        ImageView newLabel;         //"NEW"标签，指新出的加息券
        ImageView disableShade;     //遮罩
    }

    /**
     * Sets the enabled state on the styled parts of a child row; rateText, useCategoryText,
     * chooseIcon, newLabel and disableShade are left unchanged.
     */
    private void setChildEnabled(ChildHolder holder, boolean enabled) {
        holder.nameText.setEnabled(enabled);
        holder.leftLayout.setEnabled(enabled);
        holder.rightLayout.setEnabled(enabled);
        holder.timeLimitText.setEnabled(enabled);
        holder.moneyLimitText.setEnabled(enabled);
        holder.remainTimeText.setEnabled(enabled);
        holder.vipLabel.setEnabled(enabled);
        holder.dottedLine.setEnabled(enabled);
    }

}

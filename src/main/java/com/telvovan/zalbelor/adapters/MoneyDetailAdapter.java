/*
 * Backs an expandable list in which each group shows its time text and its children are the
 * entries of that group's receiveCashVOList. The constructor starts an empty group list that grows
 * only through addGroups, which appends and notifies. getGroups hands out that live list so a
 * caller can clear it directly. The mode set beforehand picks which amount field each child row
 * shows, and a spacer is shown only under the last child of a group.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Space;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.MoneyDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Read on each getChildView call, so it must be set before rows are bound; a change affects
     * only rows drawn afterwards.
     */
    private int mode;
    private List<MoneyDetailBean.DetailDate> groups;
    private Context context;

    /**
     * Appends rather than replaces, so groups from earlier pages stay; the notify makes the list
     * redraw with the new groups.
     */
    public void addGroups(List<MoneyDetailBean.DetailDate> groups) {
        if (this.groups != null) {
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /**
     * 1: 待收
     * 2: 回款
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the adapter's own list, not a copy; clearing it sends no notification, so the list
     * updates at the next addGroups.
     */
    public List<MoneyDetailBean.DetailDate> getGroups() {
        return groups;
    }

    public MoneyDetailAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's receiveCashVOList must be non-null, since both child counts and children
        // come straight from it.
        return groups.get(groupPosition).receiveCashVOList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).receiveCashVOList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: a child's id is its index within its group, so children of different
        // groups share ids.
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
            convertView = View.inflate(context, R.layout.item_money_detail, null);
            holder = new GroupHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_Date);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A clickable header consumes its own taps, so tapping it does not make the list collapse
        // the group.
        convertView.setClickable(true);
        MoneyDetailBean.DetailDate group = (MoneyDetailBean.DetailDate) getGroup(groupPosition);
        holder.tvTime.setText(group.time);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.component_money_detail, null);
            holder = new ChildHolder();
            holder.tvDetailIdx = (TextView) convertView.findViewById(R.id.tv_DetailIdx);
            holder.tvDetailContent = (TextView) convertView.findViewById(R.id.tv_DetailContent);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_Money);
            holder.mSpace = (Space) convertView.findViewById(R.id.m_space);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        MoneyDetailBean.Details child = (MoneyDetailBean.Details) getChild(groupPosition, childPosition);
        holder.tvDetailIdx.setText(child.getRecoverPeriod());
        holder.tvDetailContent.setText(child.bidName);
        // With mode 2 a child shows its formatted recoveredAmonut; with mode 1 it shows its
        // recoverAmonut.
        if (1 == mode) {
            holder.tvMoney.setText(MoneyFormat.format(child.recoverAmonut));
        } else if (2 == mode) {
            holder.tvMoney.setText(MoneyFormat.format(child.recoveredAmonut));
        }

        // Both branches set visibility because a recycled child view may come from a last or a
        // middle position.
        if (isLastChild) {
            holder.mSpace.setVisibility(View.VISIBLE);
        } else {
            holder.mSpace.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Holders live in the view tags, so recycled group and child views rebind without
     * findViewById.
     */
    class GroupHolder {
        TextView tvTime;
    }

    class ChildHolder {
        TextView tvDetailIdx;
        TextView tvDetailContent;
        TextView tvMoney;
        Space mSpace;
    }

}

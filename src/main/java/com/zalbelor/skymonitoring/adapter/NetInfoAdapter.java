/*
 * Adapts a list of NetInfoListBean to an ExpandableListView. Each bean is a group whose text is
 * its URL, and its detail lines are the children. Views are plain TextViews built in code and
 * reused when the list hands one back. The adapter keeps the caller's list itself, so a change to
 * that list shows after notifyDataSetChanged.
 */
package com.zalbelor.skymonitoring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalbelor.skymonitoring.model.NetInfoListBean;

import java.util.List;

/**
 * Recorded requests for an ExpandableListView: each URL is a group, its details the children.
 */
public class NetInfoAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<NetInfoListBean> list;

    public NetInfoAdapter(Context context, List<NetInfoListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // NetInfoListBean always holds three detail lines, so every group has three children.
        return list.get(groupPosition).getDetails().size();
    }

    @Override
    public NetInfoListBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions, and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 48, 15);
        view.setText(getGroup(groupPosition).getUrl());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, 24, 12);
        view.setText(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected, so tapping one fires no child click.
        return false;
    }

    /**
     * Padding and text size are set only when a view is made, and a reused TextView keeps what it
     * was made with. With a density of 2.0, a group gets 96 px of left padding and 16 px on the
     * other sides, and a child gets 48 px on the left. setTextSize takes sp.
     */
    private TextView textView(View convertView, int leftPaddingDp, int textSizeSp) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (leftPaddingDp * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));
        view.setTextSize(textSizeSp);
        return view;
    }
}

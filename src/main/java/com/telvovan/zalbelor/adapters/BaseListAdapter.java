/*
 * Lets subclasses build a list adapter by implementing only convert, which binds one item into an
 * AdapterViewHolder. Rows are inflated from layoutId once and reused through the holder stored as
 * the view's tag.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type, each row inflated from one layout and filled by convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    protected final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Called on every bind, for new and recycled rows alike, so it must set every view it uses.
     */
    protected abstract void convert(AdapterViewHolder holder, T item);

    /**
     * Appends to the current items; null adds nothing but still notifies the list.
     */
    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items; setData(null) leaves the adapter empty.
     */
    public void setData(List<T> data) {
        items.clear();
        addData(data);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new AdapterViewHolder(convertView);
        } else {
            // The AdapterViewHolder constructor stored itself as the tag when this row was first
            // inflated, and that holder is read back here.
            holder = (AdapterViewHolder) convertView.getTag();
        }
        convert(holder, items.get(position));
        return convertView;
    }
}

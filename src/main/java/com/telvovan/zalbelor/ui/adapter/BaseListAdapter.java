/*
 * Backs an Android list with an in-memory list of items that all use one row layout. getView
 * records the position, gets a holder for the recycled or new row through ViewHolder.get, and has
 * the subclass fill it through convert. addDatas and clearData change the list and then notify the
 * view so it redraws.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items, one row layout for all of them. Subclasses fill a row in
 * {@link #convert}; the row's views are cached in a {@link ViewHolder}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Never null. addDatas appends into it and getDatas hands out this same list, so a change made
     * through that reference shows only after notifyDataSetChanged.
     */
    protected List<T> mDatas = new ArrayList<>();
    /** Position of the row being bound, for subclasses whose convert needs it. */
    protected int mPosotion;
    private int mLayoutId;

    /** A null context leaves mInflater null. */
    public BaseListAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mInflater = context == null ? null : LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    /** Appends the items (a null list adds nothing) and refreshes the list. */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set before convert, so a subclass that reads mPosotion inside convert sees this row's
        // position.
        mPosotion = position;
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    /** Fills one row with the item. */
    protected abstract void convert(ViewHolder holder, T item);
}

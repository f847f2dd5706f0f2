/*
 * Binds a list of items of type T to a RecyclerView in which every row inflates the same layout.
 * Rows are held in CommonViewHolder, and each subclass fills a row in convert, which receives the
 * holder and the item at that position. addData and clearData change the backing list and then
 * refresh the whole view.
 */
package com.telvovan.zalbelor.ui.adapter.CommonAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the recyclerview
 **/
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> data;
    private int layoutId; //当前层的layoutid
    /**
     * Holds the view inflated most recently; each onCreateViewHolder call overwrites it.
     */
    private View currentView; //当前层的布局

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // A null list is replaced with an empty ArrayList so addData and clearData have a list to
        // work on.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
        this.layoutId = layoutId;
    }

    public void addData(List<T> data){
        if (data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData(){
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);
        return new CommonViewHolder(currentView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder) {
            CommonViewHolder commonHolder = (CommonViewHolder) holder;
            // The position is stored on the holder before convert runs, so listeners built inside
            // convert can read it.
            commonHolder.position = position;
            convert(commonHolder, data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public abstract void convert(CommonViewHolder vh, T item);
}

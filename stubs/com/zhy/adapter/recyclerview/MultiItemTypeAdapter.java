// Stand-in for MultiItemTypeAdapter of zhy's base-rvadapter (com.zhy:base-rvadapter): a RecyclerView adapter whose rows come from ItemViewDelegates.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item with the first added delegate that takes it ({@link ItemViewDelegate#isForViewType}).
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<? super T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Adds a kind of row; a delegate of a wider item type takes these items too. */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<? super T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No item click listener is wired to new rows here, unlike base-rvadapter, which offers
        // setOnItemClickListener.
        return ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, where base-rvadapter's adapter reads mDatas.size()
        // directly.
        return mDatas == null ? 0 : mDatas.size();
    }
}

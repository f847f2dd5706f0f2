// Stand-in for CommonAdapter of zhy's base-rvadapter (com.zhy:base-rvadapter): a RecyclerView adapter with one kind of row.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Every item is shown in a row of {@code layoutId}, filled by {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    /** The items shown; changes show after a notify call. */
    public List<T> getDataList() {
        return mDatas;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}

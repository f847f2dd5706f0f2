// Stand-in for ItemViewDelegate of zhy's base-rvadapter (com.zhy:base-rvadapter): one row kind of a MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /** Whether this kind of row shows {@code item}. */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}

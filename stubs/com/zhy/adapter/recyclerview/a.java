// Stand-in for zhy base-rvadapter's CommonAdapter under its renamed (obfuscated) name `a`, whose members keep their letters.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.b;

import java.util.List;

/**
 * Every item is shown in a row of {@code layoutId}, filled by {@link #a(b, Object, int)}.
 */
public abstract class a<T> extends RecyclerView.Adapter<b> {
    /** The context (mContext, renamed). */
    protected Context a_3;
    private final int layoutId;
    private final List<T> datas;

    public a(Context context, int layoutId, List<T> datas) {
        this.a_3 = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    /** The items shown; changes show after a notify call. */
    public List<T> getDataList() {
        return datas;
    }

    @Override
    public b onCreateViewHolder(ViewGroup parent, int viewType) {
        return new b(a_3, LayoutInflater.from(a_3).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(b holder, int position) {
        a(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /** Fills the row (convert, renamed). */
    protected abstract void a(b holder, T item, int position);
}

/*
 * Caches a row's child views by id, so findViewById runs once per id per row; the holder stores
 * itself as the row's tag so a recycled row brings its holder back.
 */
package com.telvovan.zalbelor.adapters;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row, found once by id and kept on the row.
 */
public class AdapterViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    AdapterViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    /**
     * An id that is not found is searched again on every call, because the cached null reads back
     * as a miss.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public AdapterViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public AdapterViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }
}

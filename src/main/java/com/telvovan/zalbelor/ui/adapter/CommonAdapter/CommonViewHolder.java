/*
 * Wraps one RecyclerView row view and caches child views by id, so repeated lookups during binding
 * skip findViewById; setText returns the holder so calls can be chained.
 */
package com.telvovan.zalbelor.ui.adapter.CommonAdapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * viewholder for the recyclerview
 **/
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    private SparseArray<View> views;
    public int position; //点击子条目的position

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // An id with no matching child caches null, so later calls for that id search the tree
            // again.
            views.put(id, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(@IdRes int id, String text) {
        TextView tv = findView(id);
        // Empty or null text is shown as a single space.
        if (!TextUtils.isEmpty(text))
            tv.setText(text);
        else {
            tv.setText(" ");
        }
        return this;
    }
}

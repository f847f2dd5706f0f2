/*
 * Wraps one inflated list row and caches its child views by id, so binding code can look them up
 * repeatedly without repeated findViewById. The holder is stored as the row's tag, which is how
 * get recovers it when a row is recycled. Each setter writes one property to a child and returns
 * the holder, so calls chain. setText, setTextColor and setImageResource simply delegate to the
 * methods ending in 2.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ViewHolder {
    /**
     * Maps each view id to its child view; entries are filled lazily by getView.
     */
    private SparseArray<View> views;
    private View itemView;
    private int viewType;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        this.viewType = viewType;
        this.views = new SparseArray<>();
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // parent but the view is not added to it here.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    /**
     * On the recycling path, convertView's tag is cast straight to ViewHolder, so any non-null
     * convertView must have been built by this class. viewType is overwritten with the caller's
     * value, but the cached children are kept, which assumes the same layout.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, viewType);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.viewType = viewType;
        return holder;
    }

    /**
     * Unchecked cast: T must match the real view class, or a ClassCastException surfaces where the
     * result is used. A missing id caches null, which reads as a miss, so that lookup repeats on
     * each call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setSpannableText(int viewId, SpannableStringBuilder builder) {
        TextView textView = getView(viewId);
        textView.setText(builder);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        // Also reports the change to VdsAgent, matching the adapters' direct setVisibility calls.
        VdsAgent.onSetViewVisibility(view, visibility);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public LinearLayout getLinearLayout(int viewId) {
        return (LinearLayout) getView(viewId);
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public ViewHolder setTextColor(int viewId, int color) {
        return setTextColor2(viewId, color);
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        return setImageResource2(viewId, resId);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

}

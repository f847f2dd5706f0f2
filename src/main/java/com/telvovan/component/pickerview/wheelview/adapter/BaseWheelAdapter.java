/*
 * Base list adapter for a wheel that either pads a finite list with blank rows or repeats it
 * endlessly, and maps each list position back to a real item index before asking a subclass to
 * build the row view. The setters change mode, items and visible row count and notify observers
 * themselves.
 */
package com.telvovan.component.pickerview.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.component.pickerview.wheelview.util.CollectionUtils;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> items = null;
    protected boolean loop = false;
    protected int visibleCount = 7;
    protected boolean itemsEnabled = false;
    /**
     * Index into items of the selected entry; -1 matches no row, so none is enabled.
     */
    private int selectedIndex = -1;

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final int getCount() {
        // Looping reports Integer.MAX_VALUE rows; otherwise visibleCount / 2 blank rows pad each
        // side, e.g. 5 items and 7 visible rows give 3 + 5 + 3 = 11.
        return loop && !CollectionUtils.isEmpty(items) ? Integer.MAX_VALUE : (!CollectionUtils.isEmpty(items) ? items.size() + visibleCount - 1 : 0);
    }

    @Override
    public final long getItemId(int position) {
        // Positions wrap by the item count, so any looped position resolves to a real item.
        return (!CollectionUtils.isEmpty(items)) ? (position % items.size()) : position;
    }

    @Override
    public final T getItem(int position) {
        return !CollectionUtils.isEmpty(items) ? items.get(position % items.size()) : null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !itemsEnabled;
    }

    /**
     * With loop the wrapped index must equal the selection; without it the padding shifts the
     * selected row by visibleCount / 2, e.g. index 2 with 7 visible rows is position 5.
     */
    @Override
    public boolean isEnabled(int position) {
        // 只有选中项可点击
        return itemsEnabled && (loop ? position % items.size() == selectedIndex
                : position == selectedIndex + visibleCount / 2);
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int realPosition = -1;

        // Padding rows still get a view built from item 0, then are made invisible so they keep
        // their height but show nothing.
        if (loop) {
            realPosition = position % items.size();
        } else if (position < visibleCount / 2 || position >= visibleCount / 2 + items.size()) {
            realPosition = -1;
        } else {
            realPosition = position - (visibleCount / 2);
        }

        View itemView;
        if (realPosition == -1) {
            itemView = createItemView(0, convertView, parent);
        } else {
            itemView = createItemView(realPosition, convertView, parent);
        }

        if (!loop) {
            if (realPosition == -1) {
                itemView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(itemView, View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemView, View.VISIBLE);
            }
        }

        return itemView;
    }

    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    public final BaseWheelAdapter setItemsEnabled(boolean enabled) {
        // Only a real change triggers a refresh.
        if (enabled != this.itemsEnabled) {
            this.itemsEnabled = enabled;
            super.notifyDataSetChanged();
        }
        return this;
    }


    public final BaseWheelAdapter setLoop(boolean loop) {
        if (loop != this.loop) {
            this.loop = loop;
            super.notifyDataSetChanged();
        }
        return this;
    }

    public final BaseWheelAdapter setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        super.notifyDataSetChanged();
        return this;
    }

    public final BaseWheelAdapter setItems(List<T> items) {
        this.items = items;
        super.notifyDataSetChanged();
        return this;
    }

    @Deprecated
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Deprecated
    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

}

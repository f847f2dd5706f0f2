/*
 * Fills wheel rows with WheelItem views, reusing convertView when given, and shows a WheelData by
 * its label, a CharSequence as is and any other item through toString.
 */
package com.telvovan.component.pickerview.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvovan.component.pickerview.wheelview.common.WheelData;
import com.telvovan.component.pickerview.wheelview.widget.WheelItem;

public class WheelDataAdapter<T> extends BaseWheelAdapter<T> {

    private Context context;

    public WheelDataAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new WheelItem(context);
        }
        WheelItem wheelItem = (WheelItem) convertView;
        // position is already the real item index from the base getView, and getItem wraps it by
        // the list size.
        T item = getItem(position);
        if (item instanceof WheelData) {
            wheelItem.setText(((WheelData) item).getLabel());
        } else if (item instanceof CharSequence) {
            wheelItem.setText((CharSequence) item);
        } else {
            wheelItem.setText(item.toString());
        }
        return convertView;
    }

}

/*
 * Fills wheel rows with WheelItem views that show each WheelImgData's image id and name, reusing
 * convertView when given.
 */
package com.telvovan.component.pickerview.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvovan.component.pickerview.wheelview.common.WheelImgData;
import com.telvovan.component.pickerview.wheelview.widget.WheelItem;

public class WheelImageAdapter extends BaseWheelAdapter<WheelImgData> {

    private Context context;

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new WheelItem(parent.getContext());
        }
        WheelItem wheelItem = (WheelItem) convertView;
        // position comes from the base getView as a real index within items, so items can be read
        // directly.
        wheelItem.setImage(items.get(position).getId());
        wheelItem.setText(items.get(position).getName());
        return convertView;
    }

}

// Stand-in for Android-PickerView's com.bigkoo.pickerview.adapter.ArrayWheelAdapter (unserved fork).
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

/** The items a wheel shows. */
public class ArrayWheelAdapter<T> {

    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    /** Replaces the items (the wheel shows them when next drawn). */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}

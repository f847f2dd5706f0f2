// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnItemSelectedListener (unserved fork).
package com.bigkoo.pickerview.listener;

/** Told the index a wheel settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

// Stand-in for Android-PickerView's ArrayWheelAdapter under the obfuscated name com.bigkoo.pickerview.adapter.a the code also uses (unserved fork).
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;

/** The same adapter as {@link ArrayWheelAdapter}. */
public class a<T> extends ArrayWheelAdapter<T> {

    public a(ArrayList<T> items) {
        super(items);
    }
}

/*
 * Wraps one action sheet row's text, which the adapter displays and passes back when the row is
 * tapped.
 */
package com.telvovan.ui.actionsheet;

import android.graphics.Color;

public class ActionSheetItem {

    private int textColor = Color.parseColor("#333333");

    private CharSequence text;

    public ActionSheetItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

}

/*
 * Two forwarders to DisplayUtils: initEditText to setupEditText and setTextSize to
 * setEditTextSize, with arguments unchanged.
 */
package com.telvovan.androidlib.utils;

import android.widget.EditText;

/**
 * Input-field setup; the same helpers as in DisplayUtils.
 */
public class EditTextUtils {

    public static void initEditText(EditText editText) {
        DisplayUtils.setupEditText(editText);
    }

    public static void setTextSize(EditText editText, float sizeSp) {
        DisplayUtils.setEditTextSize(editText, sizeSp);
    }
}

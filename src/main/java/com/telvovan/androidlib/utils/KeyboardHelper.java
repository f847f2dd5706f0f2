/*
 * Hides the soft keyboard and tells whether a touch falls outside an EditText, reaching the
 * input-method service through the context kept from construction.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘帮助类
 */

public class KeyboardHelper {
    private Context context;

    public KeyboardHelper(Context context) {
        this.context = context;
    }

    /**
     * is touch outside edit text
     *
     * @param view editText view
     * @param ev   motion event
     * @return true or false
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // Null views and views that are not EditText always count as inside. Edges are exclusive,
        // so a touch exactly on the border counts as outside. The event coordinates must be in the
        // window frame for this comparison to hold.
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param token token
     */
    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

/*
 * Creates one GestureDrawline from the verify flag, password and listener, and adds it to parent
 * so that it fills parent. It then forwards clearDrawline and setEnabled to that pad. This holder
 * is not itself a View.
 */
package com.telvovan.zalbelor.views.gesture_password;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts the gesture pad into the screen's container and passes the screen's calls on to it.
 */
public class GestureContentView {

    private final GestureDrawline drawline;

    public GestureContentView(Context context, boolean isVerify, String passWord,
                              GestureDrawline.OnGestureCodeListener listener, FrameLayout parent) {
        drawline = new GestureDrawline(context, isVerify, passWord, listener);
        parent.addView(drawline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawline(long delayMillis) {
        drawline.clearDrawline(delayMillis);
    }

    public void setEnabled(boolean enabled) {
        drawline.setEnabled(enabled);
    }
}

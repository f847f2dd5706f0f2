/*
 * A Button subclass that adds no behavior; its one constructor is the two-argument form that
 * layout inflation uses.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The flat button of the invite screen: a plain button.
 */
public class FButton extends Button {

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

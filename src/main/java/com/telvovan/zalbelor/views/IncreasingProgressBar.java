/*
 * Declares a View subclass with no drawing or state of its own; its three constructors only pass
 * the context, attributes and default style on to View.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IncreasingProgressBar extends View {
    
    public IncreasingProgressBar(Context context) {
        super(context);
    }
    
    public IncreasingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public IncreasingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
}

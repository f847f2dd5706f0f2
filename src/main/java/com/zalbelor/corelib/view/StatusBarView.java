/*
 * Adds no behavior to View and supplies only the XML and code constructors, so it can be used in
 * layouts.
 */
package com.zalbelor.corelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}

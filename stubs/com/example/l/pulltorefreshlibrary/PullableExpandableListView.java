// Stand-in for PullableExpandableListView of the project's local pull-to-refresh module (com.example.l).
package com.example.l.pulltorefreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A ExpandableListView inside a {@link PullToRefreshLayout}, which pulls it when it is scrolled to its top or end.
 */
public class PullableExpandableListView extends ExpandableListView {

    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

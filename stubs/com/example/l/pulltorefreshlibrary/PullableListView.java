// Stand-in for PullableListView of the project's local pull-to-refresh module (com.example.l).
package com.example.l.pulltorefreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView inside a {@link PullToRefreshLayout}, which pulls it when it is scrolled to its top or end.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A NestedScrollView that passes each scroll-position change on to one optional listener.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class CustomScrollView extends NestedScrollView {

    /**
     * Holds at most one listener; setting another replaces it, and null stops forwarding.
     */
    private OnScrollChangeListener scrollChangeListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change first, so the listener is called only after
        // NestedScrollView has processed it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {

        /**
         * Arguments arrive in onScrollChanged order: new horizontal offset, new vertical offset,
         * then the old two.
         */
        void onScrollChange(int x, int y, int oldX, int oldY);

    }
}

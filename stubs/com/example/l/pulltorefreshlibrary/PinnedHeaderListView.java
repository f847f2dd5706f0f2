// Stand-in for PinnedHeaderListView of the project's local pull-to-refresh module (com.example.l).
package com.example.l.pulltorefreshlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView that keeps the section row of the rows on screen pinned at its top: the nearest row at
 * or above the first visible one whose view type the adapter calls pinned is drawn over the list's
 * top, and the next such row pushes it up as it comes.
 */
public class PinnedHeaderListView extends ListView {
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedTop;

    /** Implemented by the adapter: which of its view types are section rows. */
    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // the data may have changed: make the pinned row again
        pinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedTop);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        PinnedHeaderAdapter pinned = pinnedAdapter(adapter);
        if (pinned == null || getChildCount() == 0) {
            pinnedView = null;
            return;
        }
        int first = getFirstVisiblePosition();
        int position = -1;
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, pinned, i)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            pinnedView = null;
            return;
        }
        if (position != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(position, pinnedView, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = position;
        }
        int height = pinnedView.getMeasuredHeight();
        pinnedTop = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, pinned, first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < height) {
                    pinnedTop = top - height;
                }
                break;
            }
        }
    }

    private static boolean isPinned(ListAdapter adapter, PinnedHeaderAdapter pinned, int position) {
        return position < adapter.getCount() && pinned.isPinnedViewType(adapter.getItemViewType(position));
    }

    private static PinnedHeaderAdapter pinnedAdapter(ListAdapter adapter) {
        while (adapter instanceof WrapperListAdapter && !(adapter instanceof PinnedHeaderAdapter)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }
}

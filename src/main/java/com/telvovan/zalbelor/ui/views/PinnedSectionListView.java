/*
 * Keeps the current section's row drawn over the top of the list. The constructor installs its own
 * scroll listener: on every scroll it recomputes the pinned row in updatePinned, then passes the
 * event on to the listener set through setOnScrollListener. updatePinned finds the nearest section
 * row at or above the first visible row, gets a view for it from the adapter, measures and lays it
 * out, and works out an upward offset when the next section row reaches it. dispatchDraw draws
 * that view, and an optional shadow, after the normal children.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the row of the current section (a row whose view type the adapter says is
 * pinned) drawn at the top while the section's rows scroll under it; the next section's row
 * pushes it up.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter that tells which view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * A vertical gradient from translucent black to transparent, drawn just below the pinned row.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int shadowHeight;
    private boolean shadowVisible = true;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;
    private OnScrollListener userScrollListener;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        // super is called here because the overridden setOnScrollListener only stores its
        // listener. This internal listener must stay installed, or the pinned row stops updating.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem, visibleItemCount);
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** The listener is called after the pinned row has been updated. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is stored rather than installed, so the internal listener stays in place
        // and calls this one after each update.
        userScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /**
     * A HeaderViewListAdapter is unwrapped, so lists with headers or footers still find the
     * section adapter. Any other adapter type gives null, which turns pinning off.
     */
    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        // The bounds check makes positions outside the adapter, such as footers, count as not
        // pinned.
        return position >= 0 && position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisible, int visibleCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        // Turns the list position into an adapter position. A negative result means a header is at
        // the top, and then nothing is pinned.
        int first = firstVisible - getHeaderViewsCount();
        if (adapter == null || first < 0 || getChildCount() == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = -1;
        // Scans upward from the first visible row to the nearest section row. Starting no later
        // than count - 1 keeps the scan inside the adapter when the first visible row is a footer.
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // When no section row lies above the first visible one, as with rows before the first
        // section, nothing is pinned.
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The view is rebuilt only when the section changes. The old pinned view is passed so the
        // adapter can reuse it as a convert view.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets the row take its natural height, while the width matches
            // the list's content width.
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // The next section row, once it reaches the pinned row, pushes it up.
        pinnedOffset = 0;
        // The loop starts at 1 because child 0 is the first visible row, which sits under the
        // pinned row. Child i matches adapter position first + i.
        for (int i = 1; i < visibleCount; i++) {
            if (isPinned(adapter, first + i)) {
                View next = getChildAt(i);
                // Example: a pinned height of 40 and a next section top of 25 give an offset of
                // -15, sliding the pinned row up 15 px. At a top of 40 or more the offset stays 0.
                if (next != null && next.getTop() < pinnedView.getHeight()) {
                    pinnedOffset = next.getTop() - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pinned row is drawn after the children so it covers the rows scrolling beneath it.
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int save = canvas.save();
        // The pinned view was laid out at 0,0, so the canvas is moved to the list's padding and by
        // the push-up offset.
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        // Restoring to the saved count undoes the translation before anything else draws.
        canvas.restoreToCount(save);
    }
}

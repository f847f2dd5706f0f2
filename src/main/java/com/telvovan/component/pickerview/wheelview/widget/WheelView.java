/*
 * A scrolling picker built on ListView. setWheelData stores the list and clamps the selection, and
 * topPosition turns that selection into the list position of the top row. The view also listens to
 * its own scrolling. When a drag or fling stops, onScrollStateChanged snaps the half-shown row
 * into place and reads the new middle row through indexAt. On a change, onSelectionChanged refills
 * the joined wheel and refreshes the row fading. onMeasure fixes the height to wheelSize rows of
 * the first row's height, and dispatchDraw uses the same height for the Holo lines.
 */
package com.telvovan.component.pickerview.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telvovan.component.pickerview.wheelview.adapter.BaseWheelAdapter;
import com.telvovan.component.pickerview.wheelview.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A wheel of wheelSize visible rows; the middle row is the selection. A scroll ends with the
 * nearest row snapped into the middle. A joined wheel shows the list that joinDatas maps the
 * current selection to, and is refilled whenever the selection changes.
 */
public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    /**
     * Holo draws a line above and below the middle row.
     */
    public enum Skin {
        Holo
    }

    /**
     * Rows shown at once; the middle row, wheelSize / 2 rows below the top, is the selection.
     */
    private int wheelSize = 5;
    private boolean loop;
    private Skin skin;
    private BaseWheelAdapter<T> adapter;
    private List<T> items = new ArrayList<>();
    /** Index in items of the middle row. */
    private int selection;
    /**
     * Height of one row in pixels, 0 until onMeasure has measured the adapter's first row;
     * snapping and the Holo lines wait for it.
     */
    private int itemHeight;
    private WheelView<T> joinView;
    /**
     * Maps a selected entry of this wheel to the list the joined wheel shows; an entry with no key
     * gives the joined wheel an empty list.
     */
    private HashMap<T, List<T>> joinMap;
    private Paint linePaint;

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(this);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // One density-independent pixel wide, never below one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        if (adapter != null) {
            adapter.setVisibleCount(wheelSize);
        }
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (adapter != null) {
            adapter.setLoop(loop);
        }
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        // The current size, loop flag and items reach the adapter before setAdapter, so the
        // ListView's first layout uses them.
        adapter.setVisibleCount(wheelSize);
        adapter.setLoop(loop);
        adapter.setItems(items);
        setAdapter(adapter);
    }

    /**
     * Shows data with the row at index selection in the middle; a joined wheel follows.
     */
    public void setWheelData(List<T> data, int selection) {
        items = data != null ? data : new ArrayList<T>();
        // Clamped into the list: with 3 items a selection of 5 becomes 2 and -1 becomes 0; an
        // empty list selects 0.
        this.selection = items.isEmpty() ? 0 : Math.max(0, Math.min(selection, items.size() - 1));
        if (adapter != null) {
            adapter.setItems(items);
        }
        setSelection(topPosition(this.selection));
        // Reported even when the index is unchanged, so a joined wheel is always refilled for new
        // data.
        onSelectionChanged();
    }

    /**
     * The entry in the middle row, or null for an empty wheel.
     */
    public T getSelectionItem() {
        return CollectionUtils.isEmpty(items) ? null : items.get(selection);
    }

    public void join(WheelView<T> next) {
        this.joinView = next;
    }

    public void joinDatas(HashMap<T, List<T>> map) {
        this.joinMap = map;
    }

    /**
     * List position of the top row that puts items[index] in the middle. A loop starts near the
     * middle of its endless count, so it can turn either way.
     */
    private int topPosition(int index) {
        if (loop && !items.isEmpty()) {
            // Starts from a multiple of the item count near the middle of the int range, so
            // position base maps back to index 0.
            int base = Integer.MAX_VALUE / 2;
            base -= base % items.size();
            // Example with 4 items and wheelSize 5: base 1073741823 drops 3 to 1073741820, and
            // index 0 gives top position 1073741818; indexAt adds 2 back and takes the remainder
            // by 4, returning 0.
            return base + index - wheelSize / 2;
        }
        return index;
    }

    /**
     * Index in items shown in the middle when position is the top row.
     */
    private int indexAt(int position) {
        if (loop) {
            // Undoes topPosition: the middle row lies wheelSize / 2 below the top, and the
            // remainder by the item count wraps the endless positions onto items.
            return (position + wheelSize / 2) % items.size();
        }
        // Without a loop the top position and the index are the same number, clamped into the
        // list.
        return Math.max(0, Math.min(position, items.size() - 1));
    }

    private void onSelectionChanged() {
        if (joinView != null && joinMap != null) {
            // The joined wheel starts at its first entry and, through its own setWheelData, passes
            // the change on to any wheel joined to it.
            joinView.setWheelData(joinMap.get(getSelectionItem()), 0);
        }
        refreshRows();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll that has come to rest is handled; an empty wheel has nothing to select,
        // and indexAt needs a non-zero size.
        if (scrollState != SCROLL_STATE_IDLE || items.isEmpty()) {
            return;
        }
        View first = getChildAt(0);
        // Before the first layout and measure there is no row to align.
        if (first == null || itemHeight == 0) {
            return;
        }
        int top = first.getTop();
        if (top != 0) {
            // Snap: this scroll ends idle again with the row aligned, and then the selection is read.
            smoothScrollBy(-top > itemHeight / 2 ? itemHeight + top : top, 100);
            return;
        }
        // With the first row aligned, the first visible position is the top row, and the middle
        // row's index follows from it.
        int index = indexAt(getFirstVisiblePosition());
        if (index != selection) {
            selection = index;
            onSelectionChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshRows();
    }

    /**
     * The row nearest the middle is drawn opaque, the others faded.
     */
    private void refreshRows() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A row counts as the middle one when its centre is less than half its height from the
            // list's centre. In a 500 pixel list of 100 pixel rows, the row from 200 to 300 is
            // opaque and the row from 100 to 200 is faded.
            boolean centre = Math.abs((child.getTop() + child.getBottom()) / 2 - middle) < child.getHeight() / 2;
            child.setAlpha(centre ? 1f : 0.4f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only while itemHeight is 0, so the height is taken once, from the first row the
        // adapter gives.
        if (itemHeight == 0 && adapter != null && adapter.getCount() > 0) {
            View row = adapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ViewGroup.LayoutParams params = row.getLayoutParams();
            // A fixed height in the row's layout params wins over its unconstrained measured
            // height.
            itemHeight = params != null && params.height > 0 ? params.height : row.getMeasuredHeight();
        }
        if (itemHeight > 0) {
            // The list is exactly wheelSize rows tall, for example 5 rows of 48 pixels give 240,
            // whatever the parent offers.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo && itemHeight > 0) {
            // The lines sit wheelSize / 2 rows down and one row further; with 5 rows of 48 pixels
            // they are drawn at 96 and 144, over the rows.
            float top = itemHeight * (wheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}

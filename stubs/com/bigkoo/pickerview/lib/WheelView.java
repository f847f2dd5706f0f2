// Stand-in for Android-PickerView's com.bigkoo.pickerview.lib.WheelView (unserved fork): a plain vertical wheel.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Shows the current item in the middle with its neighbours above and below; dragging moves
 * through the items, and on release the wheel settles on the nearest one and tells the listener.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int currentItem;
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is fixed at 18sp in this stub, whereas the library's wheel lets the size
        // be set.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, count() - 1));
        dragOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** The item at {@code steps} from the current one, or -1 past the ends of a non-cyclic wheel. */
    private int indexAt(int steps) {
        int n = count();
        int i = currentItem + steps;
        if (cyclic && n > 0) {
            return ((i % n) + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int s = -VISIBLE_ITEMS / 2 - 1; s <= VISIBLE_ITEMS / 2 + 1; s++) {
            int index = indexAt(s);
            if (index < 0) {
                continue;
            }
            float y = centerY + s * h + dragOffset;
            // The colours are fixed in this stub, black for the settled middle item and gray for
            // the rest, whereas the library's wheel lets the centre and outer text colours be set.
            paint.setColor(s == 0 && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(index)), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub snaps to the nearest item without a fling, whereas the
                // library's wheel keeps scrolling with the release velocity before it settles.
                int steps = -Math.round(dragOffset / itemHeight());
                int target = cyclic ? indexAt(steps) : Math.max(0, Math.min(currentItem + steps, count() - 1));
                setCurrentItem(target);
                if (listener != null) {
                    listener.onItemSelected(target);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The index the wheel shows in the middle. */
    public int getCurrentItem() {
        return currentItem;
    }
}

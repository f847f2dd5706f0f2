/*
 * Draws a ring chart from value-and-colour items. setChartItemsList stores the list and asks for a
 * redraw. onDraw adds up the non-negative values, then draws one stroked arc per item whose sweep
 * is that item's share of 360 degrees. The ring is centred in the padded area and sized to its
 * shorter side.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart: each item takes a share of the ring in proportion to its value, in its colour,
 * clockwise from the top.
 */
public class MagnificentChart extends View {

    /** One share of the ring. */
    public static class ChartItem {
        public final int value;
        public final int color;

        public ChartItem(int value, int color) {
            this.value = value;
            this.color = color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<ChartItem> items = new ArrayList<>();

    public MagnificentChart(Context context) {
        this(context, null);
    }

    public MagnificentChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setChartItemsList(List<ChartItem> items) {
        // A null list becomes an empty one, so onDraw can always iterate. The given list is kept
        // as it is, so later changes to it show on the next redraw.
        this.items = items == null ? new ArrayList<ChartItem>() : items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = 0;
        for (ChartItem item : items) {
            // Negative values count as zero here and in the sweep below, so they take no part of
            // the ring.
            total += Math.max(0, item.value);
        }
        // With no positive value there is nothing to share out, and returning here avoids dividing
        // by zero.
        if (total == 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 8;
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the oval's edge, so the radius is cut by half a stroke to keep
        // the ring inside the square. For example, size 160 gives stroke 20 and radius 70, which
        // puts the outer edge at 80.
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Canvas angles start at three o'clock and grow clockwise, so -90 degrees is the top of
        // the circle.
        float start = -90;
        for (ChartItem item : items) {
            // Example: values 1 and 3 give sweeps of 90 and 270 degrees.
            float sweep = 360f * Math.max(0, item.value) / total;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}

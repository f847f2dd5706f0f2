// Stand-in for SuperCalendar's com.ldf.calendar.view.DayView (ldf calendar, unserved).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

/**
 * A day cell made from a layout. Subclasses fill it from {@link #day} (the day being drawn) in
 * {@link #refreshContent()}, then call the super method, which lays the cell out.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {

    /** The day being drawn. */
    protected Day day;
    /** The context and layout the cell was made from (for {@link #copy()}). */
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the cell centred in its column, in its row. */
    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        int saveId = canvas.save();
        canvas.translate(day.posCol * day.columnWidth + (day.columnWidth - getMeasuredWidth()) / 2f,
                day.posRow * getMeasuredHeight());
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}

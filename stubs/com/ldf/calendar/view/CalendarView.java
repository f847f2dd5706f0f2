// Stand-in for SuperCalendar's com.ldf.calendar.view.CalendarView (ldf calendar, unserved).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.Calendar;

/**
 * One month page: six weeks from Sunday, days of the month before and after included, each
 * drawn by this page's day renderer. A tap on a day of the month selects it; a tap on a day of
 * the month before or after asks the listener to move there.
 */
public class CalendarView extends View {

    private static final int ROWS = 6;

    private final OnSelectDateListener listener;
    private final IDayRenderer renderer;
    private final Day[][] days = new Day[ROWS][7];
    private CalendarDate seedDate = new CalendarDate();
    private boolean stale = true;
    private float downX;
    private float downY;

    public CalendarView(Context context, OnSelectDateListener listener, IDayRenderer renderer) {
        super(context);
        this.listener = listener;
        this.renderer = renderer;
    }

    /** The date this page was built around (it shows that date's month). */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Shows the month of {@code seed}. */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        update();
    }

    /** Rebuilds the cells (selection, marks) and redraws. */
    public void update() {
        stale = true;
        invalidate();
    }

    private void buildDays() {
        CalendarDate selected = CalendarViewAdapter.loadDate();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(seedDate.getYear(), seedDate.getMonth() - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        float columnWidth = getWidth() / 7f;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                CalendarDate date = new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH));
                State state;
                int monthDiff = (date.getYear() - seedDate.getYear()) * 12 + date.getMonth() - seedDate.getMonth();
                if (monthDiff < 0) {
                    state = State.PAST_MONTH;
                } else if (monthDiff > 0) {
                    state = State.NEXT_MONTH;
                } else if (date.equals(selected)) {
                    state = State.SELECT;
                } else {
                    state = State.CURRENT_MONTH;
                }
                days[row][col] = new Day(state, date, row, col, columnWidth);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private int cellHeight() {
        if (renderer instanceof View) {
            View cell = (View) renderer;
            cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return cell.getMeasuredHeight();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(cellHeight() * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stale) {
            buildDays();
            stale = false;
        }
        for (Day[] row : days) {
            for (Day day : row) {
                renderer.drawDay(canvas, day);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && getWidth() > 0 && getHeight() > 0 && !stale) {
                    int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
                    int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
                    onDayTapped(days[row][col]);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onDayTapped(Day day) {
        if (day.getState() == State.PAST_MONTH) {
            listener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(1);
        } else {
            CalendarViewAdapter.saveDate(day.getDate());
            update();
            listener.onSelectDate(day.getDate());
        }
    }
}

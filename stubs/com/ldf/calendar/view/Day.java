// Stand-in for SuperCalendar's day cell model (com.ldf.calendar.view.Day, ldf calendar, unserved).
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

/** One cell of a month page: its state, date, grid position and column width. */
public class Day {

    private final State state;
    private final CalendarDate date;
    final int posRow;
    final int posCol;
    final float columnWidth;

    Day(State state, CalendarDate date, int posRow, int posCol, float columnWidth) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
        this.columnWidth = columnWidth;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}

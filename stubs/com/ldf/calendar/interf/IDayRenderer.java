// Stand-in for SuperCalendar's com.ldf.calendar.interf.IDayRenderer (ldf calendar, unserved).
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

/** Draws one day cell; each calendar page uses its own copy. */
public interface IDayRenderer {
    void refreshContent();

    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}

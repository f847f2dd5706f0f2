// Stand-in for SuperCalendar's com.ldf.calendar.interf.OnSelectDateListener (ldf calendar, unserved).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

/** Told of a tap on a day of the shown month, or on a day of the month before (-1) or after (1). */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}

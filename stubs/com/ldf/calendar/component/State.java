// Stand-in for SuperCalendar's com.ldf.calendar.component.State (ldf calendar, unserved).
package com.ldf.calendar.component;

/** How a day cell stands: in the shown month, selected, or in the month before or after. */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}

// Stand-in for SuperCalendar's com.ldf.calendar.component.CalendarAttr (ldf calendar, unserved).
package com.ldf.calendar.component;

/** Calendar attributes. */
public class CalendarAttr {

    /** What a page shows (only whole months here). */
    public enum CalendayType {
        /**
         * Only MONTH is defined in this stub, whereas SuperCalendar's own enum also has WEEK for
         * its folded one-week view.
         */
        MONTH
    }
}

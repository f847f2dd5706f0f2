// Stand-in for SuperCalendar's com.ldf.calendar.model.CalendarDate (ldf calendar, unserved).
package com.ldf.calendar.model;

import java.util.Calendar;

/** A day: year, month (1 to 12) and day of month. */
public class CalendarDate {

    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    private int key() {
        return year * 10000 + month * 100 + day;
    }

    public boolean after(CalendarDate other) {
        return key() > other.key();
    }

    public boolean before(CalendarDate other) {
        return key() < other.key();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    /** The mark-data key of this day, e.g. "2017-8-9" (no zero padding). */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}

// Stand-in for SuperCalendar's com.ldf.calendar.Utils (ldf calendar, unserved).
package com.ldf.calendar;

import com.ldf.calendar.model.CalendarDate;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calendar utilities: the mark data (keyed by {@link CalendarDate#toString()}), a day as
 * {@code yyyy-MM-dd}, a month as {@code yyyy-MM} and a day as a {@link Date} at midnight.
 */
public class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    /** The mark data shown on the calendar (day key to mark value). */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /** Replaces the mark data. */
    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static String formatDate(CalendarDate date) {
        return String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }

    public static String formatMonth(int year, int month) {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    public static Date toDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }
}

// Stand-in for SuperCalendar's Utils under the obfuscated name com.ldf.calendar.a the code uses (ldf calendar, unserved).
package com.ldf.calendar;

import com.ldf.calendar.model.CalendarDate;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calendar utilities: the mark data ({@code d()}, keyed by {@link CalendarDate#toString()}),
 * a day as {@code yyyy-MM-dd} ({@code a(CalendarDate)}), a month as {@code yyyy-MM}
 * ({@code c(int,int)}) and a day as a {@link Date} at midnight ({@code b(int,int,int)}).
 */
public class a {

    private static HashMap<String, String> markData = new HashMap<>();

    /** The mark data shown on the calendar (day key to mark value). */
    public static HashMap<String, String> d() {
        return markData;
    }

    /** Replaces the mark data. */
    public static void a(HashMap<String, String> data) {
        markData = data;
    }

    public static String a(CalendarDate date) {
        return String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }

    public static String c(int year, int month) {
        return String.format(Locale.US, "%04d-%02d", year, month);
    }

    public static Date b(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }
}

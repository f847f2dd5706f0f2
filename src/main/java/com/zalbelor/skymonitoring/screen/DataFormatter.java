/*
 * Two static formatters: one writes a time in a date pattern, the other writes any value as text.
 */
package com.zalbelor.skymonitoring.screen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns values of the monitoring reports into the strings the payloads carry.
 */
public class DataFormatter {

    /**
     * time (milliseconds since the epoch) in the given SimpleDateFormat pattern, in the device's
     * time zone.
     */
    public static String format(String pattern, long time) {
        // A new SimpleDateFormat is made per call, so threads share no formatter. Pattern HH:mm
        // with time 0 gives 00:00 where the zone is UTC.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The value as text; null becomes the empty string.
     */
    public static String format(Object value) {
        // String.valueOf alone would give "null" for null.
        return value == null ? "" : String.valueOf(value);
    }
}

/*
 * Shifts a Date by whole months or days using a Calendar in the default time zone and locale. A
 * zero shift still returns a new Date, so callers never share the instance they passed in.
 */
package com.telvovan.zalbelor.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar日期操作的工具类
 */
public class DateUtils {

    /**
     * 给date加上months月
     *
     * @param date
     * @param months 可以为负数
     * @return
     */
    public static Date addMonths(Date date, int months) {
        if (months == 0) {
            return new Date(date.getTime());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day to the target month's length, so January 31 plus one month lands
        // on the last day of February.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * 给date加上days天
     *
     * @param date
     * @param days 可以为负数
     * @return
     */
    public static Date addDays(Date date, int days) {
        if (days == 0) {
            return new Date(date.getTime());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }
}

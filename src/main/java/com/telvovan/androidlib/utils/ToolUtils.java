/*
 * Mostly forwards to CommonUtils; only formatMoney builds its own DecimalFormat, with the default
 * locale's symbols and HALF_EVEN rounding.
 */
package com.telvovan.androidlib.utils;

import java.text.DecimalFormat;

/**
 * Number formats; most are the same as in CommonUtils.
 */
public class ToolUtils {

    /**
     * Grouped, with at most two decimals: 12345.5 gives "12,345.5", 3.0 gives "3".
     */
    public static String formatMoney(double d) {
        // HALF_EVEN rounds a tie to the even digit, so 0.125 gives "0.12"; a new format per call
        // keeps callers from sharing one DecimalFormat.
        return new DecimalFormat("#,##0.##").format(d);
    }

    /**
     * No grouping, always two decimals: 1234.5 gives "1234.50".
     */
    public static String formatMoneyNoSeparatorWiteZero(double d) {
        return CommonUtils.formatFixedTwoDecimals(d);
    }

    public static String formatTrimmedDecimal(double d) {
        return CommonUtils.formatTrimmedDecimal(d);
    }

    public static String formatGroupedOneDecimalDown(double d) {
        return CommonUtils.formatGroupedOneDecimalDown(d);
    }

    public static String formatGroupedTwoDecimals(double d) {
        return CommonUtils.formatGroupedTwoDecimals(d);
    }
}

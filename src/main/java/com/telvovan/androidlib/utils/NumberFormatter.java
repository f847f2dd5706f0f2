package com.telvovan.androidlib.utils;

/**
 * Amount text for limits: whole ten-thousands as "N万元", anything else in yuan.
 */
public class NumberFormatter {

    public static String formatAmount(double amount) {
        if (amount >= 10000 && amount % 10000 == 0) {
            return CommonUtils.formatTrimmedDecimal(amount / 10000) + "万元";
        }
        return CommonUtils.formatTrimmedDecimal(amount) + "元";
    }
}

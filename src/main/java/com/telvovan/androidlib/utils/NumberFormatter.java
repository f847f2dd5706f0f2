/*
 * Checks the amount against 10000 and its remainder, then formats through
 * CommonUtils.formatTrimmedDecimal.
 */
package com.telvovan.androidlib.utils;

/**
 * Amount text for limits: whole ten-thousands as "N万", anything else as the plain number; no
 * unit, as callers such as BankCardBindedFrag and WithdrawAmountFragment append "元" themselves.
 */
public class NumberFormatter {

    public static String formatAmount(double amount) {
        // 50000 passes 5.0 before the unit; 15000 leaves remainder 5000 and stays plain.
        if (amount >= 10000 && amount % 10000 == 0) {
            return CommonUtils.formatTrimmedDecimal(amount / 10000) + "万";
        }
        return CommonUtils.formatTrimmedDecimal(amount);
    }
}

/*
 * Each public method picks a ComputeUtil repayment style and a period unit, then calls earnings.
 * earnings asks ComputeUtil.calculateInterest for the total interest and cuts it to two decimals.
 * The first three methods count the period in months, the last in days.
 */
package com.telvovan.zalbelor.utils;

import java.math.BigDecimal;

/**
 * Expected earnings of the calculator screen, two decimals cut down; rates are yearly fractions.
 * The same sums as ComputeUtil.
 */
public class LoanCalculator {

    /** 按月付息，到期还本, over months. */
    public static BigDecimal calcMonthlyInterestEarnings(BigDecimal amount, BigDecimal rate, int months) {
        return earnings("1", amount, rate, months, ComputeUtil.RepaymentStyle.MONTH_INTEREST_DUE_PRINCIPAL);
    }

    /** 等额本息, over months. */
    public static BigDecimal calcEqualInstallmentEarnings(BigDecimal amount, BigDecimal rate, int months) {
        return earnings("1", amount, rate, months, ComputeUtil.RepaymentStyle.AVERAGE_INTEREST_PRINCIPAL);
    }

    /** 到期还本付息, over months. */
    public static BigDecimal calcLumpSumEarnings(BigDecimal amount, BigDecimal rate, int months) {
        return earnings("1", amount, rate, months, ComputeUtil.RepaymentStyle.MATURING_DEBT_SERVICE);
    }

    /** 到期还本付息, over days. */
    public static BigDecimal calcDailyLumpSumEarnings(BigDecimal amount, BigDecimal rate, int days) {
        return earnings("0", amount, rate, days, ComputeUtil.RepaymentStyle.DAY_INTEREST_PRINCIPAL);
    }

    /**
     * isMonth is the text "1" for a period in months and "0" for days, and is passed on unchanged.
     */
    private static BigDecimal earnings(String isMonth, BigDecimal amount, BigDecimal rate, int period,
                                       ComputeUtil.RepaymentStyle style) {
        // ROUND_DOWN truncates toward zero, so both 123.456 and 123.459 become 123.45; the figure
        // is never rounded up.
        return ComputeUtil.calculateInterest(isMonth, amount, rate, period, style.getCode())
                .setScale(2, BigDecimal.ROUND_DOWN);
    }
}

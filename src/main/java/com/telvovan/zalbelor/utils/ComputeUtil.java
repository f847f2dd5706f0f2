/*
 * Computes the interest of each payment of a lending with BigDecimal arithmetic, then sums it.
 * calculateInterest turns a period into days and a repayment style, calculateRepayPlan picks one
 * formula by style, and monthlyPayment serves the equal-payment style. Divisions round HALF_UP to
 * SCALE decimals, while multiplications are exact, so results may carry more digits. Only interest
 * is recorded per payment, never principal.
 */
package com.telvovan.zalbelor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Interest of a lending: rates are yearly fractions (0.085 for 8.5%), a month counts as
 * DAYS_PER_MONTH days and a year as 12 months or DAYS_PER_YEAR days.
 */
public class ComputeUtil {

    public static final int DAYS_PER_MONTH = 30;
    private static final int DAYS_PER_YEAR = 365;
    /**
     * Decimal places of every division; 0.085 / 12 becomes 0.0070833333.
     */
    private static final int SCALE = 10;

    /**
     * Unit of a lending period.
     */
    public enum PeriodTimeUnit {
        DAY("DAY"),
        MONTH("MONTH");

        private final String code;

        PeriodTimeUnit(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /** The unit with that code, or null. */
        public static PeriodTimeUnit getEnumByCode(String code) {
            for (PeriodTimeUnit unit : values()) {
                // A null code matches nothing and gives null.
                if (unit.code.equals(code)) {
                    return unit;
                }
            }
            return null;
        }
    }

    /**
     * How a lending is paid back; the codes are the server's repayment-style codes.
     */
    public enum RepaymentStyle {
        /** 按月付息，到期还本: interest every month, principal at the end. */
        MONTH_INTEREST_DUE_PRINCIPAL("0"),
        /** 等额本息: equal monthly payments of principal and interest. */
        AVERAGE_INTEREST_PRINCIPAL("1"),
        /** 到期还本付息: principal and interest at the end, counted in months. */
        MATURING_DEBT_SERVICE("4"),
        /** 按天计息，到期还本付息: principal and interest at the end, counted in days. */
        DAY_INTEREST_PRINCIPAL("5");

        private final String code;

        RepaymentStyle(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * One payment of a repayment plan.
     */
    public static class RepayRecorder {
        private final BigDecimal interest;

        public RepayRecorder(BigDecimal interest) {
            this.interest = interest;
        }

        public BigDecimal getInterest() {
            return interest;
        }
    }

    /**
     * The payments of a lending of principal at rate over days days (whole months of
     * DAYS_PER_MONTH for the monthly styles), starting on start.
     */
    public static List<RepayRecorder> calculateRepayPlan(BigDecimal principal, BigDecimal rate, int days,
                                                         String repayStyle, Date start) {
        List<RepayRecorder> plan = new ArrayList<>();
        // Whole months only: 45 days give 1 month, 29 days give 0.
        int months = days / DAYS_PER_MONTH;
        BigDecimal monthRate = rate.divide(BigDecimal.valueOf(12), SCALE, RoundingMode.HALF_UP);
        // The day style, or any term under one month, uses simple daily interest: 10000 at 0.12
        // over 90 days gives 10000 x 0.12 x 90 / 365 = 295.8904109589.
        if (RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode().equals(repayStyle) || months == 0) {
            BigDecimal interest = principal.multiply(rate).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(DAYS_PER_YEAR), SCALE, RoundingMode.HALF_UP);
            plan.add(new RepayRecorder(interest));
        } else if (RepaymentStyle.MONTH_INTEREST_DUE_PRINCIPAL.getCode().equals(repayStyle)) {
            // The same interest is charged every month on the full principal: 10000 at 0.12 (0.01
            // a month) over 90 days gives 3 payments of 100.
            BigDecimal interest = principal.multiply(monthRate);
            for (int i = 1; i <= months; i++) {
                plan.add(new RepayRecorder(interest));
            }
        } else if (RepaymentStyle.AVERAGE_INTEREST_PRINCIPAL.getCode().equals(repayStyle)) {
            BigDecimal remaining = principal;
            // A fixed payment with interest on the remaining principal, so interest falls month by
            // month while the payment stays the same.
            BigDecimal payment = monthlyPayment(principal, monthRate, months);
            for (int i = 1; i <= months; i++) {
                BigDecimal interest = remaining.multiply(monthRate);
                // The last month repays whatever remains, so rounding of the payment never leaves
                // principal outstanding.
                remaining = remaining.subtract(i == months ? remaining : payment.subtract(interest));
                plan.add(new RepayRecorder(interest));
            }
        } else {
            // Code "4" and any unknown style use simple monthly interest in one payment: 10000 at
            // 0.01 a month over 3 months gives 300.
            plan.add(new RepayRecorder(principal.multiply(monthRate).multiply(BigDecimal.valueOf(months))));
        }
        return plan;
    }

    /**
     * Total interest of a lending; isMonth is "1" when period counts months, "0" when it counts
     * days.
     */
    public static BigDecimal calculateInterest(String isMonth, BigDecimal principal, BigDecimal rate, int period,
                                               String repayStyle) {
        // Any isMonth other than "1", null included, counts period as days.
        int days = "1".equals(isMonth) ? period * DAYS_PER_MONTH : period;
        // Day counts always use the daily formula, whatever repayStyle says.
        String style = "1".equals(isMonth) ? repayStyle : RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode();
        BigDecimal total = BigDecimal.ZERO;
        for (RepayRecorder recorder : calculateRepayPlan(principal, rate, days, style, new Date())) {
            total = total.add(recorder.getInterest());
        }
        return total;
    }

    /**
     * Total interest at a base rate plus an added rate.
     */
    public static BigDecimal calculateInterest(String isMonth, BigDecimal principal, BigDecimal baseRate,
                                               BigDecimal addRate, int period, String repayStyle) {
        return calculateInterest(isMonth, principal, baseRate.add(addRate), period, repayStyle);
    }

    public static BigDecimal calculateTotalInterestWithRate(String isMonth, BigDecimal principal, BigDecimal baseRate,
                                                            BigDecimal addRate, int period, String repayStyle) {
        return calculateInterest(isMonth, principal, baseRate, addRate, period, repayStyle);
    }

    private static BigDecimal monthlyPayment(BigDecimal principal, BigDecimal monthRate, int months) {
        if (monthRate.signum() == 0) {
            // A zero rate gives equal shares of principal. months is never 0 here, because
            // calculateRepayPlan handled 0 months first.
            return principal.divide(BigDecimal.valueOf(months), SCALE, RoundingMode.HALF_UP);
        }
        // Annuity formula P·r·g / (g − 1) with g = (1 + r)^n: 1200 at r 0.01 over 12 months gives
        // about 106.62 a month.
        BigDecimal growth = BigDecimal.ONE.add(monthRate).pow(months);
        return principal.multiply(monthRate).multiply(growth)
                .divide(growth.subtract(BigDecimal.ONE), SCALE, RoundingMode.HALF_UP);
    }
}

/*
 * Works out the extra interest an added rate brings, payment by payment. ComputeUtil builds two
 * repayment plans with the same principal, term, style and start date: one at base plus added
 * rate, one at base alone. Each entry is the difference of their interests.
 */
package com.telvovan.zalbelor.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Interest that an added rate brings on top of the base rate, payment by payment: the plan at
 * base plus added rate less the plan at the base rate alone.
 */
public class GoodsInterestsAddCaculateUtil {

    /**
     * The added interest of one payment.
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

    public static List<RepayRecorder> calculateSchedule(BigDecimal principal, BigDecimal addRate, int days,
                                                        String repayStyle, Date start, BigDecimal baseRate) {
        List<ComputeUtil.RepayRecorder> withAdd =
                ComputeUtil.calculateRepayPlan(principal, baseRate.add(addRate), days, repayStyle, start);
        List<ComputeUtil.RepayRecorder> base =
                ComputeUtil.calculateRepayPlan(principal, baseRate, days, repayStyle, start);
        List<RepayRecorder> schedule = new ArrayList<>();
        // Entries are paired by index, so both plans must have the same number of payments. For
        // example, interests of 12.50 and 10.00 give 2.50.
        for (int i = 0; i < withAdd.size(); i++) {
            schedule.add(new RepayRecorder(withAdd.get(i).getInterest().subtract(base.get(i).getInterest())));
        }
        return schedule;
    }
}

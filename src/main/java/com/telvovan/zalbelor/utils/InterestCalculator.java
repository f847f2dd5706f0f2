/*
 * Computes expected total interest for an investment by summing the interest of repayment
 * schedules that start today. calculate uses ComputeUtil's plan for the base rate, and
 * calculateAddRate uses GoodsInterestsAddCaculateUtil for the extra rate. calculateWithAddRate
 * adds the two results and skips the extra schedule when the extra rate is zero.
 */
package com.telvovan.zalbelor.utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 计算预期收益的工具类，包含各种不同格式的含加息和不含加息的收益计算
 *
 */
public class InterestCalculator {

    /**
     * 含有加息的收益计算
     *
     * @param periodUnit
     * @param repayType
     * @param principal
     * @param baseRate
     * @param addRate
     * @param range
     * @return
     */
    public static BigDecimal calculateWithAddRate(
            String periodUnit,
            String repayType,
            BigDecimal principal,
            BigDecimal baseRate,
            BigDecimal addRate,
            int range
    ) {
        // Both callees receive the untouched range and unit and each converts months to days
        // itself, so converting here first would scale the term twice.
        BigDecimal interestTotal = calculate(periodUnit, repayType, principal, baseRate, range);

        if (addRate.compareTo(BigDecimal.ZERO) != 0) {
            BigDecimal addInterestTotal = calculateAddRate(periodUnit, repayType, principal, baseRate, addRate, range);
            interestTotal = interestTotal.add(addInterestTotal);
        }
        return interestTotal;
    }

    /**
     * 计算无加息的收益
     *
     * @param periodUnit
     * @param repayType
     * @param principal
     * @param rate
     * @param range
     * @return
     */
    public static BigDecimal calculate(
            String periodUnit,
            String repayType,
            BigDecimal principal,
            BigDecimal rate,
            int range
    ) {
        BigDecimal interestTotal = BigDecimal.ZERO; // 利息总和
        // For a month unit the term is turned into days with DAYS_PER_MONTH and the caller's
        // repayment style is kept. For any other unit the term is taken as days and the style is
        // forced to DAY_INTEREST_PRINCIPAL. These reassignments change only the local copies.
        if (ComputeUtil.PeriodTimeUnit.getEnumByCode(periodUnit) == ComputeUtil.PeriodTimeUnit.MONTH) {
            range = range * ComputeUtil.DAYS_PER_MONTH;
        } else {
            repayType = ComputeUtil.RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode();
        }

        List<ComputeUtil.RepayRecorder> list = ComputeUtil.calculateRepayPlan(
                principal,
                rate,
                range,
                repayType,
                new Date()
        );

        // A null or empty plan yields zero interest.
        if(list != null && !list.isEmpty()){
            for (ComputeUtil.RepayRecorder item : list) {
                interestTotal = interestTotal.add(item.getInterest());
            }
        }

        return interestTotal;
    }


    public static BigDecimal calculateAddRate(
            String periodUnit,
            String repayType,
            BigDecimal principal,
            BigDecimal baseRate,
            BigDecimal addRate,
            int range
    ) {
        BigDecimal addInterestTotal = BigDecimal.ZERO;
        if (ComputeUtil.PeriodTimeUnit.getEnumByCode(periodUnit) == ComputeUtil.PeriodTimeUnit.MONTH) {
            range = range * ComputeUtil.DAYS_PER_MONTH;
        } else {
            repayType = ComputeUtil.RepaymentStyle.DAY_INTEREST_PRINCIPAL.getCode();
        }

        // The extra rate is passed as the schedule rate, with the base rate as a separate last
        // argument, after the same unit conversion that calculate performs.
        List<GoodsInterestsAddCaculateUtil.RepayRecorder> list = GoodsInterestsAddCaculateUtil.calculateSchedule(
                principal,
                addRate,
                range,
                repayType,
                new Date(),
                baseRate
        );

        if(list != null && !list.isEmpty()){
            for (GoodsInterestsAddCaculateUtil.RepayRecorder item : list) {
                addInterestTotal = addInterestTotal.add(item.getInterest());
            }
        }

        return addInterestTotal;
    }
}

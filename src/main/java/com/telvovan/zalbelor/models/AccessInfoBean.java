/*
 * Holds account figures as public fields (balances, interest, frozen cash and auto-bid counters)
 * and derives a grade from amount. getAssetGradeDesc picks a band from amount, writes that band's
 * percentage string into passPercent and returns the band label. getPassPercent parses passPercent
 * into a fraction. Because passPercent is shared between the two methods, calling
 * getAssetGradeDesc first means getPassPercent reads a value it set.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class AccessInfoBean implements Serializable {
    public static final int AUTO_TENDER_STARTED = 1;
    public long curSeq;
    public String passPercent;
    public double interestReceived;
    public double availablecash;
    public double amount;
    /**
     * 冻结的现金
     */
    public double disabledcash;
    public long totalSeq;
    public double totalInterest;
    public double retainedInterest;
    public long autoTotal;
    public double accrual;
    public double totalActiveAmount;
    public double totalEarning;
    public double investment;
    public int autoBid;
    public double withdrawCashFrozen;
    public double changeAmount;
    public double changeSpreadFee;
    public double changeFee;
    public double balance;
    /**
     * 待收本金
     */
    public double waitTotal;
    public String waitTotalFormat;
    public double totalYuqifaxiAmount;
    public double totalAdministrativeFee;
    /**
     * 提现冻结
     */
    public double withdrawfrozen;
    public double availablefrozen;


    /**
     * Strips the percent sign, parses the rest, divides by 100 and caps the result at 1, so "55%"
     * gives 0.55. If the text doesn't parse, the stack trace is printed, f stays 0 and the result
     * is 0. passPercent must be non-null.
     */
    public float getPassPercent() {
        String percent = passPercent.replace("%", "");
        float f = 0;
        try {
            f = Float.valueOf(percent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return Math.min(f / 100, 1);
    }

    /**
     * Each band includes its lower bound and excludes its upper bound: amount 1000 gives "5%" and
     * 75000 gives "55%". An amount of 0 or less keeps "0%" and the default label. Between 0 and
     * 1000, only the percentage changes, to "1%".
     */
    public String getAssetGradeDesc() {
        String desc = "微贷新人";
        passPercent = "0%";
        if (amount > 0 && amount < 1000) {
            passPercent = "1%";
        } else if (amount >= 1000 && amount < 5000) {
            passPercent = "5%";
            desc = "起步小赚";
        } else if (amount >= 5000 && amount < 10000) {
            passPercent = "10%";
            desc = "温饱阶段";
        } else if (amount >= 10000 && amount < 30000) {
            passPercent = "15%";
            desc = "工人阶级";
        } else if (amount >= 30000 && amount < 50000) {
            passPercent = "25%";
            desc = "小康社会";
        } else if (amount >= 50000 && amount < 70000) {
            passPercent = "32%";
            desc = "中产阶级";
        } else if (amount >= 70000 && amount < 100000) {
            passPercent = "55%";
            desc = "小资生活";
        } else if (amount >= 100000 && amount < 500000) {
            passPercent = "70%";
            desc = "达官贵人";
        } else if (amount >= 500000 && amount < 1000000) {
            passPercent = "85%";
            desc = "微贷贵族 ";
        } else if (amount >= 1000000 && amount < 3000000) {
            passPercent = "92%";
            desc = "人生赢家";
        } else if (amount >= 3000000) {
            passPercent = "99%";
            desc = "微贷王者";
        }
        return desc;
    }
}

/*
 * Holds withdrawal limits, fees and timing for normal and quick withdrawals. Amounts mix double
 * and String, so dailyMaxDisableAmount and quickDailyResidualAmount need parsing before arithmetic
 * while the fields around them do not. The listed values pair a limitCount of 2 with a
 * leftWithdrawalCount of 1.
 */
package com.telvovan.zalbelor.model.bean;

public class WithdrawFreeCountBean {

    /**
     * withdrawalMemo : 5月,28%,每月第1到第15工作日免费（按周期计算）
     * maxWithdrawalAmount : 50000.00 （订正每日最大提现额度50000，其他如普通提现50000，快速提现50000，金额小于0时提示）
     * dailyMaxDisableAmount : 0.00
     * feeRate4Disable : 0.002
     * dailyResidualDisableAmount : 0.00
     * limitCount : 2
     * fee4Available : 3.2
     * leftWithdrawalCount : 1
     * normalExpectTime : 预期1-5日
     * withdrawalAmountLimitDesc : 每日提现额度 50000元
     */

    public String withdrawalMemo;
    public double maxWithdrawalAmount;
    public String dailyMaxDisableAmount;
    /**
     * A fraction such as 0.002, not a percentage.
     */
    public double feeRate4Disable;
    public double dailyResidualDisableAmount;
    public int limitCount;
    public double fee4Available;
    public int leftWithdrawalCount;
    public String normalExpectTime;
    public String withdrawalAmountLimitDesc;
    public double minWithdrawalAmount;

    public double advanceBalance;
    /**
     * quickDailyResidualAmount : 50000.00
     * quickOneTimeLimitAmount : 5000.00 快速提现更新
     * quickExpectTime : 实时到账
     * quickDailyLimitAmount : 0.00
     */

    public String quickDailyResidualAmount;
    public double quickOneTimeLimitAmount;
    public String quickExpectTime;
    public double quickDailyLimitAmount;
    /**
     * Primitive, so it is false when unset, which is the quick-withdrawal case in the trailing
     * comment.
     */
    public boolean nextDay;//true为次日2:00到账 ； false为快速提现 机构预警模式
    /**
     * The hour bounds are text, so they have to be converted before any comparison with a clock
     * hour.
     */
    public String quickMinLimitHour;//7
    public String quickMaxLimitHour;//22
    public boolean quickIsMustWorkDay;
}

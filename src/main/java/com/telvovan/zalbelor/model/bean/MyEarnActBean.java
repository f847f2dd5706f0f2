/*
 * Earnings breakdown for the account, with each kind in its own double and yesterday's earnings
 * also given as text in yesterdayEarningsStr. Nothing is summed here, so totalEarnings and
 * xTotalEarnings are used as sent rather than built from the parts.
 */
package com.telvovan.zalbelor.model.bean;

public class MyEarnActBean {

    public double totalEarnings;                        // 累计收益
    public double tenderEarnings;                       // 投资收益
    public double awardAmount;                          // 平台奖励
    public double withdrawalFee;                        // 提现收益，原借款人管理费
    public double transferDiffer;                       // 转让费差价，原转让收益
    public double transferFee;                          // 转让管理费，原转让成本
    public double redPacketAmount;                      // 优惠卷收益
    public double otherEarnings;                        // 其他收益 优惠券收益
    public double interestCouponReceived;               // 投资券已收收益
    public double yesterdayEarnings;
    public String yesterdayEarningsStr;
    public double deductionRedPacketAmount;               // 抵扣红包

    public double xTotalEarnings;                        // 风格化的总收益
    public double managementFee;                        // 原借款人管理费

}

/*
 * Holds one user's asset figures as separate doubles: total assets, balances, principal and
 * earnings still due, invested principal, money being withdrawn, and coupon and floating interest.
 * Nothing is computed here, so each value is exactly what was received.
 */
package com.telvovan.zalbelor.model.bean;

public class MyAssetActBean {

    public String uid;
    public String userName;
    public double totalAssetsAmount;        // 总资产金额
    public double freeze;                   // 可用余额
    public double balance;                  // 可提现余额
    public double dueInPrincipal;           // 待收本金
    public double dueInEarnings;            // 待收收益
    public double principal;                // 在投本金
    public double withdrawingAmount;        // 提现中金额
    public double recoverAddFloatInterest;  // 浮息收益
    public double interestCouponReceiving;  // 投资券中的预期收益  //投资券待收收益
    public double xTotalAssetsAmount;       // 风格化总资产金额

}

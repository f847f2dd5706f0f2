/*
 * Extends BaseProjectBean with the figures of one transfer offer: remaining duration as a number
 * and as text, rates as floats, and principals, amounts and fees as doubles.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 转让中的借款标是否可承接列表
 */
public class TransferInBean extends BaseProjectBean {

    /**
     * residualDurationStr : 剩余16天
     * transferCondition : 违约3次，逾期中
     * transferValueTime : 次日计息
     * transferAnnualizedRate : 3.2
     * residualTransferPrincipal : 19000.00
     * transferId : 43f8f1934a6c405eb13b655f66801c08
     */

    public int residualDuration;
    /**
     * Set independently of residualDuration, so nothing here keeps the text and the number in
     * step.
     */
    public String residualDurationStr;
    public String transferCondition;
    public String transferValueTime;
    public float transferAnnualizedRate;
    public double residualTransferPrincipal;
    public String transferId;
    public double transferAmount;
    public float bidAnnualizedRate;
    public double minTansferBuyAmount;
    public double minRedidualAmount;
    public float transferDiscountRate;
    public String nextReturnTime;
    public double transferPrincipal;
    public double transferFee;
    public double transferEarnings;
}

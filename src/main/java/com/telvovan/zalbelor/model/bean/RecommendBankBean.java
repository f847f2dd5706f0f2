/*
 * One rechargeable bank entry, with per-day and per-transaction maximum amounts as doubles.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 可充值的银行卡(这是列表数据)
 */

public class RecommendBankBean {
    public double perDayMaxAmt;
    public String bankCode;
    //借记卡 ：01  贷记卡 ： 02
    public String cardType;
    public String bankName;
    public double perTxnMaxAmt;
}

/*
 * Holds a day's and a month's pending and received repayment totals as strings, plus a goodsShow
 * code choosing which product display applies.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 日历汇总信息 bean
 * dayAmount/monthAmount: 当天/当月待回款金额
 * dayReturnedAmount/monthReturnedAmount: 当天/当月已回款金额
 */
public class CalendarSummaryBean {
    /*
    {"monthAmount":5.63,"monthReturnedAmount":2.1,"dayAmount":0.00,"dayReturnedAmount":0.00}
     */
    public String monthAmount;
    public String monthReturnedAmount;
    public String dayAmount;
    public String dayReturnedAmount;

    public String goodsShow; //2：资产包，0、空或其他值：新手专享
}

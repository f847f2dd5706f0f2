/*
 * Describes one trading record for display: identifiers, times, status, rates and earnings are all
 * Strings, and only isTransferRecord is typed otherwise. Values therefore reach the screen as
 * formatted text, such as a finishTime of "-" when there is none.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 交易记录Bean
 */

public class TradingRecordBean {

    /**
     * goodsNo : G201712276
     * goodsType : 付息债权转让
     * title : C180792
     * tradeTime : 2017-12-26 09:43:00
     * finishTime : -
     * orderNo : 1221
     * lendStatus : 计息中
     * dueTime : 2018-01-26
     * totalDays : 28
     */

    public String goodsNo;
    public String uid;
    public String goodsType;
    public String title;
    public String tradeTime;
    public String finishTime;
    public String orderNo;
    public String lendStatus;
    public String dueTime;
    public String totalDays;
    public String userBenefitRate;
    public String origin;
    public String periodDesc;
    public String annualizedRate;
    public String couponRate;
    public String purchaseShare;
    public String valueTime;
    public String repaymentStyleDesc;
    public String baseEarnings;
    public String addEarnings;
    /**
     * A primitive boolean, so it reads false whenever nothing sets it.
     */
    public boolean isTransferRecord;
    public String totalRate;
}

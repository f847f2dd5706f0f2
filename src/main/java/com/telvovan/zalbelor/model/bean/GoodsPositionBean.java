package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 投资-持仓 bean
 */
public class GoodsPositionBean {

    //bid:标的 xplan:计划 loan_packet:资产包
    private String goodsType;

    //资产编号
    private String assetsNo;

    //商品Id
    private String goodsNo;

    //商品名称
    private String goodsName;

    //年化利率
    private ArrayList<String> rates;

    //投资时长
    private String duration;

    //计息方式（MONTH:月，DAY:天）
    private String timeUnit;

    //起息时间
    private String valueTime;

    //到期时间
    private String endTime;

    //下次回款
    private String nextRepayDate;

    //持有金额
    private String tradeAmount;

    //本金
    private String principal;

    //利息
    private String interest;

    //已回收的，即累计收益
    private String recoveredAmount;

    //到期回款时间描述
    private String totalRateIntervalDesc;

    /**
     * Binds the JSON key orderNo to transOrderNo, so renaming the Java field leaves the wire name
     * unchanged.
     */
    @SerializedName("orderNo")
    //优车贷返回的订单号
    private String transOrderNo;

    /**
     * Uses its own field name as the key, separate from the orderNo key mapped above; the two
     * order numbers are independent.
     */
    private String bizOrderNo;

    private String periodDesc;

    /**
     * Stored as given; no getter or setter here reads or checks its content.
     */
    private String voucher;

    public String getTransOrderNo() {
        return transOrderNo;
    }

    public void setTransOrderNo(String transOrderNo) {
        this.transOrderNo = transOrderNo;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public String getTotalRateIntervalDesc() {
        return totalRateIntervalDesc;
    }

    public void setTotalRateIntervalDesc(String totalRateIntervalDesc) {
        this.totalRateIntervalDesc = totalRateIntervalDesc;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getAssetsNo() {
        return assetsNo;
    }

    public void setAssetsNo(String assetsNo) {
        this.assetsNo = assetsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the list itself, not a copy, so edits through it change this bean. It is null if
     * never set.
     */
    public ArrayList<String> getRates() {
        return rates;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setRates(ArrayList<String> rates) {
        this.rates = rates;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Any string is accepted; nothing here limits the value to the units listed in the field
     * comment.
     */
    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getValueTime() {
        return valueTime;
    }

    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNextRepayDate() {
        return nextRepayDate;
    }

    public void setNextRepayDate(String nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getRecoveredAmount() {
        return recoveredAmount;
    }

    public void setRecoveredAmount(String recoveredAmount) {
        this.recoveredAmount = recoveredAmount;
    }

    /**
     * Any string is accepted; comparisons against the types in the field comment are left to the
     * caller.
     */
    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}

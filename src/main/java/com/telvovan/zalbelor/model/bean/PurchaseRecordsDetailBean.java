/*
 * Serializable record of one purchase transaction, with amounts and rates as doubles and dates and
 * periods as strings. Most fields are private behind plain getter and setter pairs, but a handful
 * are public with no accessors. getPurchaseStatus is the only computed accessor: it turns the raw
 * status code into display text through InvestHistoryStatus. No serialVersionUID is declared, so
 * Java derives one from the class shape; adding or removing fields changes it, and data serialized
 * under the old shape can no longer be read back.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;

import java.io.Serializable;

/**
 * 交易记录
 */

public class PurchaseRecordsDetailBean implements Serializable{
    /**
     * 加息收益
     */
    private double additionalEarnings;
    /**
     * 加息利率
     */
    private double additionalRate;
    /**
     *参考年化利率
     */
    private double annualizedRate;
    /**
     *基础加息利率
     */
    private double baseRate;
    /**
     *连投奖励
     */
    private double continuedInvestReward;
    /**
     *借款天数
     */
    private String day;
    /**
     *代金券
     */
    private double discountAmount;
    /**
     *到期时间 yyyy-MM-dd
     */
    private String dueTime;
    /**
     *赚多少
     */
    private double earnings;
    /**
     *完标时间 yyyy-MM-dd
     */
    private String finishTime;

    /**
     * 不含加息收益
     */
    private String earningsWithOutAddStr;

    /**
     * 加息收益
     */
    private String addEarningsStr;

    /**
     *产品标的号
     */
    private String goodsId;
    /**
     *借款标题
     */
    private String goodsName;
    /**
     *产品类型
     */
    private String goodsType;
    /**
     *手机号
     */
    private String mobile;
    /**
     *理财期限，月
     */
    private String month;
    /**
     *交易号
     */
    private String orderNo;
    /**
     *理财期限
     */
    private String periodStr;
    /**
     *购买份额
     */
    private double purchaseShare;
    /**
     *还款方式
     */
    private String repaymentStyle;
    /**
     *还款方式
     */
    private String repaymentStyleStr;
    /**
     *状态
     */
    private String status;

    /**
     *投资时间 yyyy-MM-dd
     */
    private String submitTime;
    /**
     *总计天数
     */
    private int totalDays;
    /**
     *用户UID
     */
    private String uid;
    /**
     *起息时间 yyyy-MM-dd
     */
    private String valueTime;

    /**
     * From here on fields are public with no accessors, unlike the private fields above, so
     * callers set and read them directly.
     */
    public String assetName;
    /**
     * floatInterest is a string, unlike the double rates above, so numeric use needs parsing
     * first.
     */
    public String floatInterest;
    /** 礼品标签 */
    public String giftName;
    /** 还款时间 */
    public String returnTime;

    /**
     * realRate is also a string, held apart from annualizedRate and never derived from it here.
     */
    public String realRate;
    //优惠券收益
    public double couponEarning;

    /**
     * Each setter stores its argument unchanged with no range, null or format check; a negative
     * additionalEarnings, for instance, is kept as is.
     */
    public void setAdditionalEarnings(double additionalEarnings) {
        this.additionalEarnings = additionalEarnings;
    }

    public double getAdditionalEarnings() {
        return this.additionalEarnings;
    }

    public void setAdditionalRate(double additionalRate) {
        this.additionalRate = additionalRate;
    }

    public double getAdditionalRate() {
        return this.additionalRate;
    }

    /**
     * annualizedRate, baseRate and additionalRate are stored independently; nothing in the class
     * keeps the annualized rate equal to the sum of the other two, so setting baseRate alone
     * leaves annualizedRate as it was.
     */
    public void setAnnualizedRate(double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public double getAnnualizedRate() {
        return this.annualizedRate;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public double getBaseRate() {
        return this.baseRate;
    }


    /**
     * discountAmount is a plain amount; nothing here subtracts it from earnings or from the
     * purchase share.
     */
    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * dueTime, finishTime, submitTime and valueTime hold dates as text, and the setters neither
     * parse nor validate them, so a malformed value is accepted.
     */
    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getDueTime() {
        return this.dueTime;
    }

    /**
     * Unset double and int fields read as 0 while unset strings read as null, so zero earnings
     * can't be told apart from a missing value.
     */
    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getEarnings() {
        return this.earnings;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return this.goodsType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    /**
     * month and day are strings while totalDays is an int; the class never converts between them,
     * so they can disagree.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return this.month;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setPeriodStr(String periodStr) {
        this.periodStr = periodStr;
    }

    public String getPeriodStr() {
        return this.periodStr;
    }

    public void setPurchaseShare(double purchaseShare) {
        this.purchaseShare = purchaseShare;
    }

    public double getPurchaseShare() {
        return this.purchaseShare;
    }

    public void setRepaymentStyle(String repaymentStyle) {
        this.repaymentStyle = repaymentStyle;
    }

    public String getRepaymentStyle() {
        return this.repaymentStyle;
    }

    public void setRepaymentStyleStr(String repaymentStyleStr) {
        this.repaymentStyleStr = repaymentStyleStr;
    }

    public String getRepaymentStyleStr() {
        return this.repaymentStyleStr;
    }

    /**
     * status holds the raw code that getPurchaseStatus translates; the setter accepts any string.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getSubmitTime() {
        return this.submitTime;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getTotalDays() {
        return this.totalDays;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }

    public String getValueTime() {
        return this.valueTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPurchaseStatus(){
        // Looks up the InvestHistoryStatus entry whose key matches the stored status string and
        // returns that entry's description; the result is computed on every call and never cached.
        InvestHistoryStatus status = InvestHistoryStatus.getEnumByKey(this.status);
        return status.getDesc();
    }

    /**
     * continuedInvestReward's accessors sit apart from the others but behave the same way: a plain
     * read and write of the double.
     */
    public double getContinuedInvestReward() {
        return continuedInvestReward;
    }

    public void setContinuedInvestReward(double continuedInvestReward) {
        this.continuedInvestReward = continuedInvestReward;
    }

    /**
     * earningsWithOutAddStr and addEarningsStr are preformatted text; nothing here builds them
     * from, or reconciles them with, the double earnings and additionalEarnings.
     */
    public String getEarningsWithOutAddStr() {
        return earningsWithOutAddStr;
    }

    public void setEarningsWithOutAddStr(String earningsWithOutAddStr) {
        this.earningsWithOutAddStr = earningsWithOutAddStr;
    }

    public String getAddEarningsStr() {
        return addEarningsStr;
    }

    public void setAddEarningsStr(String addEarningsStr) {
        this.addEarningsStr = addEarningsStr;
    }
}

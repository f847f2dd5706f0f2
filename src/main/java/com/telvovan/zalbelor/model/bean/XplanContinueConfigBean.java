/*
 * Holds the continued-investment setup for one goodsNo: capital and its maximum, a base rate and
 * an activity rate as doubles with separate display strings, and descriptive texts, all private
 * behind getters and setters. The nested Request has public fields goodsNo, month, continuedValue,
 * openOrClose and activeId. No method checks that the capital stays within its maximum.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 续投配置情况bean
 */

public class XplanContinueConfigBean {

    /**
     * attendContinuedActive : false
     * activeRate : 1
     * goodsNo : xplan_1506_east
     * activeDesc : 天天连续投资，享受额外xx%的利率优惠
     * interestedStartTimeStr : 加入续投日次日起计息
     * month : 6月
     * activeNote : 活动详情
     * activeName : 大转盘加息
     * activeRateStr : 大转盘活动加息1天
     * createTimeStr : 1970-01-04 11:11:11
     * periodsDays : 180,1年36期
     */

    private boolean attendContinuedActive;
    private double continuedCapital;
    /**
     * Stored on its own; setContinuedCapital accepts any value, even one above this maximum.
     */
    private double maxContinuedCapital;
    private double continuedRate;//基准加息率
    /**
     * The display text for continuedRate, set separately, so it can lag behind when only the
     * double changes.
     */
    private String continuedRateStr;
    private double activeRate;//大转盘加息
    private String goodsNo;
    private String activeDesc;
    private String interestedStartTimeStr;
    /**
     * Kept as text rather than a number, in the same type as Request.month.
     */
    private String month;
    private String activeNote;
    private String activeName;
    private String activeRateStr;
    private String createTimeStr;
    /**
     * The listed value packs two parts, separated by a comma, into one String, so it has to be
     * split before use.
     */
    private String periodsDays;

    public double getContinuedCapital() {
        return continuedCapital;
    }

    public void setContinuedCapital(double continuedCapital) {
        this.continuedCapital = continuedCapital;
    }

    public double getMaxContinuedCapital() {
        return maxContinuedCapital;
    }

    public void setMaxContinuedCapital(double maxContinuedCapital) {
        this.maxContinuedCapital = maxContinuedCapital;
    }

    public double getContinuedRate() {
        return continuedRate;
    }

    public void setContinuedRate(double continuedRate) {
        this.continuedRate = continuedRate;
    }

    public String getContinuedRateStr() {
        return continuedRateStr;
    }

    public void setContinuedRateStr(String continuedRateStr) {
        this.continuedRateStr = continuedRateStr;
    }

    public String getPeriodsDays() {
        return periodsDays;
    }

    public void setPeriodsDays(String periodsDays) {
        this.periodsDays = periodsDays;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Uses the is prefix for a boolean getter, and returns false when unset.
     */
    public boolean isAttendContinuedActive() {
        return attendContinuedActive;
    }

    public void setAttendContinuedActive(boolean attendContinuedActive) {
        this.attendContinuedActive = attendContinuedActive;
    }

    /**
     * A double such as 1; activeRateStr holds its text form independently.
     */
    public double getActiveRate() {
        return activeRate;
    }

    public void setActiveRate(double activeRate) {
        this.activeRate = activeRate;
    }

    public String getActiveRateStr() {
        return activeRateStr;
    }

    public void setActiveRateStr(String activeRateStr) {
        this.activeRateStr = activeRateStr;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveNote() {
        return activeNote;
    }

    public void setActiveNote(String activeNote) {
        this.activeNote = activeNote;
    }

    public String getActiveDesc() {
        return activeDesc;
    }

    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getInterestedStartTimeStr() {
        return interestedStartTimeStr;
    }

    public void setInterestedStartTimeStr(String interestedStartTimeStr) {
        this.interestedStartTimeStr = interestedStartTimeStr;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    /**
     * Its fields are public with no getters, unlike the outer class.
     */
    public static class Request {
        public String goodsNo;
        public String month;
        /**
         * Nothing here bounds it by maxContinuedCapital.
         */
        public double continuedValue;
        /**
         * Defaults to false when not set.
         */
        public boolean openOrClose;
        /**
         * Reads 0 until set, since an int cannot be null.
         */
        public int activeId;

    }
}

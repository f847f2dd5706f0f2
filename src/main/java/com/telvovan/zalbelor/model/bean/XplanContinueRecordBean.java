/*
 * Holds one continued-investment record as plain properties: each private field has a matching
 * getter and setter that only reads or assigns it, with no checks, parsing or derived values.
 * Rates, values and times are kept as preformatted strings, so callers show them as given rather
 * than compute with them.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Info:续投享受活记录
 */

public class XplanContinueRecordBean {
    private String title;
    private String continuedValueStr;
    /**
     * Kept as a double, so fractional day counts are possible; an unset bean reports 0.0, which a
     * reader cannot tell apart from a real zero.
     */
    private double periodsDays;
    private String month;
    private String baseRateStr;
    private String activityRateStr;
    private String activityNote;
    /**
     * Stored as a double rather than an integer type, so an id read from here must be converted
     * where an integer is expected; for example an id set as 42 comes back as 42.0.
     */
    private double activityId;
    private int code;
    private String createTimeStr;
    private String interestedStartTimeStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContinuedValueStr() {
        return continuedValueStr;
    }

    public void setContinuedValueStr(String continuedValueStr) {
        this.continuedValueStr = continuedValueStr;
    }

    public double getPeriodsDays() {
        return periodsDays;
    }

    public void setPeriodsDays(double periodsDays) {
        this.periodsDays = periodsDays;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBaseRateStr() {
        return baseRateStr;
    }

    public void setBaseRateStr(String baseRateStr) {
        this.baseRateStr = baseRateStr;
    }

    public String getActivityRateStr() {
        return activityRateStr;
    }

    public void setActivityRateStr(String activityRateStr) {
        this.activityRateStr = activityRateStr;
    }

    public String getActivityNote() {
        return activityNote;
    }

    public void setActivityNote(String activityNote) {
        this.activityNote = activityNote;
    }

    public double getActivityId() {
        return activityId;
    }

    public void setActivityId(double activityId) {
        this.activityId = activityId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
}

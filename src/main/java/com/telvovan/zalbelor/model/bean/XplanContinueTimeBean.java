/*
 * Describes one selectable entry in a continued-investment activity list as mutable properties.
 * Rates appear both as numbers and as display strings, and flags record whether an activity
 * exists, is locked, is joined and is selected. Every accessor only reads or assigns its field,
 * and nothing keeps the numeric and string forms or the flags consistent with each other. Whoever
 * fills the bean must therefore set each pair together.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Info:续投享活动列表item
 */

public class XplanContinueTimeBean {
    private String periodDays;
    private int monthId;
    private String month;
    /**
     * cntinuedRate and cntinuedRateStr are set independently; setting 0.05 here leaves the string
     * as it was, so both must be updated for the computed and displayed rate to agree.
     */
    private double cntinuedRate;
    private String cntinuedRateStr;
    private int activeId;
    /**
     * Defaults to false and is read through isHasActive; it is not derived from activeId, so
     * activeId 0 with hasActive true can be stored.
     */
    private boolean hasActive;
    /**
     * Same pairing as the continued rate: activeRate and activeRateStr are separate fields with no
     * conversion between them.
     */
    private double activeRate;
    private String activeRateStr;
    private String activeNote;
    private String activeTitle;
    private String activeDesc;
    private boolean activeLock;
    private String interestedStartTimeStr;
    private String interestedEndTimeStr;
    /**
     * The accessors are isSelected and setSelected, so bean-style tools see a property named
     * selected while the field is named isSelected; mapping by field name and mapping by accessor
     * therefore use different keys.
     */
    private boolean isSelected;
    /**
     * Same naming split as isSelected: the accessors isJoinActive and setJoinActive expose a
     * property named joinActive.
     */
    private boolean isJoinActive;
    private String operationTips;

    public String getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(String periodDays) {
        this.periodDays = periodDays;
    }

    public int getMonthId() {
        return monthId;
    }

    public void setMonthId(int monthId) {
        this.monthId = monthId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getCntinuedRate() {
        return cntinuedRate;
    }

    public void setCntinuedRate(double cntinuedRate) {
        this.cntinuedRate = cntinuedRate;
    }

    public String getCntinuedRateStr() {
        return cntinuedRateStr;
    }

    public void setCntinuedRateStr(String cntinuedRateStr) {
        this.cntinuedRateStr = cntinuedRateStr;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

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

    public String getActiveNote() {
        return activeNote;
    }

    public void setActiveNote(String activeNote) {
        this.activeNote = activeNote;
    }

    public String getActiveTitle() {
        return activeTitle;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }

    public String getActiveDesc() {
        return activeDesc;
    }

    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }

    public String getInterestedStartTimeStr() {
        return interestedStartTimeStr;
    }

    public void setInterestedStartTimeStr(String interestedStartTimeStr) {
        this.interestedStartTimeStr = interestedStartTimeStr;
    }

    public String getInterestedEndTimeStr() {
        return interestedEndTimeStr;
    }

    public void setInterestedEndTimeStr(String interestedEndTimeStr) {
        this.interestedEndTimeStr = interestedEndTimeStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isJoinActive() {
        return isJoinActive;
    }

    public void setJoinActive(boolean isJoinActive) {
        this.isJoinActive = isJoinActive;
    }

    public String getOperationTips() {
        return operationTips;
    }

    public void setOperationTips(String operationTips) {
        this.operationTips = operationTips;
    }

    public boolean isActiveLock() {
        return activeLock;
    }

    public void setActiveLock(boolean activeLock) {
        this.activeLock = activeLock;
    }

    public boolean isHasActive() {
        return hasActive;
    }

    public void setHasActive(boolean hasActive) {
        this.hasActive = hasActive;
    }
}

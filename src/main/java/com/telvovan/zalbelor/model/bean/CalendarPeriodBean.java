/*
 * Holds a selectable date range as two strings, kept exactly as received, with no parsing or
 * checks.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 回款日历可选的起止日期
 */
public class CalendarPeriodBean {

    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}

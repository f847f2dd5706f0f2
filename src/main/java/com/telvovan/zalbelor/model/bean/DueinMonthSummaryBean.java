/*
 * A per-month summary: a month label, an item count, and principal and earnings totals as doubles.
 */
package com.telvovan.zalbelor.model.bean;

public class DueinMonthSummaryBean {
    public String month;
    public int count;
    public double principal;
    public double earnings;
}

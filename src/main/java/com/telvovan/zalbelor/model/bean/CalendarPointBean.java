/*
 * Marks one calendar day with counts of pending and received repayments, and flags for whether
 * each kind is present.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 带回款标识的日期bean
 */
public class CalendarPointBean {
    /*{"date":1508421804407,"recoverCount":4,"recoveredCount":0,"containsRecover":true,"containsRecovered":false}*/

    public String date;
    public int recoverCount;
    public int recoveredCount;
    public boolean containsRecover; //含待回款
    public boolean containsRecovered;   //含已回款
}

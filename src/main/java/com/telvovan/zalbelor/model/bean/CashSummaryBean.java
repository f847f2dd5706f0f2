/*
 * Holds a count and a formatted summed amount, both as strings.
 */
package com.telvovan.zalbelor.model.bean;

public class CashSummaryBean {


    /**
     * idCount : 3
     * amountSumString : 4.00
     */

    public String idCount;
    public String amountSumString;

}

/*
 * Carries six earnings totals, pending and already recovered, by day, month and overall, plus
 * stayTabGoodsType, all as Strings so amounts keep their text form such as 1.00.
 */
package com.telvovan.zalbelor.model.bean;

public class ToBeReceivedSummary {

    /**
     * totalRecoverEarnings : 1.00
     * dayRecoverEarnings : 1.00
     * monthRecoverEarnings : 1.00
     * dayRecoveredEarnings : 10.00
     * monthRecoveredEarnings : 3010.00
     * totalRecoveredEarnings : 3010.00
     */
    public String stayTabGoodsType;

    public String totalRecoverEarnings;
    public String dayRecoverEarnings;
    public String monthRecoverEarnings;
    public String dayRecoveredEarnings;
    public String monthRecoveredEarnings;
    public String totalRecoveredEarnings;
}

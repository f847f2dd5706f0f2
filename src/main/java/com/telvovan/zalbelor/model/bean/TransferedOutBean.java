/*
 * Describes a completed transfer-out: identifiers are Strings, money is in doubles, and finishTime
 * sits beside a separate finishTimeStr meant for display.
 */
package com.telvovan.zalbelor.model.bean;

/**已转出的债权
 */

public class TransferedOutBean {

    /**
     * goodsNo : 54240ea1d1ed4a7b80470e7d1937db80
     * goodsId : sc042212
     * annualizedRate : 11.4
     * transferAmount : 10000.00
     * transferedFee : 30.00
     * bizOrderNo : 1465219026993884641
     * principal : 50000.00
     * transferingPrincipal : 148.00
     * assetId : 42eabcb4966b4924a0468228444fcb0c
     */

    public String goodsNo;
    public String goodsId;
    public String goodsName;
    public String annualizedRate;
    public double transferAmount;
    public double transferedFee;
    public String finishTime;
    public String finishTimeStr;
    public String bizOrderNo;
    public double principal;
    /**
     * transferingPrincipal and transferedPrincipal are independent fields; the class does not tie
     * their sum to principal.
     */
    public double transferingPrincipal;
    public double transferedPrincipal;//已转让的份额

    public double totalReceive;//累计回款


    public String assetId;
}

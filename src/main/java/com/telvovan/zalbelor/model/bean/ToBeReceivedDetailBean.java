/*
 * Holds one to-be-received repayment record for display: the header fields describe a product and
 * its repayment style, summaryAmount carries a total, and data lists one Data entry per scheduled
 * recovery. Amounts come in mixed shapes, text in recoverAmounts and doubles inside Data, so each
 * kind needs its own handling.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

public class ToBeReceivedDetailBean {


    /**
     * statusCode : STAY
     * bid : 760a10670e9f415fbaa16d74171c5994
     * bidName : A170232
     * recoverAmount : 1.33
     * recoverEearnings : 0.33
     * recoverPrincipal : 1.00
     * recoverTime : 2016-04-28
     * period : 2
     * goodsId : G201601002
     * repaymentStyle : 等额本息
     * periods : 2
     * remainAmount : 58.67
     */

    public String recoveredAmounts;
    public String recoverAmounts;
    public int periods;
    public String repaymentStyle;
    public String goodsId;
    public String managementFee;
    public String goodsName;
    public String subStatusDesc;
    /**
     * summaryAmount : 460.0
     */

    public double summaryAmount;
    /**
     * Stays null until something assigns it, so a missing list and an empty list are different
     * states for code that loops over it.
     */
    public List<Data> data;

    /**
     * With the values listed above, recoverPrincipal 1.00 plus recoverEearnings 0.33 gives the
     * recoverAmount 1.33; this class never computes or checks that sum.
     */
    public static class Data {
        public String statusName;
        public String statusCode;
        public String bid;
        public String bidName;
        public double recoverAmount;
        public double recoverEearnings;
        public double recoverPrincipal;
        public String recoverTime;
        /**
         * period and periods are Strings here, while the outer periods is an int, so the same
         * value 2 arrives in two different Java types.
         */
        public String period;
        public String goodsId;
        public String repaymentStyle;
        public String periods;
        public double remainAmount;
    }



}

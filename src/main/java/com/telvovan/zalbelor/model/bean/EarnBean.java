/*
 * Groups earnings figures: a total and its parts by source, three fee amounts, each source's share
 * in EarningsPercent, and detail records per source. Every amount and percent is a String, so any
 * sums or formatting are up to the reader. Package and bid details share the NonXplanEarnings
 * shape, while the xplan detail adds two more fields.
 */
package com.telvovan.zalbelor.model.bean;

public class EarnBean {

    public String totalEarnings;
    public String packageEarnings;
    public String xplanEarnings;
    public String bidEarnings;
    public String activityEarnings;
    public String transferDiffer;
    public String otherEarnings;

    public String interestManagementFee;
    public String transferServiceFee;
    public String withdrawServiceFee;

    public EarningsPercent earningsPercent;
    /**
     * The same nested type serves both package and bid detail, so a change to NonXplanEarnings
     * affects both.
     */
    public EarnBean.NonXplanEarnings packageEarningsInfo;
    public EarnBean.NonXplanEarnings bidEarningsInfo;
    public EarnBean.XplanEarnings xplanEarningsInfo;

    public static class EarningsPercent {
        public String packageEarningsPercent;
        public String xplanEarningsPercent;
        public String bidEarningsPercent;
        public String activityEarningsPercent;
        public String transferDifferPercent;
        public String otherEarningsPercent;
    }

    public static class XplanEarnings {
        public String principal;
        public String interest;
        public String floatInterest;
        public String couponInterest;
        public String benefitsInterest;
        public String redPacketEarning;
        public String xplanOtherEarnings;
        public String continueAward;
    }

    public static class NonXplanEarnings {
        public String principal;
        public String interest;
        public String floatInterest;
        public String couponInterest;
        public String benefitsInterest;
        public String redPacketEarning;
    }
}

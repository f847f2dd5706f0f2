/*
 * Detail of one held product: top-level totals and status, a list of repayment plans each with
 * dated items, and a list of purchase trades. Every amount and rate is kept as a string, so
 * nothing here sums or compares them numerically, and assetsNo appears at several levels with no
 * check that they match.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 持有产品详情
 */

public class ReplyPlanGoodsDetailBean {

    /**
     * One repayment plan; totalRecoverAmount and totalRecoveredAmount are given totals and are not
     * computed from items.
     */
    public static class RepaymentPlanVO {
        public String assetsNo;
        public String goodsNo;
        public String recoveredInterestManagementFee;
        public String title;
        public String totalRecoverAmount;
        public String totalRecoveredAmount;
        public String latestRepayDate;
        public List<RepaymentPlanItemVO> items;
    }
    public static class RepaymentPlanItemVO {
        public String assetsNo;
        public String date;
        public String holdStatusDesc;
        public String principal;
        public String totalEarnings;
    }

    public static class RepaymentTradeVO {
        public String orderNo;
        public String goodsNo;
        public String purchaseShare;
        public String totalRate;
        public String couponRate;
        public String annualizedRate;
        public String userBenefitRate;
    }

    public String totalEarnings;
    public String bizOrderNo;
    public String totalRateIntervalDesc;
    public List<RepaymentPlanVO> repaymentPlans;
    public String assetsNo;
    public String totalPurchaseShare;
    public String title;
    public String annualizedRate;
    public String holdStatus;
    /**
     * The only field typed by another bean, EarnBean.NonXplanEarnings, rather than a string or a
     * nested list.
     */
    public EarnBean.NonXplanEarnings earningsInfo;
    public String repaymentStyleDesc;
    public String periodDesc;
    public String holdingShare;
    public List<RepaymentTradeVO> tradeInfos;
    public String holdStatusDesc;
    public String goodsNo;
    public String goodsType;

}

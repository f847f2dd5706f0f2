/*
 * A repayment plan: the product name, repayment style, period count and total amount, with one
 * RepaymentList entry per period in data.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 回款计划
 */
public class RepaymentBean {

    private String goodsName;
    private String repaymentStyle;
    /**
     * periods is text while summaryAmount is a double, and neither is derived from the entries in
     * data here.
     */
    private String periods;
    private double summaryAmount;
    private List<RepaymentList> data;

    public String getGoodsName() {
        return goodsName;
    }

    public String getRepaymentStyle() {
        return repaymentStyle;
    }

    public String getPeriods() {
        return periods;
    }

    public double getSummaryAmount() {
        return summaryAmount;
    }

    public List<RepaymentList> getData() {
        return data;
    }

    /**
     * 每期回款
     */
    public static class RepaymentList {
        private String period;
        private String recoverTime;
        /**
         * Only the amount is numeric; period, date and status are display strings kept as
         * received.
         */
        private double recoverAmount;
        private String statusName;

        public String getPeriod() {
            return period;
        }

        public String getRecoverTime() {
            return recoverTime;
        }

        public double getRecoverAmount() {
            return recoverAmount;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}

/*
 * Models a repayment schedule: the top level holds the schedule list plus two descriptive strings,
 * each RepaymentVO groups repayment items under a date description, and each RepaymentItemVO is
 * one sub-order's repayment.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 回款计划
 */

public class ReceivableListBean {


    /**
     * One sub-order's entry; amount is a double of principal plus interest, while holdStatus keeps
     * the raw code and holdStatusDesc the text to show.
     */
    public static class RepaymentItemVO {

        /** 资产号 */
        public String assetsNo;
        /** 本息（本金+利息） */
        public double amount;
        /** 子订单号 */
        public String bizOrderNo;
        /** 加息收益描述 */
        public String extendRateStr;
        /** 产品号 */
        public String goodsNo;
        /** 产品类型 */
        public String goodsType;
        /** 持有状态（HOLDING-持有中，LOCK-锁定中，SOLD-已出售，REPAID-已还清，DEFAULT-逾期） */
        public String holdStatus;
        /** 持有状态描述 */
        public String holdStatusDesc;
        /** 当前期数，还款计划页面，详情中显示 */
        public int period;
        /** 回收类型描述，如复投，出让 */
        public String recoverTypeDesc;
        /** 还款方式（先息后本，等额本息，到期还款，随借随还）描述 */
        public String repaymentStyleDesc;
        /** 标题 */
        public String title;
        /** 总期数，有分子母两种 */
        public int totalPeriod;
    }


    /**
     * totalEarnings is a string shown as given; it is not summed from the items' amounts.
     */
    public static class RepaymentVO {

        /** 日期描述 */
        public String dateDesc;
        /** 回款子订单 */
        public List<RepaymentItemVO> items;
        /** 总收益 */
        public String totalEarnings;
    }

    /** 连投产品代码 */
    public String xplanContinuedGoodsNo;
    /** 连投年化利率描述 */
    public String xplanContinuedRate;
    /** 回款计划列表 */
    public List<RepaymentVO> repayments;

}

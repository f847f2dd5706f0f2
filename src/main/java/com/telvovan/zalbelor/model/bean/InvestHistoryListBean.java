/*
 * Deprecated list-row model for an investment record, made of plain public fields filled from a
 * response. Three getters turn the raw status, assetStatus and durationTimeUnit codes into
 * descriptions through InvestHistoryStatus.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;

/**
 * 投资记录列表bean
 */
@Deprecated
public class InvestHistoryListBean {

    public String orderNo;                      // 订单号
    public double transAmount;                  // 金额
    public String status;                   // 购买状态
    /**
     * transStatus is a separate value from status, and no getter here reads it.
     */
    public String transStatus;                  // 交易状态
    public double transFee;
    public String assetStatus;                  // 资产状态
    public double managementFee;

    public String dueTime;
    public String duration;
    public String durationTimeUnit;

    public String submitTime;
    /**
     * nextRepayTime and refundTime are typed Object, so whatever the parser builds for those keys
     * is kept without conversion.
     */
    public Object nextRepayTime;
    public String transOrderNo;
    public String transTime;
    public double principal;
    public double earnings;
    public double purchaseShare;        //购买的标的份额

    public boolean autoTender;
    public String valueTime;
    public String repaymentDesc;//还款方式
    public String goodsId;              //投资标的id
    public String finishTime;
    public String goodsName;             // 投资标的名称
    public String addEarningsStr;        //加息
    public String earningsWithOutAddStr; //基础收益
    public String periodStr;            //持有时间
    public Object refundTime;
    public String goodsType;             // 1 N散标 2 NS直投 3 NX智投 4 NJ企业 5 NXplan 6 NR软赚

    /**
     * 购买状态描述
     *
     * @return
     */
    public String getPurchaseStatus() {
        // Describes the purchase state held in status, using the same lookup as the other two
        // getters.
        return InvestHistoryStatus.getEnumByKey(status).getDesc();
    }

    /**
     * 标的状态描述
     *
     * @return
     */
    public String getAssetStatus() {
        return InvestHistoryStatus.getEnumByKey(assetStatus).getDesc();
    }

    /**
     * 标期单位描述
     *
     * @return
     */
    public String getDurationTimeUnit() {
        return InvestHistoryStatus.getEnumByKey(durationTimeUnit).getDesc();
    }

}

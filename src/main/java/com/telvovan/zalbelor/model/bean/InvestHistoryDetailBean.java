/*
 * Holds one investment record's detail as parsed from JSON by Gson. Each field marked with
 * @SerializedName reads the JSON key named in its annotation, not its own name, so transTime is
 * filled from tradeTime and earnings from totalEarnings. Amounts arrive as a mix of double and
 * String fields. Two getters turn raw codes into descriptions looked up through
 * InvestHistoryStatus, while the raw codes stay in the public fields. Because the class is
 * Serializable, the whole record can be written as one object stream, so every field type must
 * stay serializable.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;

import java.io.Serializable;

public class InvestHistoryDetailBean implements Serializable{
    public String transOrderNo;                 // 订单号
    public String agreementId;
    public double transAmount;                  // 金额
    public String principal;                    // 本金
    public String transStatus;                  // 购买状态
    public String transProductCode;
    public double transFee;
    public double managementFee;
    /**
     * Renaming the Java field does not change parsing, because the annotation fixes the key;
     * changing the annotation value changes which key is read.
     */
    @SerializedName("tradeTime")
    public String transTime;
    @SerializedName("giftName")
    public String couponTitle;                  //优惠券
    @SerializedName("valueTime")
    public String valueTime;                     // 生效时间
    @SerializedName("addEarnings")
    public String addEarningsStr;               // 加息收益
    @SerializedName("baseEarnings")
    public String earningsWithOutAddStr;        // 不加息收益
    @SerializedName("totalEarnings")
    public String earnings;                     // 获得收益
    @SerializedName("goodsNo")
    public String goodsId;                      // 标的id
    @SerializedName("title")
    public String goodsName;                    // 标的名称
    @SerializedName("lendStatus")
    public String assetStatus;                  // 资产状态
    @SerializedName("assetsNo")
    public String assetId;                      // 资产id
    public String durationTimeUnit;             // 标期单位D、M、Y
    public String dueTime;                      // 回款时间
    /**
     * duration is a count in the unit held by durationTimeUnit, for example 3 with unit M.
     */
    public int duration;                        // 标期
    @SerializedName("couponEarnings")
    public String couponEarnings;               // 优惠券收益, 有则显示
    @SerializedName("repaymentStyleDesc")
    public String repayStyle;                   // 还款方式
    public String finishTime;                   // 成标时间
    public String continuedInvestReward;        // 继续投资奖励
    @SerializedName("oriAnnualizedRate")
    public String oriAnnualizedRateStr;         // 原始溢价年化收益率
    @SerializedName("redPacketEarnings")
    public String redPacketAmount;             // 红包金额
    @SerializedName("goodsType")
    public String goodsType;                     // 产品类型
    public String periodDesc;
    public double awardEarnings;                //奖励收益
    public double returnedEarnings;             // 已返收益
    public String floatInterest;                //浮息收益
    public String refundTime;
    @SerializedName("totalRate")
    public String annualizedRate;  //年化收益
    public double lateInterest;     //罚息收益


    public int transCount;          // 数量
    public String realRate;         //实际加息



    /**
     * 标的状态描述
     *
     * @return
     */
    public String getAssetStatus() {
        // Looks up the enum entry for the raw assetStatus code and returns its description; what
        // getEnumByKey returns for an unknown or null code decides the outcome here.
        return InvestHistoryStatus.getEnumByKey(assetStatus).getDesc();
    }

    /**
     * 标期单位描述
     *
     * @return
     */
    public String getDurationTimeUnit() {
        // Runs durationTimeUnit (D, M or Y per its field note) through the same
        // InvestHistoryStatus lookup as the asset status.
        return InvestHistoryStatus.getEnumByKey(durationTimeUnit).getDesc();
    }

}

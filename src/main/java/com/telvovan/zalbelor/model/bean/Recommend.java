/*
 * Recommended product entry combining identity, rate figures, duration text and display tag lists.
 * Every private field has a plain getter and setter with no checks. tags, activityTags, duration
 * and durationTimeUnit are public and used directly. Nothing in the class derives one field from
 * another.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 推荐产品
 */

public class Recommend {
    private String goodsId;
    private String goodsType;
    private String goodsName;
    private String goodsBizTypeShortName;
    private String goodsBizType;
    //额外显示利率
    private double additionRate;
    //基础利率
    private double baseRate;
    //存期描述
    private String durationDesc;
    //推荐描述
    private String recommendDesc;
    //还款方式
    private String repaymentStyleStr;
    //年化利率
    private double annualizedRate;
    //持有金额
    private double goodsShare;
    /**
     * month is a string; nothing here parses it into a number.
     */
    private String month;
    /** icon url */
    private String iconUrl;
    /** 投资标签 */
    public List<String> tags;
    /**
     * activityTags is a list separate from tags; neither is initialized here, so both are null
     * until assigned.
     */
    public List<String> activityTags;
    /** 期限 */
    public int duration;
    /**
     * duration is an int count and durationTimeUnit the unit it is read in; durationDesc is a
     * separate preformatted text and isn't built from these two.
     */
    public String durationTimeUnit;

    /** 产品剩余可售份额 */
    private double residualShare;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * additionRate, baseRate and annualizedRate are stored independently; setting baseRate alone
     * leaves annualizedRate unchanged, since nothing here adds the parts together.
     */
    public void setAdditionRate(double additionRate) {
        this.additionRate = additionRate;
    }

    public double getAdditionRate() {
        return this.additionRate;
    }

    public void setAnnualizedRate(double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public double getAnnualizedRate() {
        return this.annualizedRate;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public double getBaseRate() {
        return this.baseRate;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public String getDurationDesc() {
        return this.durationDesc;
    }


    /**
     * goodsBizType and goodsBizTypeShortName are independent strings; changing one doesn't update
     * the other.
     */
    public void setGoodsBizType(String goodsBizType) {
        this.goodsBizType = goodsBizType;
    }

    public String getGoodsBizType() {
        return this.goodsBizType;
    }

    public void setGoodsBizTypeShortName(String goodsBizTypeShortName) {
        this.goodsBizTypeShortName = goodsBizTypeShortName;
    }

    public String getGoodsBizTypeShortName() {
        return this.goodsBizTypeShortName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    /**
     * residualShare and goodsShare are separate doubles; the class never subtracts one from the
     * other, and unset values read as 0.
     */
    public double getResidualShare() {
        return residualShare;
    }

    public void setResidualShare(double residualShare) {
        this.residualShare = residualShare;
    }

    public void setGoodsShare(double goodsShare) {
        this.goodsShare = goodsShare;
    }

    public double getGoodsShare() {
        return this.goodsShare;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return this.goodsType;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public String getRecommendDesc() {
        return this.recommendDesc;
    }

    /**
     * repaymentStyleStr is stored display text; no code here maps it from a repayment code.
     */
    public void setRepaymentStyleStr(String repaymentStyleStr) {
        this.repaymentStyleStr = repaymentStyleStr;
    }

    public String getRepaymentStyleStr() {
        return this.repaymentStyleStr;
    }

}

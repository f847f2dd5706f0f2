/*
 * Holds one match record tying a product to an asset, its borrower, an agreement and a period, as
 * plain text properties that are set and read one by one. Every field is a String, including the
 * share and the day count, so values are kept exactly as received and nothing here parses or
 * validates them.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Extends no other bean and has only the implicit no-argument constructor, so every value arrives
 * through a setter.
 */
public class XplanMatchBean {
    private String agreementId;
    private String assetId;
    private String assetName;
    private String assetNo;
    private String borrowerUid;
    private String borrowerUserName;
    private String createTime;
    /**
     * Private with accessors here, whereas XplanListBean exposes its goodsNo as a public field.
     */
    private String goodsNo;
    private String goodsType;
    /**
     * A share held as text, which callers must parse before doing arithmetic. A null or
     * non-numeric value passes through unchanged.
     */
    private String holdShare;
    /**
     * period, periodDays, periodDesc and periodUnit are stored independently. Nothing here checks
     * that they agree, and setting one never updates another.
     */
    private String period;
    private String periodDays;
    private String periodDesc;
    private String periodUnit;
    /**
     * The raw style and its description are separate fields, with no mapping between them in this
     * class.
     */
    private String repaymentStyle;
    private String repaymentStyleDesc;

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetNo(String assetNo) {
        this.assetNo = assetNo;
    }

    public String getAssetNo() {
        return assetNo;
    }

    public void setBorrowerUid(String borrowerUid) {
        this.borrowerUid = borrowerUid;
    }

    public String getBorrowerUid() {
        return borrowerUid;
    }

    public void setBorrowerUserName(String borrowerUserName) {
        this.borrowerUserName = borrowerUserName;
    }

    public String getBorrowerUserName() {
        return borrowerUserName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setHoldShare(String holdShare) {
        this.holdShare = holdShare;
    }

    public String getHoldShare() {
        return holdShare;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriodDays(String periodDays) {
        this.periodDays = periodDays;
    }

    public String getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setRepaymentStyle(String repaymentStyle) {
        this.repaymentStyle = repaymentStyle;
    }

    public String getRepaymentStyle() {
        return repaymentStyle;
    }

    public void setRepaymentStyleDesc(String repaymentStyleDesc) {
        this.repaymentStyleDesc = repaymentStyleDesc;
    }

    public String getRepaymentStyleDesc() {
        return repaymentStyleDesc;
    }
}

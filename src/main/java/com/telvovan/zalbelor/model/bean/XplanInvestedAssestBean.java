/*
 * One held or exited asset in the plan: ids, name, bid, the distributed share and the distribution
 * and exit times.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 享e计划持有或已退出的债权
 */
public class XplanInvestedAssestBean {

    private String assetId;
    private String agreementId;
    private String assetName;
    private String bid;
    /**
     * The share is the only numeric field; the ids, the bid and both dates are strings left
     * unparsed.
     */
    private double distributeShare;
    private String distributeTime;
    private String exitDate;

    public String getAssetId() {
        return assetId;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getBid() {
        return bid;
    }

    public double getDistributeShare() {
        return distributeShare;
    }

    public String getDistributeTime() {
        return distributeTime;
    }

    public String getExitDate() {
        return exitDate;
    }
}

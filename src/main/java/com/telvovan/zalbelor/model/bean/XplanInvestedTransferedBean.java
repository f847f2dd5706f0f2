/*
 * One transferred asset: ids, name, bid, the transfer amount, the acceptor, the transfer time and
 * a text description of the exited share.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 享e计划已转让的债权
 */
public class XplanInvestedTransferedBean {

    private String assetId;
    private String assetName;
    private String bid;
    private double tsfAmount;
    private String acceptor;
    private String tsfTime;
    /**
     * The exited share arrives as description text, unlike the numeric tsfAmount.
     */
    private String exitedShareDesc;

    public String getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getBid() {
        return bid;
    }

    public double getTsfAmount() {
        return tsfAmount;
    }

    public String getAcceptor() {
        return acceptor;
    }

    public String getTsfTime() {
        return tsfTime;
    }

    public String getExitedShareDesc() {
        return exitedShareDesc;
    }
}

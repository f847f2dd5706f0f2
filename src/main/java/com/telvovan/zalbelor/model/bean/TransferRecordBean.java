/*
 * Stores one transfer record in private String fields, each with a getter and setter that only
 * assign and return. Counts and money are text, so callers parse them before doing arithmetic.
 * With the values listed above, goodsShare 101 minus soldShare 1 gives residualShare 100, and
 * soldPrice 11.00 minus serviceFee 0.22 gives receivedPrice 10.78. The class never computes or
 * checks these relations.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 转让记录
 */
public class TransferRecordBean {
    /**
     * title : 以水香聚福享贷1号
     * goodsShare : 101
     * soldShare : 1
     * residualShare : 100
     * goodsPrice : 30000.00
     * soldPrice : 11.00
     * receivedPrice : 10.78
     * status : 1
     * serviceFee : 0.22
     * oriAnnualizedRate : 13.0%
     * finishTime : 服务费 约 2017-11-11 14:53 转账
     */

    private String title;
    private String goodsShare;
    private String transferStatus;
    private String soldShare;
    /**
     * Not derived from goodsShare or soldShare; a change to either leaves this value as it was.
     */
    private String residualShare;
    private String goodsPrice;
    private String soldPrice;
    private String receivedPrice;
    private String serviceFee;
    private String oriAnnualizedRate;
    /**
     * The listed value mixes words with a time, so this is display text and cannot be parsed as a
     * timestamp.
     */
    private String finishTime;

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsShare() {
        return goodsShare;
    }

    public void setGoodsShare(String goodsShare) {
        this.goodsShare = goodsShare;
    }

    public String getSoldShare() {
        return soldShare;
    }

    public void setSoldShare(String soldShare) {
        this.soldShare = soldShare;
    }

    public String getResidualShare() {
        return residualShare;
    }

    public void setResidualShare(String residualShare) {
        this.residualShare = residualShare;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Returns the stored text; it has to be converted to a number before serviceFee can be
     * subtracted from it.
     */
    public String getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public String getReceivedPrice() {
        return receivedPrice;
    }

    /**
     * Receives the net figure from outside; setting soldPrice or serviceFee does not update it.
     */
    public void setReceivedPrice(String receivedPrice) {
        this.receivedPrice = receivedPrice;
    }

    /**
     * Text such as 0.22; an empty or null value is passed back exactly as stored.
     */
    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Keeps any percent sign, as in 13.0%, so numeric parsing must strip it first.
     */
    public String getOriAnnualizedRate() {
        return oriAnnualizedRate;
    }

    public void setOriAnnualizedRate(String oriAnnualizedRate) {
        this.oriAnnualizedRate = oriAnnualizedRate;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}

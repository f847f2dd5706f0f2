/*
 * A balance transfer-in detail row; every field, balance included, is a string kept exactly as
 * sent, so no amount arithmetic happens here.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 转入余额明细列表项
 */
public class TransferInBalanceBean {

    private String type;
    private String assetName;
    private String balance;
    private String tradeTime;

    public String getType() {
        return type;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getBalance() {
        return balance;
    }

    public String getTradeTime() {
        return tradeTime;
    }
}

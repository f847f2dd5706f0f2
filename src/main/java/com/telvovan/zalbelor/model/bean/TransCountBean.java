/*
 * A trade statistics row: product name, trade time as text and the traded amount as a double,
 * read-only once filled.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 交易统计列表项
 */
public class TransCountBean {

    private String goodsName;
    private String transTime;
    private double transAmount;

    public String getGoodsName() {
        return goodsName;
    }

    public String getTransTime() {
        return transTime;
    }

    public double getTransAmount() {
        return transAmount;
    }
}

/*
 * One loan bought through an investment package, with its number, name, amount and time.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 投标套餐投资标的i
 */

public class PackageInvestBean {

    public int id;
    public String assetsNo; // 标的编号
    public double tradeAmount; // 购买标的金额
    public String tradeTime;
    public String assetsName; // 标的名称
}

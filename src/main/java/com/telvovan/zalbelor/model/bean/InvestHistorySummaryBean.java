/*
 * Totals of the user's investments, where totalAmount is principal still invested plus principal
 * already returned.
 */
package com.telvovan.zalbelor.model.bean;

public class InvestHistorySummaryBean {

    public double earnings; //获得收益，即我的总收益
    public double principal;    //持有本金，即我的在投本金
    public double totalAmount;  //总投资额，即我的累计投资额（在投本金+已回本金）

}

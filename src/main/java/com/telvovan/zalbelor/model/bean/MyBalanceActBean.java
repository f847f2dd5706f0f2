/*
 * Balance account figures as received; totalAmount is not recomputed from the available and frozen
 * balances.
 */
package com.telvovan.zalbelor.model.bean;

public class MyBalanceActBean {

    public String accountNo;                    //可用余额账户编号
    public double totalAmount;                  //账户总金额
    public double availableBalance;             //可用余额
    public double disabledBalance;              //冻结余额
    public double balance;                      //余额（当前版本余额为可提现余额）

}

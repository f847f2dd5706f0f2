/*
 * Carries a withdrawal amount and a type; withdrawalType reads 0 until set, which is outside the
 * listed values 1 and 2.
 */
package com.telvovan.zalbelor.model.bean;

public class WithdrawBankDepositBean {
    /**
     * 提现金额
     */
    public double withdrawalAmount;
    /**
     * 提现类型，1=正常提现，2=快速提现
     */
    public int withdrawalType;
}

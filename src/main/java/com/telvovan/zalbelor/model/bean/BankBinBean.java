package com.telvovan.zalbelor.model.bean;

/**
 * 绑卡-输入卡号后返回的银行卡信息
 *
 */

public class BankBinBean {

    /**
     * bankCode : 01000000
     * cardType : DEBIT
     * perDayMaxAmt : 5000000.00
     * perMonthMaxAmt : 50000000.00
     * perTxnMaxAmt : 5000000.00
     * bankName : 中国银行
     */

    public String bankCode;
    /**
     * This is the card type string, such as DEBIT.
     */
    public String cardType;
    /**
     * The three limits are doubles in the sample's units: a daily, a monthly and a per-transaction
     * ceiling.
     */
    public double perDayMaxAmt;
    public double perMonthMaxAmt;
    public double perTxnMaxAmt;
    public String bankName;
}

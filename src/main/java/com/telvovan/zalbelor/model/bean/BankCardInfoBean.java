/*
 * Carries a bound bank card's details, the owner's identity and the card's transfer limits; limits
 * are doubles, card and identity fields are strings.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

/**
 * 银行卡-bean
 *
 */

public class BankCardInfoBean implements Serializable {

    /**
     * bankCode : BOC
     * bankCardNo : 621212****46464
     * bankName : 中国银行
     * cardType : DEBIT
     * realAuthed : false
     * perDayMaxAmt : 50000.00
     * perTxnMaxAmt : 50000.00
     * perMonthMaxAmt:
     */

    public String bankCode;
    public String bankCardNo;
    public String bankName;
    public String cardType;
    public boolean realAuthed;
    public String uid;
    public String userName;
    public String idCardNo;
    public String mobile;
    public double perDayMaxAmt;
    /**
     * The amount still available today, next to the fixed daily cap in perDayMaxAmt.
     */
    public double perDayRemainAmt;
    public double perTxnMaxAmt;
    public double perMonthMaxAmt;
    public String onlineBankAppDownloadLink;
    public boolean cardAuthed;

}

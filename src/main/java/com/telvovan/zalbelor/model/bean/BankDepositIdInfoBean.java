/*
 * Holds a card number, ID number and real name returned together.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Description: 获取银行存管私钥下的身份信息-models
 *
 */

public class BankDepositIdInfoBean {
    public String bankCardNo;
    public String idCardNo;
    public String realName;
}

/*
 * Holds a user's depository and card-binding status and reports whether both are normal by
 * comparing the string codes with the dictionary entries.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.BankDepositBankCardStatusCode;

/**
 * 获取用户存管状态  false 未通过存管 true 通过存管
 *
 */
public class BankDepositCheckBean {
    public String uid;
    public String personId;
    public String idCardNo;
    public String userName;
    public String bankCardNo;
    public int certType;
    public String depositStatus;
    public String bindCardStatus;
    public boolean realAuth;
    public boolean nonPwdOpen;

    /**
     * 用户账户状态是否正常（存管账户状态+银行卡状态）
     */
    public boolean isDepositStatusNormal() {
        // Calls equals on depositStatus and bindCardStatus, so both must be non-null; either code
        // differing gives false.
        return depositStatus.equals(BankDepositAccountStatusCode.DEPOSIT_STATUS_NORMAL.getCode())
                && bindCardStatus.equals(BankDepositBankCardStatusCode.BANK_CARD_NORMAL.getCode());
    }
}

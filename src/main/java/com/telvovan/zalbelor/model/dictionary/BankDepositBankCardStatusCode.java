/*
 * Resolves two-digit bank card status strings to constants; getEnumByKey does an exact,
 * case-sensitive match over values().
 */
package com.telvovan.zalbelor.model.dictionary;

public enum BankDepositBankCardStatusCode {

    BANK_CARD_NOT_EXIST("00"),
    BANK_CARD_EXCEPTION("01"),
    BANK_CARD_NORMAL("02");

    private final String code;

    BankDepositBankCardStatusCode(String code) {
        this.code = code;
    }

    /**
     * Codes keep their leading zero, so "1" does not match "01". Such inputs, and null, return
     * BANK_CARD_NORMAL.
     */
    public static BankDepositBankCardStatusCode getEnumByKey(String key) {
        BankDepositBankCardStatusCode codeEnum;
        for (BankDepositBankCardStatusCode code : BankDepositBankCardStatusCode.values()) {
            if (code.getCode().equals(key)) {
                codeEnum = code;
                return codeEnum;
            }
        }
        codeEnum = BankDepositBankCardStatusCode.BANK_CARD_NORMAL;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Translates a bank deposit account status string into a constant through getEnumByKey, which
 * compares codes with case-sensitive equals.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum BankDepositAccountStatusCode {

    DEPOSIT_STATUS_NOT_OPEN("NOT_OPEN"),
    DEPOSIT_STATUS_NOT_ACTIVE("NOT_ACTIVE"),
    DEPOSIT_STATUS_NORMAL("NORMAL"),
    DEPOSIT_STATUS_VERIFYING("VERIFYING");

    private final String code;

    BankDepositAccountStatusCode(String code) {
        this.code = code;
    }

    /**
     * Any key that matches no code, including null or a lowercase "not_open", falls back to
     * DEPOSIT_STATUS_NORMAL. A caller therefore cannot tell an unmatched key from "NORMAL".
     */
    public static BankDepositAccountStatusCode getEnumByKey(String key) {
        BankDepositAccountStatusCode codeEnum;
        for (BankDepositAccountStatusCode code : BankDepositAccountStatusCode.values()) {
            if (code.getCode().equals(key)) {
                codeEnum = code;
                return codeEnum;
            }
        }
        codeEnum = BankDepositAccountStatusCode.DEPOSIT_STATUS_NORMAL;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Turns six-digit result codes from bank deposit callbacks into constants with a label;
 * getEnumByKey scans values() and compares codes with exact equals.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum BankDepositCallbackCode {
    INVEST_DEFAULT("", ""),
    SUCCESS("000000", "成功"),
    HANDLEING("300000", "处理中"),
    EXCEPTION("600000", "异常"),
    FAILED("999999", "失败");


    private final String code;
    private final String desc;

    BankDepositCallbackCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Unmatched keys and null return INVEST_DEFAULT, so the result is never null. For example,
     * "300000" gives HANDLEING, while "300001" gives INVEST_DEFAULT.
     */
    public static BankDepositCallbackCode getEnumByKey(String key) {
        BankDepositCallbackCode codeEnum;
        for (BankDepositCallbackCode code : BankDepositCallbackCode.values()) {
            if (code.getCode().equals(key)) {
                codeEnum = code;
                return codeEnum;
            }
        }
        codeEnum = BankDepositCallbackCode.INVEST_DEFAULT;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

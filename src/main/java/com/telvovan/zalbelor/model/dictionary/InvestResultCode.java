/*
 * Maps invest result codes to constants with a label through a case-insensitive scan of values()
 * in getEnumByKey.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum InvestResultCode {
    INVEST_DEFAULT("", ""),
    INVEST_SUCCESS("000000", "出借成功"),
    INVEST_FAILED("999999", "出借失败"),
    INVEST_SYS_ERROR("300001", "出借异常"),
    INVEST_BALANCE_NOT_ENOUGH("600001", "余额不足");


    private final String code;
    private final String desc;

    InvestResultCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Unknown codes and null return INVEST_DEFAULT. For instance, "600001" gives
     * INVEST_BALANCE_NOT_ENOUGH but "600002" gives INVEST_DEFAULT, so a caller that needs a known
     * result must check for that constant.
     */
    public static InvestResultCode getEnumByKey(String key) {
        InvestResultCode codeEnum;
        for (InvestResultCode status : InvestResultCode.values()) {
            if (status.getCode().equalsIgnoreCase(key)) {
                codeEnum = status;
                return codeEnum;
            }
        }
        codeEnum = InvestResultCode.INVEST_DEFAULT;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Resolves purchase order result codes, given as signed number strings, to constants with a label.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum PurchaseResultCode {
    INVEST_DEFAULT("", ""),
    SUCCESS("1", "成功"),
    FAILED("-1", "失败"),
    NOT_EXIST("-2", "订单不存在"),
    PENDING("2", "处理中");

    private final String code;
    private final String desc;


    PurchaseResultCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Compares with equalsIgnoreCase, and the sign matters: "-2" gives NOT_EXIST and "2" gives
     * PENDING. "0", null or any other value returns INVEST_DEFAULT.
     */
    public static PurchaseResultCode getEnumByKey(String key) {
        PurchaseResultCode codeEnum;
        for (PurchaseResultCode status : PurchaseResultCode.values()) {
            if (status.getCode().equalsIgnoreCase(key)) {
                codeEnum = status;
                return codeEnum;
            }
        }
        codeEnum = PurchaseResultCode.INVEST_DEFAULT;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

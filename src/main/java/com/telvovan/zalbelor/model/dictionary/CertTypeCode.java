/*
 * Maps identity document types between an integer code and a fixed label, with a lookup in each
 * direction. Both lookups fall back to COMPATRIOT when nothing matches.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum CertTypeCode {
    /**
     * Codes are explicit and not in declaration order (3, 4, 2), so store and compare getCode
     * values, not ordinal().
     */
    COMPATRIOT(3, "港澳台同胞回乡证"),
    RESIDENCE(4, "外国人永久居留证"),
    PASSPORT(2, "护照");

    private final int code;
    private final String desc;

    CertTypeCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * getEnumByKey(2) returns PASSPORT, while getEnumByKey(1) matches nothing and returns
     * COMPATRIOT.
     */
    public static CertTypeCode getEnumByKey(int key) {
        CertTypeCode codeEnum;
        for (CertTypeCode typeEnum : CertTypeCode.values()) {
            if (typeEnum.getCode() == key) {
                codeEnum = typeEnum;
                return codeEnum;
            }
        }
        codeEnum = CertTypeCode.COMPATRIOT;

        return codeEnum;
    }

    /**
     * Compares the label with exact equals, so the text must match character for character. Null
     * or any other text returns COMPATRIOT.
     */
    public static CertTypeCode getEnumByDesc(String desc) {
        CertTypeCode codeEnum;
        for (CertTypeCode typeEnum : CertTypeCode.values()) {
            if (typeEnum.getDesc().equals(desc)) {
                codeEnum = typeEnum;
                return codeEnum;
            }
        }
        codeEnum = CertTypeCode.COMPATRIOT;

        return codeEnum;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

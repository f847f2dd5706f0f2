/*
 * Maps the integer user type to a constant and a label; getEnumByKey scans values() by code and
 * defaults to NORMAL.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum UserTypeCode {
    NORMAL(0, "普通用户"),
    /**
     * Its code is 1, unrelated to CertTypeCode.COMPATRIOT, which uses 3; the two enums number
     * their constants independently.
     */
    COMPATRIOT(1, "非大陆用户"),
    COMPANY(2, "企业用户");

    private final int code;
    private final String desc;

    UserTypeCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * getEnumByKey(2) returns COMPANY, while 3 or a negative value returns NORMAL.
     */
    public static UserTypeCode getEnumByKey(int key) {
        UserTypeCode userTypeCode;
        for (UserTypeCode typeCode : UserTypeCode.values()) {
            if (typeCode.getCode() == key) {
                userTypeCode = typeCode;
                return userTypeCode;
            }
        }
        userTypeCode = UserTypeCode.NORMAL;

        return userTypeCode;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

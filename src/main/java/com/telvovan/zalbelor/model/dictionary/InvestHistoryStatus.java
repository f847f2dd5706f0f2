/*
 * Groups several unrelated status sets used by invest history screens: transfer states, record
 * kinds, asset package states and duration units. Each carries a string key, a numeric code and a
 * label. Callers resolve a key with getEnumByKey or a code with getEnumByCode. Both scan values()
 * in declaration order and return STATUS_DEFAULT when nothing matches, so the result is never
 * null.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum InvestHistoryStatus {
    STATUS_DEFAULT("", 0, ""),
    //转账记录
    INVEST_STATUS_TRANS_PROCESSING("TRANS_PROCESSING", 3330, "出借申请中"),
    //转账记录
    INVEST_STATUS_TRANS_TRANS_SUCCESS("TRANS_SUCCESS", 3331, "出借成功"),
    //转账记录
    INVEST_STATUS_TRANS_TRANS_FAILED("TRANS_FAILED", 3332, "出借失败"),
    //出借记录
    INVEST_STATUS_TRANS_BID("TRANS_BID", 2023, "散标"),
    //出借记录
    INVEST_STATUS_TRANS_ASSET_PACKAGE("TRANS_ASSET_PACKAGE", 2024, "优选智投"),
    //出借记录
    INVEST_STATUS_TRANS_TRANSFER("TRANS_TRANSFER", 2025, "标转让"),
    //出借记录
    INVEST_STATUS_TRANS_BE_TRANSFERRED("TRANS_BE_TRANSFERRED", 2022, "标承接"),

    //资产包历史
    GOODS_STATUS_PROCESSING("0", 4020, "出借申请中"),
    /**
     * Package states use the signed string keys "1", "-1" and "2", which differ from the named
     * keys above, so a key lookup stays unambiguous across the sets.
     */
    GOODS_STATUS_SUCESS("1", 4021, "出借成功"),
    GOODS_STATUS_FAILED("-1", 4022, "出借失败"),
    /**
     * This has the same label as GOODS_STATUS_PROCESSING but a different key and code, so the
     * label alone cannot tell them apart.
     */
    INVEST_STATUS_PROCESSING("2", 4023, "出借申请中"),

    //时间单位
    DYRATION_TIME_UNIT_DAY("DAY", 3011, "天"),
    DYRATION_TIME_UNIT_MONTH("MONTH", 3012, "个月");

    private final String key;
    private final int code;
    private final String desc;

    InvestHistoryStatus(String key, int code, String desc) {
        this.key = key;
        this.code = code;
        this.desc = desc;
    }

    /**
     * The match is case-insensitive: "trans_success" returns INVEST_STATUS_TRANS_TRANS_SUCCESS and
     * "day" returns DYRATION_TIME_UNIT_DAY. Null returns STATUS_DEFAULT.
     */
    public static InvestHistoryStatus getEnumByKey(String key) {
        InvestHistoryStatus codeEnum;
        for (InvestHistoryStatus status : InvestHistoryStatus.values()) {
            if (status.getKey().equalsIgnoreCase(key)) {
                codeEnum = status;
                return codeEnum;
            }
        }
        codeEnum = InvestHistoryStatus.STATUS_DEFAULT;

        return codeEnum;
    }

    /**
     * STATUS_DEFAULT holds code 0, so getEnumByCode(0) and an unknown code such as 9999 give the
     * same result. The code 2023 gives INVEST_STATUS_TRANS_BID.
     */
    public static InvestHistoryStatus getEnumByCode(int code) {
        InvestHistoryStatus codeEnum;
        for (InvestHistoryStatus status : InvestHistoryStatus.values()) {
            if (status.getCode() == code) {
                codeEnum = status;
                return codeEnum;
            }
        }
        codeEnum = InvestHistoryStatus.STATUS_DEFAULT;

        return codeEnum;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Maps the transaction-type codes of asset in/out records to their display labels. getEnumByCode
 * is the only lookup: it scans values() in declaration order and returns the first constant whose
 * code matches case-insensitively, else TRANS_CODE_ALL.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum AssetInoutListType {
    TRANS_CODE_ALL("", "全部"),
    TRANS_CODE_DEPOSIT("DEPOSIT", "充值"),
    TRANS_CODE_WITHDRAW("WITHDRAW", "提现"),
    TRANS_CODE_INVEST("INVEST", "出借"),
    TRANS_CODE_RETURN("RETURN", "项目回款"),
    TRANS_CODE_TRANS_BACK("TRANS_BACK", "退款"),
    TRANS_CODE_AWARD("AWARD", "活动金"),
    REDPACKET_AWARD("REDPACKET_AWARD", "活动让利"),
    VIP_INTEREST("VIP_INTEREST", "会员让利"),
    WITHDRAWAL_FEE("WITHDRAWAL_FEE", "提现手续费"),
    TRANSFER_FEE("TRANSFER_FEE", "债权转让手续费"),
    MANAGEMENT_FEE("MANAGEMENT_FEE", "利息管理费"),
    CREDIT_TRANSFER("CREDIT_TRANSFER", "承接/转让"),
    NEGATIVE_INTEREST("NEGATIVE_INTEREST", "约定扣除项"),
    XPLAN_RETENDER_AWARD("XPLAN_RETENDER_AWARD", "X智投续购让利"),
    XPLAN_OTHER("XPLAN_OTHER", "X智投其他"),

    /**
     * This constant has the same label as XPLAN_RETENDER_AWARD but a different code. Each code
     * still resolves to its own constant, and only their getDesc output is the same.
     */
    XPLAN_CONTINUED_INVEST_REWARD("XPLAN_CONTINUED_INVEST_REWARD", "X智投续购让利"),
    XPLAN_INTEREST_MANAGE_FEE("XPLAN_INTEREST_MANAGE_FEE", "X智投利息管理费"),
    XPLAN_OTHER_FEE("XPLAN_OTHER_FEE", "X智投其他费用"),
    XPLAN_USED_COUPON("XPLAN_USED_COUPON", "X智投已用活动券"),
    XPLAN_USED_REDPACKET("XPLAN_USED_REDPACKET", "X智投已用抵扣券"),
    /**
     * The constant name and the code differ here, so a lookup needs "COMPENSATION", not
     * "ASSET_WATER_COMPENSATION".
     */
    ASSET_WATER_COMPENSATION("COMPENSATION", "补偿金"),
    TRANS_CODE_OTHER("OTHER", "其它");

    private final String code;
    private final String desc;

    AssetInoutListType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Matching uses equalsIgnoreCase, so "deposit" and "DEPOSIT" both give TRANS_CODE_DEPOSIT.
     * Null or an unknown code such as "BONUS" matches nothing and falls back to TRANS_CODE_ALL, so
     * callers never get null.
     */
    public static AssetInoutListType getEnumByCode(String code) {
        AssetInoutListType codeEnum;
        for (AssetInoutListType type : AssetInoutListType.values()) {
            if (type.getCode().equalsIgnoreCase(code)) {
                codeEnum = type;
                return codeEnum;
            }
        }
        codeEnum = AssetInoutListType.TRANS_CODE_ALL;

        return codeEnum;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

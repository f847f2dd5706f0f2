/*
 * Links the tabs at the top of the invest history screen to the goods type string each tab shows,
 * in both directions.
 */
package com.telvovan.zalbelor.model.dictionary;

public enum InvestHistoryTabCode {
    /**
     * 出借记录顶部切换标签
     */
    //资产包历史（0）
    INVEST_HISTORY_TAB_PACKAGE(0, "PACKAGE"),
    //X智投
    INVEST_HISTORY_TAB_XPLAN(1, "XPLAN"),
    //标
    INVEST_HISTORY_TAB_BID(2, "BIDDING");

    /**
     * tabIndex is the tab position, starting at 0 with the package tab.
     */
    private int tabIndex;
    private String goodsType;

    InvestHistoryTabCode(int tabIndex, String goodsType) {
        this.tabIndex = tabIndex;
        this.goodsType = goodsType;
    }

    /**
     * Returns the constant, not the int, so read getTabIndex on the result. Matching is
     * case-sensitive: "XPLAN" gives tab 1, while "xplan", null or an unknown type fall back to
     * INVEST_HISTORY_TAB_PACKAGE, tab 0.
     */
    public static InvestHistoryTabCode getTabIndexByGoodsType(String goodsType) {
        InvestHistoryTabCode codeEnum;
        for (InvestHistoryTabCode status : InvestHistoryTabCode.values()) {
            if (status.getGoodsType().equals(goodsType)) {
                codeEnum = status;
                return codeEnum;
            }
        }
        codeEnum = InvestHistoryTabCode.INVEST_HISTORY_TAB_PACKAGE;

        return codeEnum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

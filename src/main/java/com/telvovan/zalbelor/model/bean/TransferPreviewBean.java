package com.telvovan.zalbelor.model.bean;

public class TransferPreviewBean {
    /**
     * Values of transferableFlag: 0 not transferable, 1 transferable now, 2 transferable from the
     * next day.
     */
    public static final int TRANSFERABLE_FLAG_DISENABLE = 0;
    public static final int TRANSFERABLE_FLAG_ENABLE = 1;
    public static final int TRANSFERABLE_FLAG_TOMORROW = 2;

    /**
     * holdingDays : 持有天数
     * maxTransferPrice : 最大转让本金=持有剩余总本金
     * nextRepayTime : 下一个还款日
     * nextRestDays : 距离下一个还款日几天
     * recoverAddProfit : 已收回加息
     * recoverBaseProfit : 已收回利息
     * restDays : 剩余天数,后端不传,前端自己计算 距离下期回款天数
     * nextAllProfit : 持有总收益
     * repaymentStyle : 还款方式
     * rateDesc : 需景利率描述
     * restMonth : 剩余天数 月
     * oriAssetAddRate : 原标加息
     * allMonth : 总时长月
     * minTransferMoney : 最小转让本金
     * minTransferPrice : 最小转让价格
     * allPeriod : 总期数
     * minTransferLeftMoney : 最小转让剩余本金
     * minDiffRate : 最小收益率
     * maxDiffRate : 最大收益率
     * counterFee : 手续费
     * nextRecoverAddProfit : 次日起预期收益加息
     * counterFeeRate : 手续费率
     * assetNo : 债权ID
     * oriAssetBaseRate : 原标利率
     * allProfit : 持有总收益
     * voucher : 债权凭证号
     * restTimeStr : 距离下期回款天数
     * transferAmount : 可转让份数
     */

    public Integer holdingDays;
    /**
     * Despite the name, the field comment defines this as the maximum transfer principal, equal to
     * the remaining principal held.
     */
    public double maxTransferPrice;
    public String nextRepayTime;
    public int nextRestDays;
    public double recoverAddProfit;//已收回加息
    public double recoverBaseProfit;//已收回金额
    /**
     * Filled on the client side, since the server does not send it.
     */
    public int restDays;
    public double nextAllProfit;
    public String repaymentStyle;
    public String rateDesc;
    public int restMonth;
    public int restPeriod;
    public double oriAssetAddRate;
    public int allDays;
    public int allMonth;
    public double minTransferMoney;
    public double minTransferPrice;
    public int allPeriod;
    public double minTransferLeftMoney;
    public double minDiffRate;
    public double maxDiffRate;
    public double counterFee;
    public double nextRecoverAddProfit;//剩余期限加息
    public double counterFeeRate;
    public double nextRecoverBaseProfit;//剩余期限利息
    public String assetNo;
    public double oriAssetBaseRate;
    /**
     * String, unlike nextAllProfit which is double, so the two cannot be compared without parsing.
     */
    public String allProfit;
    public String voucher;
    public String restTimeStr;
    public String assetCreate;
    public String assetEndTime;
    /**
     * Transferable shares as a number; transferAmount holds a string form.
     */
    public double transferShare;//可转让份数
    public String startHoldTime;
    public String transferAmount;
    public String assetTitle;
    /**
     * 是否使用了不可转让天数满用户特权件
     */
    public boolean usedUntransferableRedpacket;
    /**
     * Compare against the TRANSFERABLE_FLAG constants above; 0 when absent means not transferable.
     */
    public int transferableFlag;

    public double transferPrice;
}

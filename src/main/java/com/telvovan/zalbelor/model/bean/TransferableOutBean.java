package com.telvovan.zalbelor.model.bean;

/**可转让列表
 */
public class TransferableOutBean {
    /**
     * These duplicate the TransferPreviewBean constants, so both must change together.
     */
    public static final int TRANSFERABLE_FLAG_DISENABLE = 0;
    public static final int TRANSFERABLE_FLAG_ENABLE = 1;
    public static final int TRANSFERABLE_FLAG_TOMORROW = 2;

    /**
     * transferableTime : 9月5日开放转让
     * goodsName : 优格
     * realRate : 8.8%
     * goodsType : 新手散标
     * goodsNo : cd27244c53ef48ca842a89e4c0a9f344
     * minTransferLeftMoney : 50000.00
     * annualizedRate : 12.8
     * assetNo : 06d5698b74c642e99127092db9dab020
     * bizOrderNo : payOrder_cd27244c53ef48ca842a89e4c0a9f344
     * residualDurationStr : 剩余96天
     * dueTime : 预计2017-11-30还款
     * minTransferMoney : 10000.00
     * nextRepayDay : 2天后回款
     * earnings : 0.00
     * principal : 50000.00
     * residualDuration : 96
     * holdingDays : 持有75天
     * transferableFlag : 0
     */

    public String transferableTime;
    public String goodsId;
    public String goodsName;
    public String realRate;
    public String goodsType;
    public String goodsNo;
    public double minTransferLeftMoney;
    /**
     * A string here, while minTransferMoney and similar amounts are doubles.
     */
    public String annualizedRate;
    public String assetNo;
    public String bizOrderNo;
    public String residualDurationStr;
    public String dueTime;
    public double minTransferMoney;
    public String nextRepayDay;
    public double earnings;
    public double principal;
    public int residualDuration;
    public String holdingDays;
    /**
     * 0 not transferable, 1 transferable now, 2 from the next day; transferableTime gives the
     * display text.
     */
    public int transferableFlag;
    public double newEarnings;//新标价值
    /**
     * 是否使用了不可转让天数满用户特权件
     */
    public boolean usedUntransferableRedpacket;
    /**
     * feeRate : 转让费率
     * maxDiffRate : 最大收益率
     * minDiffRate : 最小收益率
     */
    public double feeRate;
    /**
     * Bounds of the yield rate a user may choose when setting the transfer price.
     */
    public double maxDiffRate;
    public double minDiffRate;
    public double returnedEarnings;//已收红利
}

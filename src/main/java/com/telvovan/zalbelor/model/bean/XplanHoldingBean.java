/*
 * Holds one held plan position as a Serializable bean: identity by goodsId and orderNo, status
 * strings, base and additional rates, share, earnings and dates, continuation settings with linked
 * previous and latter goods, exit details and a list of trade records. Every method is a plain
 * getter or setter, and nothing derives one field from another; for instance annualizedRate is not
 * checked against baseRate plus additionalRate. Some amounts are doubles and others strings, so
 * callers must know a field's form before doing arithmetic. Fields sit in mixed order among the
 * accessors, which does not change behavior.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Info：持有中计划
 */
public class XplanHoldingBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
     * removing or retyping any field changes it, and bytes written before such a change then fail
     * to deserialize.
     */
    private String continuedInvestReward;

    public String getContinuedInvestReward() {
        return continuedInvestReward;
    }

    public void setContinuedInvestReward(String continuedInvestReward) {
        this.continuedInvestReward = continuedInvestReward;
    }

    /**
     * 持有天数
     */
    private int holdingDays;
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 商品编号 orderNo
     */
    private String orderNo;
    /**
     * 商品状态-持有中/已到期/已退出HOLDING-持有中MATURE-已到期QUIT-提前退出
     */
    private String holdingStatus;

    /**
     * holdingStatusAppend is independent of holdingStatus; setting the status neither clears nor
     * updates it, so a stale value can remain when a bean is reused.
     */
    private String holdingStatusAppend;

    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 总加息率
     */
    private double additionalRate;
    /**
     * 持有份额
     */
    private double holdingShare;
    /**
     * 基础利率/基本年化利率
     */
    private double baseRate;
    /**
     * 是否支持自动续投 false-不支持true-支持
     */
    private boolean openContinue;
    /**
     * 自动续投年化利率 最大值，当跨产品续投时，续投加息为0
     */
    private double openContinueAddRate;

    /**
     * Returns the stored double; 0.0 is both the default for an unset bean and a legitimate rate,
     * so a zero cannot show which case applies.
     */
    public double getOpenContinueAddRate() {
        return openContinueAddRate;
    }

    public void setOpenContinueAddRate(double openContinueAddRate) {
        this.openContinueAddRate = openContinueAddRate;
    }

    /**
     * 申购日期 yyyy.MM.dd
     */
    private String applyDate;
    /**
     * 还款方式
     */
    private String repaymentStyle;
    /**
     * 还款方式STR
     */
    private String repaymentStyleStr;
    /**
     * 预期收益
     */
    private double earnings;
    /**
     * 总年化收益 总收益
     */
    private double annualizedRate;
    /**
     * 子商品状态guid
     */
    private String subStatus;
    /**
     * 子状态str
     */
    private String subStatusStr;
    // 预期结束时间 yyyy.MM.dd
    private String dueDate;
    // 持有期限str
    private String durationStr;

    /**
     * settleTime, valueTime and dueRemindTime are plain strings with no stated format, unlike
     * applyDate and dueDate, so parsing them assumes a format this class does not fix.
     */
    private String settleTime;

    private String valueTime;

    private String dueRemindTime;

    /**
     * Reads canOperate, which is declared just below; Java allows a method to use a field declared
     * later in the class.
     */
    public boolean isCanOperate() {
        return canOperate;
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    /**
     * Defaults to false, so a bean whose canOperate was never set reports that no operation is
     * allowed.
     */
    private boolean canOperate;

    public void setDueRemindTime(String dueRemindTime) {
        this.dueRemindTime = dueRemindTime;
    }

    public String getDueRemindTime() {
        return dueRemindTime;
    }

    public void setAdditionalRate(double additionalRate) {
        this.additionalRate = additionalRate;
    }

    public double getAdditionalRate() {
        return additionalRate;
    }

    public void setAnnualizedRate(double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public double getAnnualizedRate() {
        return annualizedRate;
    }

    /**
     * Stored as given; the documented yyyy.MM.dd format is not checked, so any string is accepted.
     */
    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public double getBaseRate() {
        return baseRate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * goodsType is declared further down the class, after isOpenContinue; its accessors sit here
     * among the others.
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setHoldingDays(int holdingDays) {
        this.holdingDays = holdingDays;
    }

    public int getHoldingDays() {
        return holdingDays;
    }

    /**
     * holdingShare is a double, while recoveredShare, though also commented as holding share, is a
     * separate string field set on its own.
     */
    public void setHoldingShare(double holdingShare) {
        this.holdingShare = holdingShare;
    }

    public double getHoldingShare() {
        return holdingShare;
    }

    public void setHoldingStatus(String holdingStatus) {
        this.holdingStatus = holdingStatus;
    }

    public String getHoldingStatus() {
        return holdingStatus;
    }

    public void setOpenContinue(boolean openContinue) {
        this.openContinue = openContinue;
    }

    /**
     * getOpenContinue and isOpenContinue both return openContinue, so both read the same value;
     * renaming the field means updating both.
     */
    public boolean getOpenContinue() {
        return openContinue;
    }

    public void setRepaymentStyle(String repaymentStyle) {
        this.repaymentStyle = repaymentStyle;
    }

    public String getRepaymentStyle() {
        return repaymentStyle;
    }

    public void setRepaymentStyleStr(String repaymentStyleStr) {
        this.repaymentStyleStr = repaymentStyleStr;
    }

    public String getRepaymentStyleStr() {
        return repaymentStyleStr;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatusStr(String subStatusStr) {
        this.subStatusStr = subStatusStr;
    }

    public String getSubStatusStr() {
        return subStatusStr;
    }

    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }

    public String getValueTime() {
        return valueTime;
    }

    /**
     * Second reader for openContinue; for a boolean property with both readers, JavaBeans
     * introspection uses this is-form, and direct callers of getOpenContinue still agree because
     * both return the same field.
     */
    public boolean isOpenContinue() {
        return openContinue;
    }

    /**
     * 商品left_id
     */
    private String goodsType;
    /**
     * 已收本金
     */
    private String recoveredPrincipal;
    /**
     * 持有份额
     */
    private String recoveredShare;

    /**
     * exitedType is a free string; nothing ties it to holdingStatus, so an exit type can be
     * present on a bean whose status is still holding.
     */
    private String exitedType;

    /**
     * giftsMoney is a string, unlike the double earnings; summing the two needs a parse first,
     * which fails on null or on non-numeric text.
     */
    private String giftsMoney;

    private String xplanContinuedGiftDesc;

    private String xplanContinuedRateDesc;

    /**
     * earningsWithOutAddStr and addEarningsStr are stored apart from earnings and totalEarnings;
     * nothing here adds them up, so showing both parts and the total shows what was set, not a
     * computed sum.
     */
    private String earningsWithOutAddStr;

    private String addEarningsStr;

    /**
     * canUpdateContinueSwitch and canUpdateContinueConfigSwitch are two independent flags, both
     * false by default, and neither is derived from openContinue or supportContinue.
     */
    private boolean canUpdateContinueSwitch;

    private boolean canUpdateContinueConfigSwitch;

    /**
     * maxContinuedRate is a separate double from openContinueAddRate; setting one leaves the other
     * unchanged.
     */
    private double maxContinuedRate;

    /**
     * Goods number and title come in previous and latter pairs, each set on its own; setting
     * previousGoodsNo does not fill previousTitle.
     */
    private String previousGoodsNo;
    private String previousTitle;
    private String latterGoodsNo;
    private String latterTitle;

    /**
     * latterCapital and continuedCapital default to 0.0 and are not computed from holdingShare or
     * recoveredPrincipal.
     */
    private double latterCapital;
    //跨期续投时金额
    private double continuedCapital;
    //新plan商品持有期限
    private double continuedMonth;
    //是否参与定期项目加息活动
    private boolean attendContinuedActive;
    /**
     * continuedActiveNote, continuedInterestedStartTimeStr and continueActiveRateStr are not
     * cleared when attendContinuedActive is false, so a reader that ignores the flag can show
     * values left from an earlier set.
     */
    private String continuedActiveNote;

    private String continuedInterestedStartTimeStr;

    /**
     * The field is spelled continueActiveRateStr while its neighbours use continued; the accessor
     * names follow the field, so a mapper keyed on names must use this spelling.
     */
    private String continueActiveRateStr;

    private String continuedTotalRateStr;

    /**
     * totalPurchaseShare is a string, while holdingShare is a double; the two are not linked here.
     */
    private String totalPurchaseShare;

    private String totalRateIntervalDesc;

    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * this bean. Java serialization of the bean succeeds only if the list object and each
     * RepaymentTradeVO in it are serializable; otherwise writing the bean throws
     * NotSerializableException.
     */
    private List<ReplyPlanGoodsDetailBean.RepaymentTradeVO> tradeInfos;

    /**
     * userBenefitEarnings and totalEarnings are strings kept alongside the double earnings; none
     * of the three is derived from the others.
     */
    private String userBenefitEarnings;

    private String totalEarnings;

    /**
     * supportContinue is independent of openContinue; a bean can hold supportContinue false with
     * openContinue true, since nothing here checks one against the other.
     */
    private boolean supportContinue;

    /**
     * expireExitDate, exitCompensation, exitProcess and processingDateDesc are display strings
     * with no format or relation checked here.
     */
    private String expireExitDate;

    private String exitCompensation;

    private String exitProcess;

    private String processingDateDesc;

    /**
     * Reads rateShowStr, which is declared just below its setter.
     */
    public String getRateShowStr() {
        return rateShowStr;
    }

    public void setRateShowStr(String rateShowStr) {
        this.rateShowStr = rateShowStr;
    }

    private String rateShowStr;


    public String getHoldingStatusAppend() {
        return holdingStatusAppend;
    }

    public void setHoldingStatusAppend(String holdingStatusAppend) {
        this.holdingStatusAppend = holdingStatusAppend;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getContinuedMonth() {
        return continuedMonth;
    }

    public void setContinuedMonth(double continuedMonth) {
        this.continuedMonth = continuedMonth;
    }

    public boolean isAttendContinuedActive() {
        return attendContinuedActive;
    }

    public void setAttendContinuedActive(boolean attendContinuedActive) {
        this.attendContinuedActive = attendContinuedActive;
    }

    public String getContinuedActiveNote() {
        return continuedActiveNote;
    }

    public void setContinuedActiveNote(String continuedActiveNote) {
        this.continuedActiveNote = continuedActiveNote;
    }

    public String getContinuedInterestedStartTimeStr() {
        return continuedInterestedStartTimeStr;
    }

    public void setContinuedInterestedStartTimeStr(String continuedInterestedStartTimeStr) {
        this.continuedInterestedStartTimeStr = continuedInterestedStartTimeStr;
    }

    public String getContinueActiveRateStr() {
        return continueActiveRateStr;
    }

    public void setContinueActiveRateStr(String continueActiveRateStr) {
        this.continueActiveRateStr = continueActiveRateStr;
    }

    public String getContinuedTotalRateStr() {
        return continuedTotalRateStr;
    }

    public void setContinuedTotalRateStr(String continuedTotalRateStr) {
        this.continuedTotalRateStr = continuedTotalRateStr;
    }

    public String getTotalPurchaseShare() {
        return totalPurchaseShare;
    }

    public void setTotalPurchaseShare(String totalPurchaseShare) {
        this.totalPurchaseShare = totalPurchaseShare;
    }

    public String getTotalRateIntervalDesc() {
        return totalRateIntervalDesc;
    }

    public void setTotalRateIntervalDesc(String totalRateIntervalDesc) {
        this.totalRateIntervalDesc = totalRateIntervalDesc;
    }

    public double getContinuedCapital() {
        return continuedCapital;
    }

    public void setContinuedCapital(double continuedCapital) {
        this.continuedCapital = continuedCapital;
    }

    public double getLatterCapital() {
        return latterCapital;
    }

    public void setLatterCapital(double latterCapital) {
        this.latterCapital = latterCapital;
    }

    public String getPreviousGoodsNo() {
        return previousGoodsNo;
    }

    public void setPreviousGoodsNo(String previousGoodsNo) {
        this.previousGoodsNo = previousGoodsNo;
    }

    public String getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(String previousTitle) {
        this.previousTitle = previousTitle;
    }

    public String getLatterGoodsNo() {
        return latterGoodsNo;
    }

    public void setLatterGoodsNo(String latterGoodsNo) {
        this.latterGoodsNo = latterGoodsNo;
    }

    public String getLatterTitle() {
        return latterTitle;
    }

    public void setLatterTitle(String latterTitle) {
        this.latterTitle = latterTitle;
    }
    public double getMaxContinuedRate() {
        return maxContinuedRate;
    }

    public void setMaxContinuedRate(double maxContinuedRate) {
        this.maxContinuedRate = maxContinuedRate;
    }


    public boolean isCanUpdateContinueConfigSwitch() {
        return canUpdateContinueConfigSwitch;
    }

    public void setCanUpdateContinueConfigSwitch(boolean canUpdateContinueConfigSwitch) {
        this.canUpdateContinueConfigSwitch = canUpdateContinueConfigSwitch;
    }

    public boolean isCanUpdateContinueSwitch() {
        return canUpdateContinueSwitch;
    }

    public void setCanUpdateContinueSwitch(boolean canUpdateContinueSwitch) {
        this.canUpdateContinueSwitch = canUpdateContinueSwitch;
    }

    public String getAddEarningsStr() {
        return addEarningsStr;
    }

    public void setAddEarningsStr(String addEarningsStr) {
        this.addEarningsStr = addEarningsStr;
    }

    public String getEarningsWithOutAddStr() {
        return earningsWithOutAddStr;
    }

    public void setEarningsWithOutAddStr(String earningsWithOutAddStr) {
        this.earningsWithOutAddStr = earningsWithOutAddStr;
    }

    public String getExitedType() {
        return exitedType;
    }

    public void setExitedType(String exitedType) {
        this.exitedType = exitedType;
    }

    public String getGiftsMoney() {
        return giftsMoney;
    }

    public void setGiftsMoney(String giftsMoney) {
        this.giftsMoney = giftsMoney;
    }

    public String getXplanContinuedGiftDesc() {
        return xplanContinuedGiftDesc;
    }

    public void setXplanContinuedGiftDesc(String xplanContinuedGiftDesc) {
        this.xplanContinuedGiftDesc = xplanContinuedGiftDesc;
    }

    public String getXplanContinuedRateDesc() {
        return xplanContinuedRateDesc;
    }

    public void setXplanContinuedRateDesc(String xplanContinuedRateDesc) {
        this.xplanContinuedRateDesc = xplanContinuedRateDesc;
    }

    public String getRecoveredPrincipal() {
        return recoveredPrincipal;
    }

    public void setRecoveredPrincipal(String recoveredPrincipal) {
        this.recoveredPrincipal = recoveredPrincipal;
    }

    public String getRecoveredShare() {
        return recoveredShare;
    }

    public void setRecoveredShare(String recoveredShare) {
        this.recoveredShare = recoveredShare;
    }

    public List<ReplyPlanGoodsDetailBean.RepaymentTradeVO> getTradeInfos() {
        return tradeInfos;
    }

    public void setTradeInfos(List<ReplyPlanGoodsDetailBean.RepaymentTradeVO> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }

    public String getUserBenefitEarnings() {
        return userBenefitEarnings;
    }

    public void setUserBenefitEarnings(String userBenefitEarnings) {
        this.userBenefitEarnings = userBenefitEarnings;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public boolean isSupportContinue() {
        return supportContinue;
    }

    public void setSupportContinue(boolean supportContinue) {
        this.supportContinue = supportContinue;
    }

    public String getExpireExitDate() {
        return expireExitDate;
    }

    public void setExpireExitDate(String expireExitDate) {
        this.expireExitDate = expireExitDate;
    }

    public String getExitCompensation() {
        return exitCompensation;
    }

    public void setExitCompensation(String exitCompensation) {
        this.exitCompensation = exitCompensation;
    }

    public String getExitProcess() {
        return exitProcess;
    }

    public void setExitProcess(String exitProcess) {
        this.exitProcess = exitProcess;
    }

    public String getProcessingDateDesc() {
        return processingDateDesc;
    }

    public void setProcessingDateDesc(String processingDateDesc) {
        this.processingDateDesc = processingDateDesc;
    }
}

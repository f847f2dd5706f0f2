/*
 * Describes one purchasable plan product: a term as a count plus a unit, rates split into base and
 * addition parts alongside a total, quota limits and remaining amount, activity labels and links.
 * It extends BaseObjectBean and adds private fields with plain accessors plus three public fields
 * used directly. No method computes or validates anything, so totals and limits hold whatever was
 * set.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.base.BaseObjectBean;

import java.util.List;

/**
 * Description: 享e计划所有的商品（标）
 */

public class XplanGoodsBean extends BaseObjectBean {
	private int bizCategoryCode;
	/**
	 * duration means nothing without durationTimeUnit; the same count under two different units
	 * gives two different terms, and neither is converted here.
	 */
	private int duration;// 期限数
	private String durationTimeUnit;// 期限单位
	/**
	 * annualizedRate is not computed from baseRate plus additionRate; for example setting baseRate
	 * 6 and additionRate 1 leaves annualizedRate at whatever was set, or 0.0 if never set.
	 */
	private double annualizedRate;// 总年化收益率
	private double baseRate;// 基本年化收益率
	private double additionRate;// 加息年化收益率
	private String addRateLabel;// 加息年化收益率标签
	private String markRuleValue;//加息文案
	/**
	 * The field and its accessors are spelled amout, so the bean property is amout; renaming
	 * either changes the name a mapper uses.
	 */
	private double amout;// 总额度
	private double remainAmount;// 剩余额度
	private double minLimitAmount;// 最低接受投资额
	private double maxLimitAmount;// 最高接受投资额度
	/**
	 * The list reference is stored and returned as is; it is null until set, so callers must check
	 * before iterating.
	 */
	private List<String> activityLabel;// 活动标签列表
	private double earning;//已赚
	private String secLevelDesc;//续投享活动显示文字
	private String addRateUrl;//加息链接

	/**
	 * These three public fields have no accessors and are read and written directly; tools that
	 * rely on getters and setters do not see them.
	 */
	public boolean needShowTimerGoods;//是否需要显示限时项目
	public long timerGoodsCountdown;//限时项目倒计时
	public String showTimerGoodsDesc;//列表中拼接是否可以继续操作的描述

	public String getSecLevelDesc() {
		return secLevelDesc;
	}

	public void setSecLevelDesc(String secLevelDesc) {
		this.secLevelDesc = secLevelDesc;
	}

	public List<String> getActivityLabel() {
		return activityLabel;
	}

	public void setActivityLabel(List<String> activityLabel) {
		this.activityLabel = activityLabel;
	}

	public String getAddRateLabel() {
		return addRateLabel;
	}

	public void setAddRateLabel(String addRateLabel) {
		this.addRateLabel = addRateLabel;
	}

	public double getAdditionRate() {
		return additionRate;
	}

	public void setAdditionRate(double additionRate) {
		this.additionRate = additionRate;
	}

	public double getAmout() {
		return amout;
	}

	public void setAmout(double amout) {
		this.amout = amout;
	}

	public double getAnnualizedRate() {
		return annualizedRate;
	}

	public void setAnnualizedRate(double annualizedRate) {
		this.annualizedRate = annualizedRate;
	}

	public double getBaseRate() {
		return baseRate;
	}

	public void setBaseRate(double baseRate) {
		this.baseRate = baseRate;
	}

	public int getBizCategoryCode() {
		return bizCategoryCode;
	}

	public void setBizCategoryCode(int bizCategoryCode) {
		this.bizCategoryCode = bizCategoryCode;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDurationTimeUnit() {
		return durationTimeUnit;
	}

	public void setDurationTimeUnit(String durationTimeUnit) {
		this.durationTimeUnit = durationTimeUnit;
	}

	public double getEarning() {
		return earning;
	}

	public void setEarning(double earning) {
		this.earning = earning;
	}

	public double getMaxLimitAmount() {
		return maxLimitAmount;
	}

	public void setMaxLimitAmount(double maxLimitAmount) {
		this.maxLimitAmount = maxLimitAmount;
	}

	public double getMinLimitAmount() {
		return minLimitAmount;
	}

	public void setMinLimitAmount(double minLimitAmount) {
		this.minLimitAmount = minLimitAmount;
	}

	public double getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(double remainAmount) {
		this.remainAmount = remainAmount;
	}

	public String getMarkRuleValue() {
		return markRuleValue;
	}

	public void setMarkRuleValue(String markRuleValue) {
		this.markRuleValue = markRuleValue;
	}

	public String getAddRateUrl() {
		return addRateUrl;
	}

	public void setAddRateUrl(String addRateUrl) {
		this.addRateUrl = addRateUrl;
	}
}

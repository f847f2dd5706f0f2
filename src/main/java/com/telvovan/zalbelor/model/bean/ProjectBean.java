package com.telvovan.zalbelor.model.bean;

/**
 * 投资列表
 */

public class ProjectBean extends BaseProjectBean {

    /** 加息年化利率 */
    public double additionalAnnualizedRate;
    /** 年化利率 （包含活动加息收益 ） */
    public double annualizedRate;
    /** 起投金额 */
    public double bidAmount;
    /** 当前系统时间 */
    public long currentSystemTimeMillis;
    /** 预期收益 */
    public double earnings;
    /** 标的状态 */
    public String openTimeDesc;
    /** 剩余可投金额 */
    public double residualAmount;
    /** 剩余开标时间 */
    public long residualOpenTime;
    /** 推荐购买金额，产品的剩余金额大于此值时按此值展示，小于此值按产品剩余金额展示 */
    public double suggestPurcaseAmount;
    /** 最大额投资金额 */
    public double tenderMaxAmount;
    /** 起投金额 */
    public double tenderMinAmount;
    /** 转让条件 */
    public String transferCondition;
    /** 起息时间 */
    public String valueTimeStr;
}

package com.telvovan.zalbelor.model.bean;

/**
 * 获取充值限额bean
 */
public class RechargeLimitBean {

    /** 当日充值金额可用余额 */
    public double curDayRechargeRemain;
    /** 月充值金额可用余额 */
    public double curMonthRechargeRemain;
    /** 单次充值金额可用余额 */
    public double curTimeMaxRechargeRemain;
    /** 单次充值最小金额可用余额 */
    public double curTimeMinRechargeRemain;
    /** 单次充值金额可用余额 */
    public double curTimeRechargeRemain;
}

/*
 * Rate ranges for other durations, as min and max strings for xplan and for loose-loan packages.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 获取标的的期限范围对应的利率
 */

public class OtherDurationRateBean {

    public String xplanRateMin;
    public String xplanRateMax;
    public String packageRateMin;   //散标
    public String packageRateMax;
}

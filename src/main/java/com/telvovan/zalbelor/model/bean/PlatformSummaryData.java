package com.telvovan.zalbelor.model.bean;

/**
 * 我的平台汇总数据
 */

public class PlatformSummaryData {

    /**
     * 运营时间（单位：天）
     */
    public int days;
    /**
     * 交易总额（单位：元）
     */
    public String sum;
}

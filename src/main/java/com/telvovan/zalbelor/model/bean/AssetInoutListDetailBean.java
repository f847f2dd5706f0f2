/*
 * Carries the details of one asset income/expense entry, including fee and actually received
 * amount, and maps transCode to a readable type through AssetInoutListType.
 */
package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;

/**
 * 资产出入项对象详情-model
 */
public class AssetInoutListDetailBean {
    public static final String STATUS_NEW = "NEW";  //等待处理
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_CANCEL = "CANCEL"; //已取消

    public double amount;//出入项金额 正数
    public String transCode;
    public String memo; //备注
    public String bizOrderNo;
    public String createdTime; //创建时间
    public String digest;//摘要
    public String finishedTime; //完成时间
    public String transOrderNo;//交易单号
    public String fee; //手续费
    public String status; //状态 NEW-->等待处理
    public String receivedAmount; //实际到账

    /**
     * Same lookup as the list item's: transCode must match a known code, because the result is
     * used directly.
     */
    public String getTransTypeDesc() {
        return AssetInoutListType.getEnumByCode(transCode).getDesc();
    }
}

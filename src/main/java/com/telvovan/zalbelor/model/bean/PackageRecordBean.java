/*
 * Package investment record read by Gson. Annotated fields take the JSON key named in the
 * annotation, so transAmount comes from purchaseShare and goodsId from goodsNo.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 投标套餐投资记录bean
 */

public class PackageRecordBean {

    public String transOrderNo;

    @SerializedName("purchaseShare")
    public String transAmount;

    @SerializedName("goodsNo")
    public String goodsId;

    public String assetsNo;

    @SerializedName("tradeTime")
    public String transTime;

    @SerializedName("title")
    public String goodsName;

    /**
     * An int here, unlike the string agreementId in the detail beans.
     */
    public int agreementId;                      // 协议编号

}

/*
 * Groups a product id, product type and purchase share, all as strings; the constructor sets all
 * three, and the fields stay public and writable.
 */
package com.telvovan.zalbelor.model.bean;

public class PreVerifyBean {
    /**
     * 产品id
     */
    public String goodsId;
    /**
     * 产品类型
     */
    public String goodsType;
    /**
     * 购买份额
     */
    public String purchaseShare;

    public PreVerifyBean(String goodsId, String goodsType, String purchaseShare) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.purchaseShare = purchaseShare;
    }
}

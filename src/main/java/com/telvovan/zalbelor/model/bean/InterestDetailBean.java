package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加息券使用明细
 */
public class InterestDetailBean implements Serializable {
    private String goodsName;
    /**
     * Compare it with equals against GOODS_BID or GOODS_ASSET_PACKET; nothing here rejects other
     * values.
     */
    private String goodsType;
    private String principal;
    private String couponRate;
    private String interest;
    private String recoveredInterest;
    private String residualInterest;
    private String status;
    private ArrayList<InterestList> interestCouponItems;
    /**
     * Keep the name useReocords as written, since both of its accessors are built on it.
     */
    private ArrayList<AssetList> useReocords;

    public static String GOODS_BID = "GOODS_BID";//标的
    public static String GOODS_ASSET_PACKET = "GOODS_ASSET_PACKET";//资产包

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getRecoveredInterest() {
        return recoveredInterest;
    }

    public void setRecoveredInterest(String recoveredInterest) {
        this.recoveredInterest = recoveredInterest;
    }

    public String getResidualInterest() {
        return residualInterest;
    }

    public void setResidualInterest(String residualInterest) {
        this.residualInterest = residualInterest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean; it is null if never
     * set.
     */
    public ArrayList<InterestList> getInterestCouponItems() {
        return interestCouponItems;
    }

    public void setInterestCouponItems(ArrayList<InterestList> interestCouponItems) {
        this.interestCouponItems = interestCouponItems;
    }

    public ArrayList<AssetList> getUseReocords() {
        return useReocords;
    }

    public void setUseReocords(ArrayList<AssetList> useReocords) {
        this.useReocords = useReocords;
    }

    /**
     * One use record: the goods name and id, a uid and a gift id, all as Strings.
     */
    public static class AssetList implements Serializable {
        public String goodsName;
        public String uid;
        public String giftId;
        public String goodsId;
    }

    /**
     * One recovery row. period and periods are stored as separate strings, and no relation between
     * them is checked here.
     */
    public static class InterestList implements Serializable {
        public String goodsName;
        public String recoverDate;
        public String recoverAmount;
        public String status;
        public String period;
        public String periods;
    }
}

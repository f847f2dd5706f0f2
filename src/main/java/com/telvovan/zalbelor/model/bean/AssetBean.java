/*
 * Holds an asset summary that Gson fills from JSON: totals, balance and per-product amounts, all
 * kept as strings, plus nested holders for XPLAN, bid and package breakdowns and for percentage
 * shares. Every nested class is also Serializable, so the whole object tree can be serialized with
 * Java serialization.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 资产model
 *
 */
public class AssetBean implements Serializable {
    public String totalAssets;//总资产
    /**
     * Gson reads either assetsPercent or positionPercent into this field; if both keys appear, the
     * one processed last wins.
     */
    @SerializedName(value = "assetsPercent", alternate = {"positionPercent"})
    public AssetsPercent assetsPercent; //比例信息
    public XplanAssets xplanAssetsInfo; //xplan资产
    public BaseAssets bidAssetsInfo;  //散标资产
    public BaseAssets packageAssetsInfo;  //转让包资产
    public String balance; //账户余额
    public String xplanAssets;
    public String bidAssets;
    public String packageAssets;
    public String investment;   //待获得
    public String withdrawCashFrozen; //提现冻结
    public String investmentStayTabGoodsType; //投资header 商品类型
    /**
     * The JSON key is date, so renaming this field leaves the key it reads unchanged.
     */
    @SerializedName("date")
    public String systemDate; //服务器当前时间

    public static class XplanAssets implements Serializable {
        public String principal;//本金
        public String interest;//收益
        public String couponInterest;//优惠券收益
        public String floatInterest;//浮动收益
        public String continueAward;//持有奖励
        public String exitingAmount;//退出中金额
        public String benefitsInterest;//加息收益
    }

    public static class BaseAssets implements Serializable {
        public String principal;//本金
        public String interest; //待收收益
        public String couponInterest;//优惠券收益
        public String floatInterest;//浮动收益
        public String baseInterest; //基准收益
        public String benefitsInterest;//加息收益
    }

    public static class AssetsPercent implements Serializable {
        public String xplanAssetsPercent;
        public String bidAssetsPercent;
        /**
         * Accepts either packageAssets or packageAssetsPercent from the JSON.
         */
        @SerializedName(value = "packageAssets", alternate = "packageAssetsPercent")
        public String packageAssets;
        public String balancePercent;
        public String withdrawCashFrozenPercent;
        public String investmentPercent;
    }
}

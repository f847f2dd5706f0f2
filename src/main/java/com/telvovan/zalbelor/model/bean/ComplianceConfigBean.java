/*
 * Holds compliance feature switches that Gson maps from short JSON keys onto descriptive boolean
 * fields; a key missing from the JSON leaves its field false.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 合规改造 配置信息 model
 */

public class ComplianceConfigBean {

    /**
     * The key strings, not the field names, must match the server: renaming a field keeps parsing
     * unchanged, while editing a key string does not.
     */
    @SerializedName(value = "sngsp")    //投资中心列表上tab-债转
    public boolean showNewLendPage;

    @SerializedName(value = "fsngsp")   //投资-合规改造后列表-顶部tab章鱼icon
    public boolean forceShowNewLendPage;

    @SerializedName(value = "smuc")
    public boolean showSmartLendEvaluation;

    @SerializedName(value = "sgilp")
    public boolean showSmartServiceChest;

    @SerializedName(value = "slat")
    public boolean showLazyAutoTender;

    @SerializedName(value = "sgimp")
    public boolean chestEntranceVisible;

    @SerializedName(value = "insBuool")  //合规改造 登录页一键登录入口控制
    public boolean onekeyLoginEnable;

    @SerializedName(value = "str")
    public boolean showTransferRecharge;

    @SerializedName(value = "srtp")
    public boolean showRealTimePurchase;

    @SerializedName(value = "srtpilp")
    public boolean showSmartServiceTrading;

    @SerializedName(value = "packageIcon")  //投标详情 债转标记
    public boolean showPackageTag;
    @SerializedName(value = "xplanIcon")
    public boolean showXplanTag;

    @SerializedName(value = "scf")  //资产页面 回款提醒
    public boolean assetWaterCompensaionEnable;

}

package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * @desc 盈利
 *
 */
data class UserEarnBean constructor(
    /**充值金额(元)*/
    @SerializedName("amount")
    val amount: String = "",
    /**奖励*/
    @SerializedName("awardAmount")
    val awardAmount: String = "",
    /**扣除红包金额(元)*/
    @SerializedName("deductionRedPacketAmount")
    val deductionRedPacketAmount: String = "",
    /** 已领取加息券利息(元) */
    @SerializedName("interestCouponReceived")
    val interestCouponReceived: String = "",
    /**管理费用(元)*/
    @SerializedName("managementFee")
    val managementFee: String = "",
    /**其他收益(元)*/
    @SerializedName("otherEarnings")
    val otherEarnings: String = "",
    /**其他费用(元)*/
    @SerializedName("otherFee")
    val otherFee: String = "",
    /**已领取利息(元)*/
    @SerializedName("receivedBaseInterest")
    val receivedInterest: String = "",
    /**追加投标奖励(元)*/
    @SerializedName("recoveredContinuedInvestReward")
    val recoveredContinuedInvestReward: String = "",
    /**加息券利息(元)*/
    @SerializedName("recoveredCoupon")
    val recoveredCoupon: String = "",
    /**红包利息(元)*/
    @SerializedName("recoveredRedpacket")
    val recoveredRedpacket: String = "",
    /**服务费用(元)*/
    @SerializedName("serviceFee")
    val serviceFee: String = "",
    /**已获投资收益(元)*/
    @SerializedName("tenderEarnings")
    val tenderEarnings: String = "",
    /**总收益(元)*/
    @SerializedName("totalEarnings")
    val totalEarnings: String = "",
    /**转让差价收益(元)*/
    @SerializedName("transferDiffer")
    val transferDiffer: String = "",
    /**转让费用(元)*/
    @SerializedName("transferFee")
    val transferFee: String = "",
    /**提现费用(元)*/
    @SerializedName("withdrawalFee")
    val withdrawalFee: String = "",
    /**通过X计划收到的话费(元)*/
    @SerializedName("xAmount")
    val xAmount: String = "",
    /** 已领取奖励加息(元) */
    @SerializedName("floatInterestReceived")
    val floatInterestReceived: String = "",
    /** x计划收回的利息券利息 **/
    @SerializedName(value = "receivedFloatInterest")
    val xplanFloatInterestReceived: String = ""
)

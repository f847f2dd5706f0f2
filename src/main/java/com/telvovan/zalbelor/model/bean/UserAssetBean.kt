/*
 * Holds one user's asset summary as parsed from JSON, with each property filled from the key named
 * in its annotation, so a property can be renamed in Kotlin without changing what is read.
 */
package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every value, including amounts and percentages, is kept as a String exactly as received, so
 * callers must parse it before doing arithmetic. Because every parameter has a default, Kotlin
 * also generates a no-argument constructor, which lets Gson build the object and leave any absent
 * key as an empty string.
 */
data class UserAssetBean(
        @SerializedName("amount")                   val amount: String = "",
        @SerializedName("balance")                  val balance: String = "",
        @SerializedName("balancePercent")           val balancePercent: String = "",
        @SerializedName("dueInEarnings")            val dueInEarnings: String = "",
        @SerializedName("dueInPrincipal")           val dueInPrincipal: String = "",
        @SerializedName("exitingAmount")            val exitingAmount: String = "",
        @SerializedName("freeze")                   val freeze: String = "",
        @SerializedName("freezePercent")            val freezePercent: String = "",
        @SerializedName("freezonAmount")            val freezonAmount: String = "",
        @SerializedName("interestCouponReceiving")  val interestCouponReceiving: String = "",
        @SerializedName("percent")                  val percent: String = "",
        @SerializedName("recoverCapital")           val recoverCapital: String = "",
        @SerializedName("recoverContinuedInvestReward") val recoverContinuedInvestReward: String = "",
        @SerializedName("recoverCouponAndRedpacket")val recoverCouponAndRedpacket: String = "",
        @SerializedName("recoverInterest")          val recoverInterest: String = "",
        @SerializedName("totalAssetsAmount")        val totalAssetsAmount: String = "",
        @SerializedName("withdrawingAmount")        val withdrawingAmount: String = "",
        @SerializedName("withdrawingAmountPercent") val withdrawingAmountPercent: String = "",
        @SerializedName("xAmount")                  val xAmount: String = "",
        @SerializedName("xPercent")                 val xPercent: String = "",
        @SerializedName("xFreeze")                  val xFreeze: String = "",
        @SerializedName("recoverAddFloatInterest")  val recoverAddFloatInterest:String="",
        @SerializedName("recoverAddInterest")       val recoverAddInterest:String=""
)

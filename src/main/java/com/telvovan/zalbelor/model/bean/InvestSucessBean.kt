/*
 * Gson maps a JSON object onto these twelve read-only properties, and each @SerializedName key
 * equals its property name, so a Kotlin rename leaves the JSON key unchanged.
 */
package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a key missing from the JSON can leave a non-null String
 * property holding null.
 */
data class InvestSucessBean(
        @SerializedName("isWxprogram")
      val isWxprogram: Int,
        @SerializedName("linkPic")
      val linkPic: String,
        @SerializedName("linkSwitch")
      val linkSwitch: Int,
        @SerializedName("linkUrl")
      val linkUrl: String,
        @SerializedName("sharePic")
      val sharePic: String,
        @SerializedName("shareTitle")
      val shareTitle: String,
        @SerializedName("wxProgramId")
      val wxProgramId: String,
        @SerializedName("wxProgramUrl")
      val wxProgramUrl: String,
        @SerializedName("redPacketId")
      val redPacketId : String,
        @SerializedName("oldShareTitle")
      val oldShareTitle : String,
        @SerializedName("oldShareUrl")
      val oldShareUrl : String,
        @SerializedName("tipPic")
      val tipPic  : String
) {

}

package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 总开关（消息页用）
 */
data class MessageStatusBean(
        //是否全拒接 true：全拒接  false：否
        @SerializedName("disableAll") val disableAll: Boolean,
        @SerializedName("id") val id: Int,
        @SerializedName("notifyStyle") val notifyStyle: Int,
        @SerializedName("uid") val uid: Int
)

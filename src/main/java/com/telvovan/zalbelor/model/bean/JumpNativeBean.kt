/*
 * Gson reads the single JSON key pageUrl into this String property.
 */
package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

data class JumpNativeBean(
        @SerializedName("pageUrl")
        val pageUrl: String
)

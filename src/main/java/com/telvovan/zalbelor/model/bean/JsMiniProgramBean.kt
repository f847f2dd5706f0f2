/*
 * Gson reads a JSON object into six String properties, and the @SerializedName keys, not the
 * Kotlin names, are what must match the incoming JSON.
 */
package com.telvovan.zalbelor.model.bean

import com.google.gson.annotations.SerializedName

data class JsMiniProgramBean(
        @SerializedName("webpageUrl")
         val webpageUrl: String,
        @SerializedName("userName")
         val userName: String,
        @SerializedName("path")
         val path: String,
        @SerializedName("title")
         val title: String,
        @SerializedName("description")
         val description: String,
        @SerializedName("imgurl")
         val imgurl: String
)

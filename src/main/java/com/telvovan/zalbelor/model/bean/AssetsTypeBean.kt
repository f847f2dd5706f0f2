/*
 * Pairs an image resource id with the URL it targets.
 */
package com.telvovan.zalbelor.model.bean

data class AssetsTypeBean(
        val imgResId: Int,
        val targetUrl: String
)

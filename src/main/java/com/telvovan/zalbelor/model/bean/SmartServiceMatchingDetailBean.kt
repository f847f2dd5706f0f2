/*
 * One asset type with a title, an integer match count and percent text.
 */
package com.telvovan.zalbelor.model.bean

data class SmartServiceMatchingDetailBean(
    val assetType: String,
    val title: String,
    val matchNum: Int,
    val matchPercent: String
)

/*
 * Pairs a goods number and title with its list of matching details.
 */
package com.telvovan.zalbelor.model.bean

data class SmartServiceMatchingProjectBean(
    val goodsNo: String,
    val title: String,
    val assetsItems: List<SmartServiceMatchingDetailBean>

)

package com.telvovan.zalbelor.model.bean

/**
 * @description：轮播Bean
 */
data class DiscoveryBannerBean(val title: String, val pic: String, val url: String, val desc: String,
                               val color: String, val fontColor: String) {
}

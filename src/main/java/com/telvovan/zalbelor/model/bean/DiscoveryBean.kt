/*
 * Data class grouping a DiscoveryUserBean, a list of DiscoveryBannerBean icons and eight URL
 * strings; all fields are read-only.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoveryBean(val userInfo: DiscoveryUserBean, val iconList: ArrayList<DiscoveryBannerBean>,
                         val checkInUrl: String, val taskUrl: String, val bbsUrl: String, val vipShopUrl: String,
                         val achievementUrl: String, val foBeanUrl: String, val beFollowerUrl: String,
                         val followerUrl: String) {
}

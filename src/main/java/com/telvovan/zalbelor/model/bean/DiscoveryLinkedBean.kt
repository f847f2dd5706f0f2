/*
 * Immutable set of eight URL strings, one per destination; data-class equality compares all eight.
 */
package com.telvovan.zalbelor.model.bean

data class DiscoveryLinkedBean(
        val checkInUrl: String,
        val taskUrl: String,
        val bbsUrl: String,
        val vipShopUrl: String,
        val achievementUrl: String,
        val foBeanUrl: String,
    val beFollowerUrl: String,
    val followerUrl: String)

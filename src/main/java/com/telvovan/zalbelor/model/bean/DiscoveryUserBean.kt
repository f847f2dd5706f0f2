/*
 * Immutable user snapshot with text fields and Int counters, compared by value.
 */
package com.telvovan.zalbelor.model.bean

/**
 * Every parameter is non-null and has no default, so callers must supply all twelve.
 */
data class DiscoveryUserBean (
    val userId: Int,

    val nickName: String,

    val signature: String,

    val levelDesc: String,

    val userPhotoUrl: String,

    val integral:Int,

    val exp: Int,

    val vipLevel: Int,

    val followCount: Int,

    val beFollowCount: Int,

    val vipCoin: Int,

    val achievementCount: Int
        )

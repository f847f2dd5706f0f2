/*
 * Immutable holder of a key, loginName, integer memberType, mobile and uid, compared by value.
 */
package com.telvovan.zalbelor.model.bean

data class TokenConversionBean(
    val key: String,
    val loginName: String,
    val memberType: Int,
    val mobile: String,
    val uid: String
)

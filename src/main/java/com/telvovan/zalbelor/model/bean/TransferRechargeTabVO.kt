/*
 * Immutable holder of three strings, tabTag, tabDetail and addressLink, with value-based equality.
 */
package com.telvovan.zalbelor.model.bean

data class TransferRechargeTabVO(
    val tabTag: String,
    val tabDetail: String,
    val addressLink: String
)
